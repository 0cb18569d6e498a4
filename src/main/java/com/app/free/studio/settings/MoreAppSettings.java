/*
 * Shows a list screen, titled with the more-apps text, whose adapter starts with no items. Tapping
 * any row calls AppLauncher.open with null rather than anything taken from the row, and both the
 * title and the back key go to LockScreenSettings.
 */
package com.app.free.studio.settings;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.customer.SettingsAdapter;
import com.app.free.studio.lockscreen.AppLauncher;
import com.app.free.studio.lockscreen.LockScreenPrefs;
import com.app.free.studio.love.locker.R;
import com.app.free.studio.quick.tool.SettingItem;

import java.util.ArrayList;

public class MoreAppSettings extends Activity implements AdapterView.OnItemClickListener {
    private SettingsAdapter adapter;
    /**
     * Created while the activity is built on the main thread, so runnables posted to it run on the
     * main looper.
     */
    private Handler handler = new Handler();

    private ListView listView;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.settings);
        ((TextView) findViewById(R.id.title)).setText(R.string.more_app);
        findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LockScreenPrefs.startActivity(MoreAppSettings.this, LockScreenSettings.class, true);
            }
        });
        listView = (ListView) findViewById(R.id.list);
        ArrayList<SettingItem> settings = new ArrayList<SettingItem>();
        adapter = new SettingsAdapter(settings, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.getItem(position);
        AppLauncher.open(this, null);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish this activity through the
        // default handling; instead LockScreenSettings is started 100 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LockScreenPrefs.startActivity(MoreAppSettings.this, LockScreenSettings.class, true);
            }
        }, 100);
    }
}
