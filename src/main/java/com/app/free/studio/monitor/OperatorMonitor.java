/*
 * Passes TelephonyManager signal-strength callbacks on to a SignalListener and reads the operator
 * name from the same manager. register fetches the manager and subscribes to signal strengths.
 * stop unsubscribes with LISTEN_NONE and does nothing before register. getOperatorName needs the
 * manager that register stored.
 */
package com.app.free.studio.monitor;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * Reports the signal strengths that TelephonyManager gives and names the network operator.
 */
public class OperatorMonitor extends PhoneStateListener {
    public interface SignalListener {
        void onSignalStrengthChanged(SignalStrength signalStrength);
    }

    private SignalListener listener;
    private TelephonyManager telephony;

    public void setListener(SignalListener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        // Kept so that stop and getOperatorName use the manager this subscription was made on.
        telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephony.listen(this, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    public void stop() {
        if (telephony != null) {
            telephony.listen(this, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Needs register first.
     */
    public String getOperatorName() {
        return telephony.getNetworkOperatorName();
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        // Callbacks that arrive before setListener are dropped.
        if (listener != null) {
            listener.onSignalStrengthChanged(signalStrength);
        }
    }
}
