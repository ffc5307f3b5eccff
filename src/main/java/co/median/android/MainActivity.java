package co.median.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.webview.auth.DeferredTabLoader;
import app.webview.auth.NewWindowClient;
import app.webview.auth.PageRefresher;
import app.webview.auth.SessionResetter;
import app.webview.auth.SignalStrengthListener;
import app.webview.auth.TitleUpdater;
import app.webview.auth.UrlTask;
import app.webview.auth.WebController;
import core.SiteConfig;
import core.Tab;
import tabs.TabStore;

/**
 * The start: a web view on the configured site.
 */
public class MainActivity extends Activity {
    public WebView webView;
    public WebController controller;
    public TitleUpdater titleUpdater;
    public PageRefresher refresher;
    public SessionResetter resetter;
    public SignalStrength signalStrength;
    public String tabId, signalCallback, oneTimeSignalCallback;
    private TabStore tabStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SiteConfig config = SiteConfig.getInstance(this);
        webView = new WebView(this);
        // Needed so evaluateJavascript in sendSignalStrength can call the page's functions.
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        controller = new WebController(this);
        webView.setWebViewClient(controller);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView window = new WebView(MainActivity.this);
                window.setWebViewClient(new NewWindowClient(controller));
                ((WebView.WebViewTransport) resultMsg.obj).setWebView(window);
                // Once the transport holds the new WebView, sending the message hands it to the
                // page that asked; returning true reports that a window was made.
                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Stored before the chooser starts; request code 401 routes the result back
                // through onActivityResult.
                controller.pendingCallback = callback;
                startActivityForResult(params.createIntent(), 401);
                return true;
            }
        });
        titleUpdater = new TitleUpdater(this);
        refresher = new PageRefresher(this);
        resetter = new SessionResetter(this, config);
        tabStore = new TabStore(config.tabs);
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
                .listen(new SignalStrengthListener(this), SignalStrengthListener.LISTEN_SIGNAL_STRENGTHS);
        // A url extra in the starting intent replaces the configured start URL.
        String url = getIntent().hasExtra("url") ? getIntent().getStringExtra("url") : config.initialUrl;
        // Goes through handleUrl first, so a start URL that is a command or another tab's page is
        // not loaded directly.
        if (!handleUrl(url)) {
            loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refresher.pending != null) {
            new UrlTask(1, refresher).refreshPage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 401) {
            controller.onFilePicked(resultCode, data);
        }
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public boolean handleUrl(String url) {
        if (url.startsWith("app://")) {
            Uri uri = Uri.parse(url);
            String command = uri.getHost();
            if ("signal".equals(command)) {
                oneTimeSignalCallback = uri.getQueryParameter("callback");
            } else if ("watchSignal".equals(command)) {
                signalCallback = uri.getQueryParameter("callback");
            } else if ("reset".equals(command)) {
                new UrlTask(2, resetter).resetSession();
            }
            return true;
        }
        for (Tab tab : SiteConfig.getInstance(this).tabs) {
            // Takes the first configured tab whose URL prefixes this one and is not the current
            // tab; posting the load lets it run after the current callback returns.
            if (!tab.id.equals(tabId) && url.startsWith(tab.url)) {
                webView.post(new DeferredTabLoader(controller, tab, url, 0));
                return true;
            }
        }
        return false;
    }

    public void selectTab(Tab tab, boolean clearHistory, boolean load) {
        // Set before loading, so later URLs under this tab's prefix are not redirected again by
        // handleUrl.
        tabId = tab.id;
        if (clearHistory) {
            webView.clearHistory();
        }
        if (load) {
            loadUrl(tab.url);
        }
    }

    public int getUrlLevel(String url) {
        return Uri.parse(url).getPathSegments().size();
    }

    public TabStore getTabStore() {
        return tabStore;
    }

    public void sendSignalStrength(String callback) {
        // Calls the named function with an object such as {"level":2}; getLevel runs from 0 to 4,
        // and the script's result is ignored.
        webView.evaluateJavascript(callback + "({\"level\":" + signalStrength.getLevel() + "})", null);
    }
}
