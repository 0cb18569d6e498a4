/*
 * While registered, receives the battery-changed broadcast and turns each one into a status plus a
 * whole percent for the listener. Updates that arrive before setListener are dropped.
 */
package com.app.free.studio.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Reports the battery status and its charge in percent of the scale.
 */
public class BatteryMonitor extends BroadcastReceiver {
    public interface BatteryListener {
        void onBatteryChanged(int status, int percent);
    }

    private BatteryListener listener;

    public void setListener(BatteryListener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (listener != null) {
            // Integer division truncates: level 22 of scale 200 gives 11, and 192 of 200 gives 96.
            // A missing level reads as 0 and a missing scale as 100, but a scale of 0 carried in
            // the broadcast throws ArithmeticException.
            listener.onBatteryChanged(intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                    BatteryManager.BATTERY_STATUS_UNKNOWN), level * 100 / scale);
        }
    }
}
