package com.app.free.studio.quick.tool;

import android.view.View;

import com.app.free.studio.customer.SettingsAdapter.ViewType;

/**
 * One settings row. The title is a string resource; value, color and state are changed in place
 * by the screens and shown by SettingsAdapter, which draws every type the same way. The leading
 * object and the int after the title are passed as null and -1 by every screen and are not kept.
 */
public class SettingItem {
    public final int title;
    /**
     * Visibility of the check mark: View.VISIBLE shows it, View.INVISIBLE hides it.
     */
    public int state;
    /**
     * ARGB colour of the swatch; 0 shows none.
     */
    public int color;
    public String value;

    public SettingItem(Object x, ViewType type, int title, int n) {
        this(x, type, title, n, View.INVISIBLE, 0);
    }

    public SettingItem(Object x, ViewType type, int title, int n, int state, int color) {
        this.title = title;
        this.state = state;
        this.color = color;
    }

    public SettingItem(Object x, ViewType type, int title, String value) {
        this(x, type, title, -1);
        this.value = value;
    }
}
