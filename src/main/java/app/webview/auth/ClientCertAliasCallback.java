/*
 * Answers a WebView client-certificate request once the user has picked a KeyChain alias. No alias
 * declines the request; otherwise a background KeyChainLookupTask loads the key and chain and
 * completes the request.
 */
package app.webview.auth;

import android.security.KeyChainAliasCallback;
import android.webkit.ClientCertRequest;

public final class ClientCertAliasCallback implements KeyChainAliasCallback {
    public final ClientCertRequest request;
    public final WebController owner;

    public ClientCertAliasCallback(WebController owner, ClientCertRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void alias(final String alias) {
        // A null alias means no certificate was chosen.
        if (alias == null) {
            request.ignore();
        } else {
            KeyChainLookupTask keyChainTask = new KeyChainLookupTask();
            keyChainTask.activity = owner.activity;
            keyChainTask.request = request;
            keyChainTask.execute(alias);
        }
    }
}
