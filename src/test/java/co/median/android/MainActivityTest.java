/*
 * Robolectric tests that drive MainActivity through its public fields and the shadows of its
 * WebView, activity and telephony service. Each test starts from a fully set-up activity, calls
 * the client callbacks directly, and idles the main looper before checking the URL, so posted
 * loads and main-thread coroutines have run.
 */
package co.median.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.*;
import android.security.IKeyChainAliasCallback;
import android.telephony.TelephonyManager;
import android.webkit.*;

import java.security.*;
import java.security.cert.X509Certificate;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import keychain.ShadowKeyChain;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String HOME = "https://a.io/home", SHOP = "https://a.io/shop/a", C = "https://c.org/";
    /**
     * setup() runs onCreate through onResume, so the start URL is already requested.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();
    private final ShadowWebView web = shadowOf(activity.webView);
    private final List<Object> seen = new ArrayList<>();

    private String url() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.webView.getUrl();
    }

    @Test
    public void startOpensTheConfiguredUrl() {
        assertEquals(HOME, url());
    }

    @Test
    public void tabUrlSelectsTabAndFinishedPageSetsLevelAndTitle() {
        // SHOP lies under the shop tab, which is not current, so handleUrl takes it and posts the
        // load.
        assertTrue(activity.handleUrl(SHOP));
        assertEquals(SHOP, url());
        // Null arguments work because onPageFinished ignores both.
        web.getWebViewClient().onPageFinished(null, null);
        // Level 2 comes from the two path segments of /shop/a.
        assertEquals(List.of("Shop", 2), List.of(activity.getTitle(), activity.getTabStore().records.get("shop").level));
        activity.loadUrl(C);
        web.getWebViewClient().onPageFinished(null, null);
        // Outside every tab, the expected title is the URL itself.
        assertEquals(C, activity.getTitle());
    }

    @Test
    public void certificateRequestProceedsOnlyWithAnInstalledKey() throws Exception {
        // Runs AsyncTask work on the calling thread, so each alias answer completes before the
        // next request.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        var key = KeyPairGenerator.getInstance("EC").generateKeyPair().getPrivate();
        X509Certificate[] chain = {};
        ShadowKeyChain.install("mine", key, chain);
        var request = new ClientCertRequest() {
            public String[] getKeyTypes() { return null; }
            public Principal[] getPrincipals() { return null; }
            public String getHost() { return null; }
            public int getPort() { return 0; }
            public void proceed(PrivateKey k, X509Certificate[] c) { seen.addAll(List.of(k, c)); }
            public void ignore() { seen.add(null); }
            public void cancel() { }
        };
        // Answers with the installed alias, with null as on cancel, and with an alias that has no
        // key; only the first is expected to proceed.
        for (var alias : new String[]{"mine", null, "other"}) {
            web.getWebViewClient().onReceivedClientCertRequest(null, request);
            // The chooser intent carries a response binder; calling alias on it acts as the system
            // chooser would.
            IKeyChainAliasCallback.Stub.asInterface(shadowOf(activity).getNextStartedActivity().getExtras()
                    .getBinder("response")).alias(alias);
            url();
        }
        // Arrays.asList because List.of rejects null elements.
        assertEquals(Arrays.asList(key, chain, null, null), seen);
    }

    @Test
    public void newWindowOpensUnhandledPageInNewActivity() {
        var transport = activity.webView.new WebViewTransport();
        // The message's transport receives the new window's WebView, as it would from the WebView.
        web.getWebChromeClient().onCreateWindow(null, false, true, Message.obtain(new Handler(), 0, transport));
        shadowOf(transport.getWebView()).getWebViewClient().onPageFinished(null, C);
        // An unhandled URL finished in the new window starts MainActivity for result with code
        // 400, and that activity loads the URL from its intent.
        var started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(400, started.requestCode);
        assertEquals(C, Robolectric.buildActivity(MainActivity.class, started.intent).setup().get().webView.getUrl());
    }

    /**
     * NATIVE graphics so that the PNG is really encoded and decoded.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedImageAnswersChooserElseNull() throws Exception {
        try (var out = activity.openFileOutput("a.png", 0)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        var image = Uri.fromFile(activity.getFileStreamPath("a.png"));
        var params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return 0; }
            public String[] getAcceptTypes() { return null; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(); }
        };
        // Picks a real 1x1 PNG, then /dev/null, which decodes to nothing; the -1 below is
        // RESULT_OK.
        for (var pick : new Uri[]{image, Uri.parse("file:///dev/null")}) {
            web.getWebChromeClient().onShowFileChooser(null, seen::add, params);
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), -1, new Intent().setData(pick));
            url();
        }
        assertEquals(image, ((Uri[]) seen.get(0))[0]);
        assertNull(seen.get(1));
        // Both outcomes leave no pending callback.
        assertNull(activity.controller.pendingCallback);
    }

    @Test
    public void signalReachesOneTimeAndWatchingCallbacks() {
        activity.handleUrl("app://signal?callback=once");
        activity.handleUrl("app://watchSignal?callback=watch");
        // A default SignalStrength has level 0; the one-time callback is expected to be cleared
        // after use while the watcher is called.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSignalStrength(SignalStrengthBuilder.newBuilder().build());
        assertNull(activity.oneTimeSignalCallback);
        assertEquals("watch({\"level\":0})", web.getLastEvaluatedJavascript());
    }

    @Test
    public void failedLoadIsRetriedOnResumeOnce() {
        // Marks a failed main-frame load; pause then resume reaches onResume.
        activity.refresher.pending = C;
        controller.pause().resume();
        assertEquals(C, url());
        // Cleared, so a further resume would not reload it.
        assertNull(activity.refresher.pending);
    }

    @Test
    public void resetDropsCookiesAndOpensStartUrl() {
        CookieManager.getInstance().setCookie(HOME, "session=1");
        // Loading another page first shows that reset really loads the start URL.
        activity.loadUrl(SHOP);
        activity.handleUrl("app://reset");
        assertFalse(CookieManager.getInstance().hasCookies());
        assertEquals(HOME, url());
    }
}
