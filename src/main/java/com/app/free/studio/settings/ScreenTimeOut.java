package com.app.free.studio.settings;

import com.app.free.studio.love.locker.R;

/**
 * LockScreenTime over the screen timeout entries, stored where MoreSettings reads them.
 */
public class ScreenTimeOut extends LockScreenTime {
    public ScreenTimeOut() {
        subTitle = R.string.screen_time_out;
        entries = R.array.screen_time_out;
        key = "key_screen_time_out";
    }
}
