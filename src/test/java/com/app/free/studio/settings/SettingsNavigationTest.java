/*
 * Walks the launcher settings screen under Robolectric. Each row must start its own screen while
 * the launcher stays open, and each child's header must lead back up.
 */
package com.app.free.studio.settings;

import static com.app.free.studio.Screens.clickRow;
import static com.app.free.studio.Screens.next;
import static com.app.free.studio.Screens.start;
import static com.app.free.studio.Screens.tapHeader;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.lockscreen.LockScreenActivity;
import com.app.free.studio.love.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsNavigationTest {
    /**
     * The order must match the launcher adapter's rows, and the array length is also the expected
     * row count.
     */
    private static final Class<?>[] ROW_SCREENS = {LockScreenActivity.class, LoveSettings.class,
            NotificationCenter.class, MoreSettings.class, MoreAppSettings.class};

    @Test
    public void launcherRowsOpenEachScreenAndHeadersLeadBackUp() {
        Activity launcher = start(LockScreenSettings.class, null).get();
        assertEquals(launcher.getString(R.string.app_name),
                ((TextView) launcher.findViewById(R.id.title)).getText().toString());
        ListView list = (ListView) launcher.findViewById(R.id.list);
        assertEquals(ROW_SCREENS.length, list.getAdapter().getCount());

        for (int row = 0; row < ROW_SCREENS.length; row++) {
            clickRow(launcher, row);
            Intent intent = next(launcher, ROW_SCREENS[row]);
            assertFalse(launcher.isFinishing());
            // For LockScreenActivity only the launch intent is checked, since there is no header
            // to tap.
            if (ROW_SCREENS[row] == LockScreenActivity.class) {
                continue;
            }
            @SuppressWarnings("unchecked")
            Activity screen = start((Class<Activity>) ROW_SCREENS[row], intent).get();
            tapHeader(screen);
            Intent up = next(screen, LockScreenSettings.class);
            assertTrue(screen.isFinishing());
            // CLEAR_TOP makes the up step return to the launcher instance already below instead of
            // stacking another copy.
            assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }

    @Test
    public void colourScreenLeadsBackToLoveSettings() {
        Activity love = start(LoveSettings.class, null).get();
        // Row 2 of LoveSettings opens the colour screen, whose header leads back to LoveSettings
        // and not to the launcher.
        clickRow(love, 2);
        Activity colour = start(LoveColorSettings.class, next(love, LoveColorSettings.class)).get();
        assertFalse(love.isFinishing());
        tapHeader(colour);
        next(colour, LoveSettings.class);
        assertTrue(colour.isFinishing());
    }
}
