package com.app.free.studio.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.free.studio.love.locker.R;
import com.app.free.studio.quick.tool.SettingItem;

import java.util.ArrayList;

/**
 * Shows SettingItems: the title in textValue (the screens read it back to dispatch), the value
 * text, the colour swatch when a colour is set and the check mark as the item's state says.
 */
public class SettingsAdapter extends ArrayAdapter<SettingItem> {
    public enum ViewType {
        PLAIN, CHECK, VALUE
    }

    public SettingsAdapter(ArrayList<SettingItem> items, Context context) {
        super(context, R.layout.setting_item, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.setting_item, parent, false);
        }
        SettingItem item = getItem(position);
        ((TextView) view.findViewById(R.id.textValue)).setText(item.title);
        ((TextView) view.findViewById(R.id.value)).setText(item.value);
        View swatch = view.findViewById(R.id.color);
        swatch.setBackgroundColor(item.color);
        swatch.setVisibility(item.color != 0 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.check).setVisibility(item.state);
        return view;
    }
}
