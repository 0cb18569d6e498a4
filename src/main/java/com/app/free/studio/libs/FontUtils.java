package com.app.free.studio.libs;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.app.free.studio.lockscreen.LockScreenPrefs;

public final class FontUtils {
    private FontUtils() {
    }

    /**
     * Sets the font file stored under prefKey, when one is, else keeps the view's own typeface;
     * bold when asked.
     */
    public static void applyFont(Context context, String prefKey, TextView view, boolean bold) {
        String path = LockScreenPrefs.getPreferences(context).getString(prefKey, null);
        Typeface typeface = path == null ? view.getTypeface() : Typeface.createFromFile(path);
        view.setTypeface(typeface, bold ? Typeface.BOLD : Typeface.NORMAL);
    }
}
