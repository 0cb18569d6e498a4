/*
 * Shows the lock screen layout with a full-size HeartsLayout inserted as child 0 of lock_root, so
 * the layout's own views draw over the hearts. The hearts are paused whenever the activity pauses
 * and run again when it resumes.
 */
package com.app.free.studio.lockscreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.app.free.studio.love.locker.R;
import com.app.free.studio.view.HeartsLayout;

/**
 * The lock screen: floating hearts under the status bar.
 */
public class LockScreenActivity extends Activity {
    private HeartsLayout hearts;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.lock_screen);
        hearts = new HeartsLayout(this);
        ((ViewGroup) findViewById(R.id.lock_root)).addView(hearts, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onPause() {
        super.onPause();
        hearts.setPaused(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hearts.setPaused(false);
    }
}
