/*
 * Single eager instance; error forwards to Log.e with the throwable, so its stack trace reaches
 * logcat.
 */
package core;

import android.util.Log;

/**
 * The app's logger.
 */
public final class AppLogger {
    private static final AppLogger INSTANCE = new AppLogger();

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    public void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
