/*
 * Reads the stored index under key and builds one CHECK row per resource id in entries, with only
 * that index checked. A tap stores the tapped position and returns to MoreSettings through the
 * clear-top flags. The three protected fields are the screen's whole configuration; a subclass
 * sets them in its constructor, before onCreate reads them.
 */
package com.app.free.studio.settings;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.free.studio.customer.SettingsAdapter;
import com.app.free.studio.customer.SettingsAdapter.ViewType;
import com.app.free.studio.lockscreen.LockScreenPrefs;
import com.app.free.studio.love.locker.R;
import com.app.free.studio.quick.tool.SettingItem;

import java.util.ArrayList;

/**
 * One check row per entry of an array; the stored index is checked. A tap stores the row's index
 * and goes back to MoreSettings. ScreenTimeOut is the same screen over another array and key.
 */
public class LockScreenTime extends BaseSettingsActivity implements AdapterView.OnItemClickListener {
    protected int subTitle = R.string.lock_screen;
    protected int entries = R.array.lock_screen_time;
    protected String key = "key_lock_time";

    @Override
    protected void onCreate(Bundle state) {
        // The header names MoreSettings, the screen this one returns to.
        setHeaderTitle(getString(R.string.more));
        super.onCreate(state);
        setSubTitle(getString(subTitle));

        // With nothing stored, 0 checks the first row. A stored index past the end of the array
        // checks no row.
        int selected = LockScreenPrefs.get(this, key, 0);
        TypedArray titles = getResources().obtainTypedArray(entries);
        ArrayList<SettingItem> settings = new ArrayList<SettingItem>();
        for (int i = 0; i < titles.length(); i++) {
            settings.add(new SettingItem(null, ViewType.CHECK, titles.getResourceId(i, 0), -1,
                    i == selected ? View.VISIBLE : View.INVISIBLE, 0));
        }
        // Returns the TypedArray to the framework once every id has been copied into the rows.
        titles.recycle();
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new SettingsAdapter(settings, this));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is the index in entries: tapping the third row stores 2, which MoreSettings
        // reads back through getLockTimeIndex or getTimeOutIndex.
        LockScreenPrefs.put(this, key, position);
        openActivity(MoreSettings.class);
    }

    @Override
    public void onRowSelected(String title) {
        // Only the header's own title leads back; any other title is ignored.
        if (getString(R.string.more).equals(title)) {
            openActivity(MoreSettings.class);
        }
    }
}
