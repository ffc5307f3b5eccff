package keychain;

import android.content.Context;
import android.security.KeyChain;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.HashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the device's KeyChain, which Robolectric lacks.
 */
@Implements(KeyChain.class)
public class ShadowKeyChain {
    private static final HashMap<String, PrivateKey> keys = new HashMap<>();
    private static final HashMap<String, X509Certificate[]> chains = new HashMap<>();

    public static void install(String alias, PrivateKey key, X509Certificate[] chain) {
        keys.put(alias, key);
        chains.put(alias, chain);
    }

    /**
     * Unlike KeyChain, which throws IllegalStateException on the main thread, this stub returns
     * from the installed map on any thread.
     */
    @Implementation
    protected static PrivateKey getPrivateKey(Context context, String alias) {
        return keys.get(alias);
    }

    @Implementation
    protected static X509Certificate[] getCertificateChain(Context context, String alias) {
        return chains.get(alias);
    }

    @Resetter
    public static void reset() {
        keys.clear();
        chains.clear();
    }
}
