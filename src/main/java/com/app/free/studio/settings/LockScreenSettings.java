/*
 * Builds the launcher list from TITLES and, when a title is selected, starts the screen at the
 * same index of SCREENS. A row tap reads the shown title text back from the row view, so selection
 * goes by the resolved string, not by position. TITLES and SCREENS must therefore keep the same
 * length and order.
 */
package com.app.free.studio.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.customer.SettingsAdapter;
import com.app.free.studio.customer.SettingsAdapter.ViewType;
import com.app.free.studio.lockscreen.LockScreenActivity;
import com.app.free.studio.lockscreen.LockScreenPrefs;
import com.app.free.studio.love.locker.R;
import com.app.free.studio.quick.tool.SettingItem;

import java.util.ArrayList;

/**
 * The launcher: a row for each of the app's screens, the parent they all go back to.
 */
public class LockScreenSettings extends BaseSettingsActivity implements
        AdapterView.OnItemClickListener {
    private static final int[] TITLES = {R.string.lock_screen, R.string.love_heart,
            R.string.notification_center, R.string.more, R.string.more_app};
    private static final Class<?>[] SCREENS = {LockScreenActivity.class, LoveSettings.class,
            NotificationCenter.class, MoreSettings.class, MoreAppSettings.class};

    @Override
    protected void onCreate(Bundle state) {
        // Must come before super.onCreate, which puts the header text on screen.
        setHeaderTitle(getString(R.string.app_name));
        super.onCreate(state);
        ArrayList<SettingItem> settings = new ArrayList<SettingItem>();
        for (int title : TITLES) {
            settings.add(new SettingItem(null, ViewType.PLAIN, title, -1));
        }
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new SettingsAdapter(settings, this));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This is the text SettingsAdapter wrote into textValue, which is the row's resolved title
        // string.
        TextView tv = (TextView) view.findViewById(R.id.textValue);
        selectRow(tv.getText().toString());
    }

    @Override
    public void onRowSelected(String title) {
        // Every index whose string matches gets started, so two titles with identical text would
        // open both screens. A title that matches none does nothing.
        for (int i = 0; i < TITLES.length; i++) {
            if (getString(TITLES[i]).equals(title)) {
                // With finish false the launcher stays below the opened screen, so it remains the
                // parent that the other screens come back to.
                LockScreenPrefs.startActivity(this, SCREENS[i], false);
            }
        }
    }
}
