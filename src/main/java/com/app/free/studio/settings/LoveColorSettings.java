/*
 * Lets the user choose between random heart colours and one fixed colour, kept in LockScreenPrefs
 * as the "key_ramdom_color" flag and the "key_love_color" value. A row tap records the row and its
 * colour and passes the row's text to selectRow, and onRowSelected acts on that title. The
 * one-colour row opens a colour picker seeded with that colour, and any other title not matched
 * there turns random mode back on. The picker's callback and its ok button both end in applyColor,
 * which stores the colour, clears the random flag and refreshes the check marks.
 */
package com.app.free.studio.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.customer.SettingsAdapter;
import com.app.free.studio.customer.SettingsAdapter.ViewType;
import com.app.free.studio.lockscreen.LockScreenPrefs;
import com.app.free.studio.love.locker.R;
import com.app.free.studio.quick.tool.SettingItem;

import java.util.ArrayList;

import net.margaritov.preference.colorpicker.b;

public class LoveColorSettings extends BaseSettingsActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, b.a {
    private SettingsAdapter adapter;
    /**
     * Built anew each time the one-colour row is opened; onClick is only wired to this dialog's
     * buttons, so it is set whenever onClick runs.
     */
    private b colorDialog;
    private ListView listView;
    private int selectedRow, currentColor;

    @Override
    protected void onCreate(Bundle state) {
        setHeaderTitle(getString(R.string.love_heart));
        super.onCreate(state);
        setSubTitle(getString(R.string.customer_color));

        listView = (ListView) findViewById(R.id.list);

        ArrayList<SettingItem> settings = new ArrayList<SettingItem>();
        settings.add(new SettingItem(null, ViewType.CHECK, R.string.love_random_color, -1));
        // Row 1 shows the stored colour, opaque red by default.
        settings.add(new SettingItem(null, ViewType.VALUE, R.string.love_one_color, -1, 0,
                LockScreenPrefs.get(this, "key_love_color", Color.RED)));
        adapter = new SettingsAdapter(settings, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Runs only after the adapter is set, since it reads and marks rows 0 and 1.
        updateRandomColorState();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is kept so applyColor writes back to that row. currentColor seeds
        // the dialog with the row's current colour.
        selectedRow = position;
        SettingItem item = adapter.getItem(position);
        currentColor = item.color;
        TextView tv = (TextView) view.findViewById(R.id.textValue);
        selectRow(tv.getText().toString());
    }

    /**
     * Exactly one row shows its check mark and the other hides it, following the stored flag.
     * When the flag is unset it counts as random (true).
     */
    private void updateRandomColorState() {
        SettingItem item = adapter.getItem(0);
        // The key is spelled this way in every use here; all reads and writes must keep the same
        // spelling or they become two separate flags.
        if (LockScreenPrefs.get(this, "key_ramdom_color", true)) {
            item.state = View.VISIBLE;
            adapter.getItem(1).state = View.INVISIBLE;
        } else {
            item.state = View.INVISIBLE;
            adapter.getItem(1).state = View.VISIBLE;
        }
        adapter.notifyDataSetChanged();
    }

    private void applyColor(int color) {
        // Writes into the tapped row, so reopening the picker from that row is seeded with this
        // colour.
        adapter.getItem(selectedRow).color = color;
        LockScreenPrefs.put(this, "key_love_color", color);
        // Picking any colour leaves random mode.
        LockScreenPrefs.put(this, "key_ramdom_color", false);
        updateRandomColorState();
    }

    @Override
    public void a(int color) {
        applyColor(color);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok:
                // Ok reads the picker's current colour; cancel falls through to the dismiss below
                // without storing anything.
                applyColor(colorDialog.a());
                break;

            default:
                break;
        }

        colorDialog.dismiss();
    }

    @Override
    public void onRowSelected(String title) {
        if (getString(R.string.love_heart).equals(title)) {
            openActivity(LoveSettings.class);
        } else {
            if (getString(R.string.love_one_color).equals(title)) {
                // A new instance is built on every open, seeded with currentColor from the clicked
                // row.
                colorDialog = new b(this, R.layout.layout_color_choose, currentColor);
                colorDialog.a(this);
                colorDialog.b(true);
                colorDialog.findViewById(R.id.ok).setOnClickListener(this);
                colorDialog.findViewById(R.id.cancel).setOnClickListener(this);
                if (!colorDialog.isShowing())
                    colorDialog.show();
            } else {
                // Any title not matched above turns random mode on again.
                LockScreenPrefs.put(this, "key_ramdom_color", true);
                updateRandomColorState();
            }
        }
    }
}
