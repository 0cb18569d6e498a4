package com.app.free.studio.settings;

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

/**
 * Two rows: row 0 is the random-colour checkbox, row 1 the single colour. The choice is stored
 * under "key_love_color" and "key_ramdom_color".
 */
public class LoveColorSettings extends BaseSettingsActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, b.a {
    private SettingsAdapter adapter;
    private b cd;
    private ListView listView;
    private int s, cc;

    @Override
    protected void onCreate(Bundle state) {
        setHeaderTitle(getString(R.string.love_heart));
        super.onCreate(state);
        setSubTitle(getString(R.string.customer_color));

        listView = (ListView) findViewById(R.id.list);

        ArrayList<SettingItem> settings = new ArrayList<SettingItem>();
        settings.add(new SettingItem(null, ViewType.CHECK, R.string.love_random_color, -1));
        // Row 1 shows the stored colour. The default 0xffff0000 is opaque red in ARGB.
        settings.add(new SettingItem(null, ViewType.VALUE, R.string.love_one_color, -1, 0,
                LockScreenPrefs.get(this, "key_love_color", 0xffff0000)));
        adapter = new SettingsAdapter(settings, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        updateRandomColorState();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
        // The clicked position is kept so applyColor writes back to that row. cc seeds the dialog
        // with the row's current colour.
        s = arg2;
        SettingItem item = (SettingItem) adapter.getItem(arg2);
        cc = item.color;
        TextView tv = (TextView) view.findViewById(R.id.textValue);
        // Rows are dispatched by their displayed text, which onRowSelected compares against string
        // resources.
        selectRow(tv.getText().toString());
    }

    /**
     * Exactly one row gets state 0 and the other gets 4, following the stored flag. When the flag
     * is unset it counts as random (true).
     */
    private void updateRandomColorState() {
        SettingItem item = (SettingItem) adapter.getItem(0);
        if (LockScreenPrefs.get(this, "key_ramdom_color", true)) {
            item.state = 0;
            ((SettingItem) adapter.getItem(1)).state = 4;
        } else {
            item.state = 4;
            ((SettingItem) adapter.getItem(1)).state = 0;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Choosing any single colour also turns random off, so the two rows swap states.
     */
    private void applyColor(int cl) {
        ((SettingItem) adapter.getItem(s)).color = cl;
        LockScreenPrefs.put(this, "key_love_color", cl);
        LockScreenPrefs.put(this, "key_ramdom_color", false);
        updateRandomColorState();
    }

    /**
     * Goes through the same path as the ok button.
     */
    @Override
    public void a(int color) {
        applyColor(color);
    }

    @Override
    public void onClick(View view) {
        // Only ok applies a value. Cancel and any other id just fall through to dismiss.
        switch (view.getId()) {
            case R.id.ok:
                applyColor(cd.a());
                break;

            default:
                break;
        }

        cd.dismiss();
    }

    @Override
    public void onRowSelected(String title) {
        // The header title text leads back to LoveSettings.
        if (getString(R.string.love_heart).equals(title)) {
            openActivity(LoveSettings.class);
        } else {
            if (getString(R.string.love_one_color).equals(title)) {
                // A new instance is built on every open, seeded with cc from the clicked row.
                cd = new b(this, R.layout.layout_color_choose, cc);
                cd.a(this);
                cd.b(true);
                cd.findViewById(R.id.ok).setOnClickListener(this);
                cd.findViewById(R.id.cancel).setOnClickListener(this);
                if (!cd.isShowing())
                    cd.show();
            } else {
                // Any other title re-enables random. The stored single colour is kept for later.
                LockScreenPrefs.put(this, "key_ramdom_color", true);
                updateRandomColorState();
            }
        }
    }
}
