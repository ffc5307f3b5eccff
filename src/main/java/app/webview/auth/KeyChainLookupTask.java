/*
 * Loads a client certificate's private key and chain from KeyChain off the main thread, then
 * answers the stored ClientCertRequest. activity and request must be set before execute, which
 * takes the alias as its argument.
 */
package app.webview.auth;

import android.app.Activity;
import android.os.AsyncTask;
import android.security.KeyChain;
import android.util.Pair;
import android.webkit.ClientCertRequest;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import core.AppLogger;

public final class KeyChainLookupTask extends AsyncTask<String, Object, Pair<PrivateKey, X509Certificate[]>> {
    public Activity activity;
    public ClientCertRequest request;

    @Override
    public final Pair<PrivateKey, X509Certificate[]> doInBackground(String[] aliases) {
        // Only the first argument is used, so execute needs at least one alias.
        String alias = aliases[0];
        
        try {
            PrivateKey privateKey = KeyChain.getPrivateKey(activity, alias);
            X509Certificate[] chain = KeyChain.getCertificateChain(activity, alias);
            return new Pair<>(privateKey, chain);
        } catch (Exception e) {
            AppLogger.getInstance().error("s2.w1", "Error getting private key for alias " + alias, e);
            // A null result makes onPostExecute ignore the request.
            return null;
        }
    }

    @Override
    public final void onPostExecute(Pair<PrivateKey, X509Certificate[]> keyAndChain) {
        if (keyAndChain != null) {
            // Proceeds only when both key and chain are present; a null pair or a missing half
            // falls through to ignore.
            if (keyAndChain.first != null && keyAndChain.second != null) {
                this.request.proceed(keyAndChain.first, keyAndChain.second);
                return;
            }
        }

        this.request.ignore();
    }
}
