/*
 * Robolectric tests of LoveSettings and LoveColorSettings. They tap rows to open dialogs, move the
 * seek bars, press OK or Cancel, and then check both the stored preferences and the SettingItem
 * fields the rows show. Nothing is written before a screen starts, so each test begins from the
 * defaults.
 */
package com.app.free.studio.settings;

import static com.app.free.studio.Screens.clickRow;
import static com.app.free.studio.Screens.idle;
import static com.app.free.studio.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.free.studio.lockscreen.LockScreenPrefs;
import com.app.free.studio.love.locker.R;
import com.app.free.studio.quick.tool.SettingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoveSettingsTest {

    /**
     * The dialog that the row tap opened is taken as the latest one Robolectric recorded.
     */
    private static Dialog openDialog(Activity screen, int row) {
        clickRow(screen, row);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * idle runs whatever the click posted before the assertions read the result.
     */
    private static void press(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        idle();
    }

    /**
     * Reads the model behind the row rather than the row view, so values are checked as the screen
     * set them.
     */
    private static SettingItem row(Activity screen, int position) {
        return (SettingItem) ((ListView) screen.findViewById(R.id.list)).getAdapter().getItem(position);
    }

    @Test
    public void sizeAndCountAreStoredThroughTheDialogsAndCancelKeepsThem() {
        Activity screen = start(LoveSettings.class, null).get();
        // With nothing stored, the defaults are size 1.0 and count 25.
        assertEquals("1.0", row(screen, 0).value);
        assertEquals("25", row(screen, 1).value);

        Dialog dialog = openDialog(screen, 0);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        SeekBar bar = (SeekBar) dialog.findViewById(R.id.seekBar);
        assertEquals("Size: 1.0", title.getText().toString());
        // Progress 5 shows 1.0 and progress 8 shows 1.3, so each step adds 0.1 and progress p
        // means 0.5 plus p divided by 10.
        assertEquals(5, bar.getProgress());
        bar.setProgress(8);
        assertEquals("Size: 1.3", title.getText().toString());
        press(dialog, R.id.ok);
        // OK both stores the float and updates the text of row 0.
        assertEquals(1.3f, LockScreenPrefs.getFloat(screen, "key_love_size", 0f), 0.0001f);
        assertEquals("1.3", row(screen, 0).value);

        dialog = openDialog(screen, 1);
        bar = (SeekBar) dialog.findViewById(R.id.seekBar);
        // On the count dialog the bar's progress is the count itself.
        assertEquals(25, bar.getProgress());
        bar.setProgress(40);
        press(dialog, R.id.ok);
        assertEquals(40, LockScreenPrefs.getInt(screen, "key_love_num", 0));
        assertEquals("40", row(screen, 1).value);

        dialog = openDialog(screen, 0);
        // Reopening starts from the stored 1.3, which is progress 8.
        assertEquals(8, ((SeekBar) dialog.findViewById(R.id.seekBar)).getProgress());
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(0);
        // Cancel closes the dialog and leaves the stored size and row 0 at 1.3, even though the
        // bar was moved to 0.
        press(dialog, R.id.cancel);
        assertFalse(dialog.isShowing());
        assertEquals(1.3f, LockScreenPrefs.getFloat(screen, "key_love_size", 0f), 0.0001f);
        assertEquals("1.3", row(screen, 0).value);
    }

    @Test
    public void pickedColourTurnsRandomOffAndRowZeroTurnsItBackOn() {
        Activity screen = start(LoveColorSettings.class, null).get();
        // By default random colour is checked in row 0, and row 1 is unchecked with a red swatch.
        assertEquals(View.VISIBLE, row(screen, 0).state);
        assertEquals(View.INVISIBLE, row(screen, 1).state);
        assertEquals(Color.RED, row(screen, 1).color);

        Dialog picker = openDialog(screen, 1);
        ((SeekBar) picker.findViewById(R.id.hue)).setProgress(240);
        press(picker, R.id.cancel);
        assertFalse(picker.isShowing());
        // Cancel leaves the random flag on and the swatch red.
        assertTrue(LockScreenPrefs.getBoolean(screen, "key_ramdom_color", true));
        assertEquals(Color.RED, row(screen, 1).color);

        picker = openDialog(screen, 1);
        ((SeekBar) picker.findViewById(R.id.hue)).setProgress(240);
        press(picker, R.id.ok);
        // OK with hue 240 stores blue, turns random off and moves the check from row 0 to row 1.
        assertEquals(Color.BLUE, LockScreenPrefs.getInt(screen, "key_love_color", 0));
        assertFalse(LockScreenPrefs.getBoolean(screen, "key_ramdom_color", true));
        assertEquals(Color.BLUE, row(screen, 1).color);
        assertEquals(View.VISIBLE, row(screen, 1).state);
        assertEquals(View.INVISIBLE, row(screen, 0).state);

        // Row 0 turns random back on and keeps the stored blue.
        clickRow(screen, 0);
        assertTrue(LockScreenPrefs.getBoolean(screen, "key_ramdom_color", false));
        assertEquals(View.VISIBLE, row(screen, 0).state);
        assertEquals(Color.BLUE, LockScreenPrefs.getInt(screen, "key_love_color", 0));
    }
}
