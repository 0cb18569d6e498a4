/*
 * Robolectric tests that reach LockScreenActivity the way a user does, from the launcher's first
 * row. They then advance the main looper's clock in small steps to check the hearts that appear
 * over time, the status-bar views fed by fake telephony, connectivity and battery broadcasts, and
 * the battery icon picked from the percent. setUp pauses Choreographer frames so they follow the
 * clock, which is why every change is followed by an idleFor before the views are read.
 * Preferences are written before openFromLauncher, so the screen starts with them.
 */
package com.app.free.studio.lockscreen;

import static com.app.free.studio.Screens.clickRow;
import static com.app.free.studio.Screens.idleFor;
import static com.app.free.studio.Screens.next;
import static com.app.free.studio.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.free.studio.love.locker.R;
import com.app.free.studio.settings.LockScreenSettings;
import com.app.free.studio.view.HeartsLayout;
import com.app.free.studio.view.LoveHeartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {
    /**
     * Application context that each test uses for preferences and broadcasts.
     */
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Frames then come one every 15 ms of the clock, as on a device.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Starts the launcher, taps row 0, then starts the lock screen from the very intent the
     * launcher fired, so every test also checks that row 0 leads here.
     */
    private static ActivityController<LockScreenActivity> openFromLauncher() {
        Activity launcher = start(LockScreenSettings.class, null).get();
        clickRow(launcher, 0);
        ActivityController<LockScreenActivity> lock = start(LockScreenActivity.class,
                next(launcher, LockScreenActivity.class));
        // The first frame lays the window out and attaches its views.
        idleFor(50);
        return lock;
    }

    private static int shownResource(Activity lock, int id) {
        // Compares drawables by the resource id they were inflated from, through the Robolectric
        // shadow, because each inflation makes a new drawable instance.
        return shadowOf(((ImageView) lock.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Sent through the application, so every receiver registered for battery changes gets it as it
     * would from the system.
     */
    private void battery(int level, int scale, int status) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        // A change to the views holds later messages back until the next frame has laid them out.
        idleFor(20);
    }

    @Test
    public void heartsRiseEveryHalfSecondUpToTheStoredCountInTheStoredColour() throws Exception {
        // At most three hearts, in fixed blue.
        LockScreenPrefs.put(app, "key_love_num", 3);
        LockScreenPrefs.put(app, "key_ramdom_color", false);
        LockScreenPrefs.put(app, "key_love_color", Color.BLUE);
        ActivityController<LockScreenActivity> lock = openFromLauncher();
        HeartsLayout hearts = (HeartsLayout) ((ViewGroup) lock.get().findViewById(R.id.lock_root))
                .getChildAt(0);
        // No heart exists yet right after the first frame.
        assertEquals(0, hearts.getChildCount());

        // 550 ms covers one half-second interval plus slack, so exactly one heart has appeared.
        idleFor(550);
        assertEquals(1, hearts.getChildCount());
        lock.pause();
        // While paused, 1500 ms would span three intervals, yet the count stays at 1.
        idleFor(1500);
        assertEquals(1, hearts.getChildCount());
        lock.resume();
        // After resuming, one more interval brings the second heart.
        idleFor(500);
        assertEquals(2, hearts.getChildCount());
        // 3000 ms would span six more intervals, but the count stops at the stored 3.
        idleFor(3000);
        assertEquals(3, hearts.getChildCount());

        // The private colorFilter field is read by reflection to check the tint of each heart.
        Field filter = LoveHeartView.class.getDeclaredField("colorFilter");
        filter.setAccessible(true);
        for (int i = 0; i < 3; i++) {
            assertEquals(Color.BLUE, ((PorterDuffColorFilter) filter.get(hearts.getChildAt(i))).getColor());
        }
    }

    @Test
    public void statusBarShowsBatteryOperatorSignalAndWifi() {
        // A ready SIM is the state that LockScreenPrefs.isSignalAvailable checks for.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        final List<Runnable> tasks = new ArrayList<Runnable>();
        // Background tasks are queued here instead of running, so the operator name and network
        // faked below are in place before that work runs.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        Activity lock = openFromLauncher().get();
        TelephonyManager telephony = (TelephonyManager) lock.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkOperatorName("Test Net");
        shadowOf((ConnectivityManager) lock.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Runs the queued work by hand, then lets a frame pass so its results reach the views.
        for (Runnable task : tasks) {
            task.run();
        }
        idleFor(20);
        TextView operator = (TextView) lock.findViewById(R.id.operator);
        assertEquals("Test Net", operator.getText().toString());
        assertEquals(View.VISIBLE, operator.getVisibility());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.signal).getVisibility());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.wifi).getVisibility());

        // A SignalStrength built with default values is expected to show the one-bar icon.
        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().build());
        idleFor(20);
        assertEquals(R.drawable.phone_signal_1, shownResource(lock, R.id.signal));

        // 50 of 100 while discharging gives the battery_50 icon, 50% text and no charge mark.
        battery(50, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(R.drawable.battery_50, shownResource(lock, R.id.battery));
        assertEquals("50%", ((TextView) lock.findViewById(R.id.battery_value)).getText().toString());
        assertEquals(View.GONE, lock.findViewById(R.id.charge_on).getVisibility());

        // The same level while charging switches to the green icon and shows the charge mark.
        battery(50, 100, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(R.drawable.battery_50_green, shownResource(lock, R.id.battery));
        assertEquals(View.VISIBLE, lock.findViewById(R.id.charge_on).getVisibility());
    }

    @Test
    public void batteryIconStepsAtItsThresholdsOfThePercentOfScale() {
        Activity lock = openFromLauncher().get();
        // 20 of 200 is 10% and shows battery_10, while 22 of 200 is 11% and already steps up to
        // battery_20.
        battery(20, 200, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(R.drawable.battery_10, shownResource(lock, R.id.battery));
        battery(22, 200, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(R.drawable.battery_20, shownResource(lock, R.id.battery));
        // 190 of 200 is 95% and still shows battery_90. 192 of 200 with status FULL shows
        // battery_full, reading 96%.
        battery(190, 200, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(R.drawable.battery_90, shownResource(lock, R.id.battery));
        battery(192, 200, BatteryManager.BATTERY_STATUS_FULL);
        assertEquals(R.drawable.battery_full, shownResource(lock, R.id.battery));
        assertEquals("96%", ((TextView) lock.findViewById(R.id.battery_value)).getText().toString());
    }
}
