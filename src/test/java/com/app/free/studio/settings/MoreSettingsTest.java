/*
 * Drives the more-settings screen under Robolectric by clicking list rows, starting each screen a
 * click launched, and checking stored preferences and the row text MoreSettings shows. The two
 * helpers read a row's value text and its check mark straight from the list adapter. Row 0 is lock
 * time, row 1 is screen timeout and row 2 is uninstall.
 */
package com.app.free.studio.settings;

import static com.app.free.studio.Screens.clickRow;
import static com.app.free.studio.Screens.idle;
import static com.app.free.studio.Screens.next;
import static com.app.free.studio.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.app.free.studio.lockscreen.LockScreenPrefs;
import com.app.free.studio.love.locker.R;
import com.app.free.studio.quick.tool.SettingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreSettingsTest {

    /**
     * Casts the adapter item at the position to SettingItem and returns its value field, the row's
     * current-setting text.
     */
    private static String value(Activity screen, int position) {
        return ((SettingItem) ((ListView) screen.findViewById(R.id.list)).getAdapter()
                .getItem(position)).value;
    }

    /**
     * Builds a fresh row view with a null convert view instead of reading an on-screen child, and
     * returns its check mark's visibility.
     */
    private static int checkShown(Activity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.list);
        return list.getAdapter().getView(position, null, list).findViewById(R.id.check).getVisibility();
    }

    @Test
    public void chosenLockTimeIsCheckedAndShownBackOnMoreSettings() {
        ActivityController<MoreSettings> more = start(MoreSettings.class, null);
        // With nothing stored, the lock-time row shows its first choice.
        assertEquals("Immediately", value(more.get(), 0));

        clickRow(more.get(), 0);
        // LockScreenTime is started with the intent that next returns for it, and its default
        // choice 0 must carry the check.
        Activity lockTime = start(LockScreenTime.class, next(more.get(), LockScreenTime.class)).get();
        assertEquals(View.VISIBLE, checkShown(lockTime, 0));
        assertEquals(View.INVISIBLE, checkShown(lockTime, 2));
        // Picking row 2 leads back to MoreSettings, finishes the picker and stores index 2.
        clickRow(lockTime, 2);
        next(lockTime, MoreSettings.class);
        assertTrue(lockTime.isFinishing());
        assertEquals(2, LockScreenPrefs.getLockTimeIndex(lockTime));

        // After a pause and resume, MoreSettings shows stored index 2 as 30 seconds, and reopening
        // the picker checks row 2.
        more.pause().resume();
        assertEquals("30 seconds", value(more.get(), 0));
        clickRow(more.get(), 0);
        lockTime = start(LockScreenTime.class, next(more.get(), LockScreenTime.class)).get();
        assertEquals(View.VISIBLE, checkShown(lockTime, 2));
    }

    @Test
    public void timeoutRowAlwaysShowsTheFirstEntry() {
        // Index 2 is stored under the raw key before the screen starts, yet once MoreSettings is
        // up the row reads 15 seconds and the stored index is 0.
        LockScreenPrefs.put(RuntimeEnvironment.getApplication(), "key_screen_time_out", 2);
        ActivityController<MoreSettings> more = start(MoreSettings.class, null);
        assertEquals("15 seconds", value(more.get(), 1));
        assertEquals(0, LockScreenPrefs.getTimeOutIndex(more.get()));

        clickRow(more.get(), 1);
        Activity timeOut = start(ScreenTimeOut.class, next(more.get(), ScreenTimeOut.class)).get();
        // Choosing row 3 stores index 3, but a pause and resume brings both the row text and the
        // stored index back to the first entry.
        clickRow(timeOut, 3);
        assertEquals(3, LockScreenPrefs.getTimeOutIndex(timeOut));
        more.pause().resume();
        assertEquals("15 seconds", value(more.get(), 1));
        assertEquals(0, LockScreenPrefs.getTimeOutIndex(more.get()));
    }

    @Test
    public void uninstallOkAsksToDeleteThisPackageAndCancelDoesNothing() {
        // Cancel closes the dialog and starts nothing, while OK on a second dialog starts
        // ACTION_DELETE with this app's package URI.
        Activity more = start(MoreSettings.class, null).get();
        clickRow(more, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(more).getNextStartedActivity());

        clickRow(more, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        idle();
        Intent delete = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.app.free.studio.love.locker", delete.getDataString());
    }
}
