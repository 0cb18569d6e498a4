/*
 * Edits the heart size and heart count and links to the colour screen. Both values are read from
 * LockScreenPrefs once and cached as strings, which serve as row text, dialog preview text and
 * seek-bar seed. A row tap records its position and passes the row's text to selectRow, and
 * onRowSelected either opens another screen or builds a seek-bar dialog for the tapped row. Moving
 * the bar previews the value in the dialog title through showValue, and ok converts the progress,
 * stores it and updates the row; both buttons then close the dialog.
 */
package com.app.free.studio.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.free.studio.customer.SettingsAdapter;
import com.app.free.studio.customer.SettingsAdapter.ViewType;
import com.app.free.studio.lockscreen.LockScreenPrefs;
import com.app.free.studio.love.locker.R;
import com.app.free.studio.quick.tool.SettingItem;

import java.util.ArrayList;

public class LoveSettings extends BaseSettingsActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private SettingsAdapter adapter;

    private Dialog dialog;

    private int clickedRow;

    /**
     * Labels of rows 0 and 1, used by showValue to build the dialog title.
     */
    private String[] titles = new String[2];

    /**
     * Cached text of the size; it is parsed back with Float.parseFloat to seed the seek bar, so it
     * must stay a valid float string.
     */
    private String sizeValue;

    /**
     * Cached text of the count; it is parsed with Integer.parseInt when the dialog opens, so it
     * must stay an integer string.
     */
    private String numValue;

    private ListView listView;

    @Override
    protected void onCreate(Bundle state) {
        setHeaderTitle(getString(R.string.app_name));
        super.onCreate(state);
        setSubTitle(getString(R.string.love_heart));
        // With nothing stored this gives "1.0"; the count below defaults to "25".
        sizeValue = LockScreenPrefs.get(this, "key_love_size", 1.0F) + "";
        numValue = LockScreenPrefs.get(this, "key_love_num",
                25) + "";
        listView = (ListView) findViewById(R.id.list);

        ArrayList<SettingItem> settings = new ArrayList<SettingItem>();
        titles[0] = getString(R.string.love_size);
        titles[1] = getString(R.string.love_num);
        // Rows 0 and 1 show the cached values; row 2 only leads to the colour screen.
        settings.add(new SettingItem(null, ViewType.PLAIN, R.string.love_size, sizeValue));
        settings.add(new SettingItem(null, ViewType.PLAIN, R.string.love_num, numValue));
        settings.add(new SettingItem(null, ViewType.PLAIN, R.string.customer_color, -1));
        adapter = new SettingsAdapter(settings, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        clickedRow = position;
        TextView tv = (TextView) view.findViewById(R.id.textValue);
        selectRow(tv.getText().toString());
    }

    /**
     * Copied from clickedRow when the dialog opens, so ok edits the row the dialog was opened for.
     */
    int selectedIndex;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ok) {
            if (dialog != null) {
                SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekBar);
                String key = "key_love_size";
                float size = 0.5F;
                int count = 0;
                switch (selectedIndex) {
                    case 0:
                        key = "key_love_size";
                        // progress 0..10 maps to a size of 0.5..1.5
                        size = (seekBar.getProgress() + 5) / 10F;
                        sizeValue = size + "";
                        break;

                    case 1:
                        key = "key_love_num";
                        // The count equals the progress, 0 to 50 given the bar's max.
                        count = seekBar.getProgress();
                        numValue = count + "";
                        break;

                    default:
                        count = seekBar.getProgress();
                        break;
                }

                SettingItem item = adapter.getItem(selectedIndex);
                // Size is stored as a float and any other row as an int, matching the float and
                // int defaults used to read each key in onCreate.
                if (selectedIndex == 0) {
                    LockScreenPrefs.put(this, key, size);
                    item.value = size + "";
                } else {
                    LockScreenPrefs.put(this, key, count);
                    item.value = count + "";
                }

                adapter.notifyDataSetChanged();
            }
        }
        // Both ok and cancel end here; clearing the field makes the next open build a fresh
        // dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * A null preview shows the stored value, while a non-null one is shown as a live preview.
     * position must be 0 or 1, because titles has two entries.
     */
    final void showValue(TextView titleView, int position, String preview) {
        String title = titles[position] + ": ";
        String value = preview;
        if (value == null) {
            switch (position) {
                case 0:
                    value = sizeValue;
                    break;

                case 1:
                    value = numValue;
                    break;

                default:
                    value = sizeValue;
                    break;
            }
        }
        // For example, a size preview of "0.8" shows as the size label followed by ": 0.8".
        titleView.setText(title + value);
    }

    @Override
    public void onRowSelected(String title) {
        if (getString(R.string.app_name).equals(title)) {
            openActivity(LockScreenSettings.class);
        } else {
            if (getString(R.string.customer_color).equals(title)) {
                LockScreenPrefs.startActivity(this, LoveColorSettings.class, false);
            } else {
                selectedIndex = clickedRow;

                dialog = new Dialog(this, R.style.IPhoneDialog);
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.customer_dialog, null);

                layout.findViewById(R.id.edit_text).setVisibility(View.GONE);
                layout.findViewById(R.id.message).setVisibility(View.GONE);
                final TextView titleView = (TextView) layout.findViewById(R.id.title);

                showValue(titleView, selectedIndex, null);

                SeekBar seekBar = (SeekBar) layout.findViewById(R.id.seekBar);
                seekBar.setVisibility(View.VISIBLE);
                // Size uses 11 steps, 0 to 10, for 0.5 to 1.5; the count runs from 0 to 50.
                seekBar.setMax(selectedIndex == 0 ? 10 : 50);
                String storedValue = null;
                switch (selectedIndex) {
                    case 0:
                        storedValue = sizeValue;
                        break;

                    case 1:
                        storedValue = numValue;
                        break;

                    default:
                        storedValue = sizeValue;
                        break;
                }

                // Inverse of the mapping in onClick: "1.0" gives (1.0 - 0.5) * 10 = 5. Rounding
                // absorbs float error, since 0.7F - 0.5F times 10 is just under 2. A stored count
                // above 50 is clamped by the bar to 50.
                seekBar.setProgress(selectedIndex == 0 ? Math.round((Float.parseFloat(storedValue) - .5F) * 10.0F)
                        : Integer.parseInt(storedValue));
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The count preview is printed from a float, so progress 25 shows as
                        // "25.0".
                        float value = progress;
                        if (selectedIndex == 0) {
                            value = (5 + progress) / 10F;
                        }
                        showValue(titleView, selectedIndex, value + "");
                    }
                });
                dialog.setContentView(layout);
                // Ok and cancel both route to onClick, which tells them apart by view id.
                layout.findViewById(R.id.ok).setOnClickListener(this);
                layout.findViewById(R.id.cancel).setOnClickListener(this);
                dialog.getWindow().setWindowAnimations(R.style.IPhoneAlertDialogWindowAnim);
                dialog.show();
            }
        }
    }
}
