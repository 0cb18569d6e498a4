package com.app.free.studio.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.free.studio.lockscreen.LockScreenPrefs;
import com.app.free.studio.love.locker.R;

/**
 * A settings screen: a header that names the parent screen, the screen's own subtitle and a list.
 * A tap on the header hands its title to onRowSelected, like a row, which is how every screen goes
 * back up.
 */
public abstract class BaseSettingsActivity extends Activity {
    private String headerTitle;

    /**
     * Called before super.onCreate.
     */
    protected void setHeaderTitle(String title) {
        headerTitle = title;
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.settings);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(headerTitle);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectRow(headerTitle);
            }
        });
    }

    protected void setSubTitle(String subTitle) {
        ((TextView) findViewById(R.id.subtitle)).setText(subTitle);
    }

    /**
     * Goes back up to the given screen and closes this one.
     */
    protected void openActivity(Class<?> screen) {
        LockScreenPrefs.startActivity(this, screen, true);
    }

    protected void selectRow(String title) {
        onRowSelected(title);
    }

    public abstract void onRowSelected(String title);
}
