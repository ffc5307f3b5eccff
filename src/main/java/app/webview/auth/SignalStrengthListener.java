/*
 * Tracks signal strength changes: it stores the latest reading on the activity and pushes it to a
 * one-time callback and to a standing callback that receives every change.
 */
package app.webview.auth;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import co.median.android.MainActivity;

public final class SignalStrengthListener extends PhoneStateListener {
    public final MainActivity activity;

    public SignalStrengthListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
        // The reading is stored even when no callback is registered.
        this.activity.signalStrength = signalStrength;
        String callback;
        // The one-time callback is cleared after it has been answered
        if ((callback = this.activity.oneTimeSignalCallback) != null) {
            this.activity.sendSignalStrength(callback);
            this.activity.oneTimeSignalCallback = null;
        }

        if ((callback = this.activity.signalCallback) != null) {
            this.activity.sendSignalStrength(callback);
        }

    }
}
