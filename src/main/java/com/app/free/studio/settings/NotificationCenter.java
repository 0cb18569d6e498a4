/*
 * Shows saved notifications in a list. They are loaded on a background thread while a loading view
 * is shown. The result is then handed to the UI thread, where the adapter is built, attached to
 * the list and set, and the loading view is hidden.
 */
package com.app.free.studio.settings;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.app.free.studio.customer.NotificationAdapter;
import com.app.free.studio.lockscreen.LockScreenPrefs;
import com.app.free.studio.love.locker.R;

import java.util.List;

public class NotificationCenter extends BaseSettingsActivity {
    NotificationAdapter adapter;
    ListView listView;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle state) {
        setHeaderTitle(getString(R.string.app_name));
        super.onCreate(state);
        setSubTitle(getString(R.string.notification_center));
        listView = (ListView) findViewById(R.id.list);
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
        new Thread() {
            @Override
            public void run() {
                final List list = LockScreenPrefs.loadNotifications(NotificationCenter.this);
                // Views may only be touched on the UI thread, so the adapter setup is posted
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter = new NotificationAdapter(list, NotificationCenter.this);
                        adapter.attach(listView);
                        listView.setAdapter(adapter);
                        findViewById(R.id.loading).setVisibility(View.GONE);
                    }
                });
            }
        }.start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter is still null if the screen is destroyed before loading finishes.
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onRowSelected(String title) {
        // Only a title matching the header text leads anywhere, back to LockScreenSettings.
        if (getString(R.string.app_name).equals(title)) {
            openActivity(LockScreenSettings.class);
        }
    }
}
