/*
 * Checks two list screens and AppLauncher under Robolectric. Fake apps go into the shadow package
 * manager with a launcher filter. The notification-center test polls its screen until the loading
 * view goes away, reads the labels from the adapter, and expects a row click to open the system
 * notification settings for that package. The other tests cover the empty more-apps screen, its
 * delayed return to the launcher, and where AppLauncher.open sends a null or missing package.
 */
package com.app.free.studio.settings;

import static com.app.free.studio.Screens.clickRow;
import static com.app.free.studio.Screens.idle;
import static com.app.free.studio.Screens.idleFor;
import static com.app.free.studio.Screens.next;
import static com.app.free.studio.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.lockscreen.AppLauncher;
import com.app.free.studio.love.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {

    /**
     * Registers an activity named package plus ".Main" with the given label and a MAIN/LAUNCHER
     * filter, so it is listed as a launcher app.
     */
    private static void install(String packageName, String label) throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void listsLauncherAppsByLabelAndOpensTheirNotificationSettings() throws Exception {
        // Zeta is installed before Alpha, so the expected order below shows sorting by label
        // rather than install order.
        install("org.example.zeta", "Zeta");
        install("org.example.alpha", "Alpha");
        Activity screen = start(NotificationCenter.class, null).get();
        View loading = screen.findViewById(R.id.loading);
        // Polls up to 500 times with 10 ms sleeps, about 5 seconds, runs queued work after each
        // sleep, and stops once the loading view is no longer visible.
        for (int i = 0; i < 500 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(View.GONE, loading.getVisibility());

        ListView list = (ListView) screen.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            labels.append(((TextView) row.findViewById(R.id.label)).getText()).append('|');
        }
        // The app's own launcher entry sorts between the two fakes, which puts Zeta at row 2.
        assertEquals("Alpha|Love Locker|Zeta|", labels.toString());

        clickRow(screen, 2);
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("org.example.zeta", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void moreAppsShowsAnEmptyListAndBackReturnsToTheLauncher() {
        Activity screen = start(MoreAppSettings.class, null).get();
        assertEquals(0, ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount());
        // Back starts nothing at once; only after 100 ms more does the return to
        // LockScreenSettings happen and the screen finish.
        screen.onBackPressed();
        idle();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        idleFor(100);
        next(screen, LockScreenSettings.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void appLauncherStartsAnInstalledAppElseItsStorePage() throws Exception {
        Activity screen = start(MoreAppSettings.class, null).get();
        // A null package leads to LockScreenSettings, and a package that isn't installed leads to
        // a market details URI for that id.
        AppLauncher.open(screen, null);
        next(screen, LockScreenSettings.class);

        AppLauncher.open(screen, "org.example.missing");
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=org.example.missing", store.getDataString());
    }
}
