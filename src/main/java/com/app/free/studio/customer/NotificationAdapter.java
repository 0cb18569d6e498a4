/*
 * Shows launcher apps as rows of icon and label and, once attach has hooked it to a ListView,
 * opens the system notification settings for the tapped app's package. getView loads each icon
 * once through the PackageManager and keeps it in icons, keyed by row position rather than by app,
 * until release empties the cache. Labels are loaded again on every bind.
 */
package com.app.free.studio.customer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.love.locker.R;

import java.util.List;

/**
 * A row per app (from LockScreenPrefs.loadNotifications) with its icon and label; a tap opens the
 * app's notification settings.
 */
public class NotificationAdapter extends ArrayAdapter<ResolveInfo> implements AdapterView.OnItemClickListener {
    /**
     * Resolves the icon and label of each ResolveInfo row.
     */
    private PackageManager pm;
    /**
     * Icons already loaded, by row position. getView fills it lazily and release empties it.
     */
    private SparseArray<Drawable> icons = new SparseArray<Drawable>();

    public NotificationAdapter(List apps, Context context) {
        super(context, R.layout.notification_item, apps);
        this.pm = context.getPackageManager();
    }

    /**
     * Without this call, taps on the list never reach onItemClick.
     */
    public void attach(ListView listView) {
        listView.setOnItemClickListener(this);
    }

    /**
     * Drops the icons loaded so far.
     */
    public void release() {
        icons.clear();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is. Only a fresh row is inflated, with parent given for
        // its layout params but not attached, since the ListView adds the row itself.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.notification_item, parent, false);
        }
        ResolveInfo app = getItem(position);
        Drawable icon = icons.get(position);
        // The first bind of a position loads the icon, and later binds reuse it; scrolling row 3
        // off screen and back hits the cache.
        if (icon == null) {
            icon = app.loadIcon(pm);
            icons.put(position, icon);
        }
        ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(icon);
        ((TextView) view.findViewById(R.id.label)).setText(app.loadLabel(pm));
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The system screen takes the app through EXTRA_APP_PACKAGE, so the package of the
        // launcher activity picks which app's notifications open.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getItem(position).activityInfo.packageName);
        getContext().startActivity(intent);
    }
}
