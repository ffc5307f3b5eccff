/*
 * Four actions a task offers; WebController and MainActivity call them on a UrlTask.
 */
package core;

/**
 * The actions that a task may run.
 */
public abstract class BaseTask {
    public abstract void updateTabUrl();

    public abstract void refreshPage();

    public abstract void resetSession();

    public abstract void applyPageTitle();
}
