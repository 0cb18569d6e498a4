/*
 * Wraps one private SharedPreferences file in typed get and put overloads, where the type of the
 * default or value picks the overload. Writes go through apply, so they return before the data
 * reaches disk. Named readers such as getTimeOutIndex and isFastMode read fixed keys with fixed
 * defaults. The other helpers launch screens, list launchable apps, decode asset images, and ask
 * system services about the SIM and Wi-Fi.
 */
package com.app.free.studio.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Every setting of the app lives in one SharedPreferences file; these helpers read and write it
 * and answer the device questions the lock screen asks.
 */
public final class LockScreenPrefs {
    /**
     * Every reader and writer shares this file name, so renaming it leaves the stored settings
     * behind in the old file.
     */
    private static final String PREFS_NAME = "lock_screen_prefs";

    private LockScreenPrefs() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key must be read with the type it was written with; for example, getInt on a key holding a
     * float throws ClassCastException.
     */
    public static int get(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static float get(Context context, String key, float defValue) {
        return getPreferences(context).getFloat(key, defValue);
    }

    public static boolean get(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    /**
     * apply updates the in-memory map at once and writes to disk in the background, so a get right
     * after it already sees the new value.
     */
    public static void put(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, float value) {
        getPreferences(context).edit().putFloat(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * These named forms only call the overloads above, so they read and write the same keys.
     */
    public static int getInt(Context context, String key, int defValue) {
        return get(context, key, defValue);
    }

    public static float getFloat(Context context, String key, float defValue) {
        return get(context, key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return get(context, key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }

    /**
     * finish true goes back up: an open instance of the screen is brought back and the calling
     * screen closes. false opens the screen above the caller.
     */
    public static void startActivity(Context context, Class<?> screen, boolean finish) {
        Intent intent = new Intent(context, screen);
        // CLEAR_TOP with SINGLE_TOP hands the intent to an instance already in the task instead of
        // creating a copy, and closes the screens above it.
        if (finish) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
        // When finish is true the context must be an Activity, or the cast throws.
        if (finish) {
            ((Activity) context).finish();
        }
    }

    /**
     * Index into the entries that ScreenTimeOut writes under this key; 0 when nothing is stored.
     */
    public static int getTimeOutIndex(Context context) {
        return get(context, "key_screen_time_out", 0);
    }

    /**
     * Index that LockScreenTime writes under this key; 0 when nothing is stored.
     */
    public static int getLockTimeIndex(Context context) {
        return get(context, "key_lock_time", 0);
    }

    /**
     * The apps with a launcher entry, in label order. Loading labels is slow, so callers run this
     * off the UI thread.
     */
    public static List<ResolveInfo> loadNotifications(Context context) {
        PackageManager pm = context.getPackageManager();
        // Only activities declaring MAIN with the LAUNCHER category match, which means the apps
        // shown in the launcher.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
        // The comparator loads each app's label to order it, and this is where the time goes.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
        return apps;
    }

    /**
     * Decodes an image from the assets; null when the asset can't be read.
     */
    public static Bitmap loadAssetBitmap(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            // The finally block closes the stream whether decoding returns or throws.
            try {
                // decodeStream itself returns null for data it can't decode, so null covers both
                // an unreadable asset and an undecodable one.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isFastMode(Context context) {
        // false when the key was never written.
        return get(context, "key_fast_mode", false);
    }

    public static boolean isSignalAvailable(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only a ready SIM counts; any other SIM state, absent or locked, reads as no signal.
        return telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, hence the check before the type
        // test. A connected mobile network also gives false.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
