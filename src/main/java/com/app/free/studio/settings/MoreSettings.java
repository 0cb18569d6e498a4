/*
 * Shows three rows: the lock-screen time, the screen time-out and an uninstall entry. The two time
 * rows show entries of string arrays picked by indices from LockScreenPrefs; tapping one opens
 * LockScreenTime or ScreenTimeOut, and onResume re-reads the indices afterwards to update the row
 * text. The time-out index is held at 0, because onCreate and onResume both write 0 back whenever
 * they find another value. The uninstall row opens a confirm dialog whose ok asks the system to
 * remove this package.
 */
package com.app.free.studio.settings;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.customer.SettingsAdapter;
import com.app.free.studio.customer.SettingsAdapter.ViewType;
import com.app.free.studio.lockscreen.AdminReceiver;
import com.app.free.studio.lockscreen.LockScreenPrefs;
import com.app.free.studio.love.locker.R;
import com.app.free.studio.quick.tool.SettingItem;

import java.util.ArrayList;

public class MoreSettings extends BaseSettingsActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private SettingsAdapter adapter;

    /**
     * Indices into lock_screen_time and screen_time_out; a value outside an array's range makes
     * the row text lookup throw.
     */
    private int lockTimeIndex;
    private int timeOutIndex;
    private ListView listView;

    private Dialog uninstallDialog;

    /**
     * Position of the last tapped row, read by onRowSelected to choose which time screen to open.
     */
    private int selectedRow;

    private boolean timeOutReset;

    @Override
    protected void onCreate(Bundle state) {
        setHeaderTitle(getString(R.string.app_name));
        super.onCreate(state);
        setSubTitle(getString(R.string.more));
        getSystemService(Context.DEVICE_POLICY_SERVICE);
        new ComponentName(this, AdminReceiver.class);

        timeOutReset = false;
        timeOutIndex = LockScreenPrefs.getTimeOutIndex(this);
        // Any stored time-out above 0 is reset to 0 and stored again, so the row starts at the
        // first entry.
        if (timeOutIndex > 0) {
            timeOutIndex = 0;
            LockScreenPrefs.put(this, "key_screen_time_out", timeOutIndex);
        }
        lockTimeIndex = LockScreenPrefs.getLockTimeIndex(this);
        String[] lockTimeStrings = getResources().getStringArray(R.array.lock_screen_time);
        String[] timeOutStrings = getResources().getStringArray(R.array.screen_time_out);

        listView = (ListView) findViewById(R.id.list);
        ArrayList<SettingItem> settings = new ArrayList<SettingItem>();
        settings.add(new SettingItem(null, ViewType.VALUE, R.string.lock_screen,
                lockTimeStrings[lockTimeIndex]));

        settings.add(new SettingItem(null, ViewType.VALUE, R.string.screen_time_out,
                timeOutStrings[timeOutIndex]));

        settings.add(new SettingItem(null, ViewType.PLAIN, R.string.uninstall_title, -1));
        adapter = new SettingsAdapter(settings, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    Handler handler = new Handler();

    @Override
    protected void onResume() {
        super.onResume();

        int storedTimeOutIndex = LockScreenPrefs.getTimeOutIndex(this);
        int storedLockTimeIndex = LockScreenPrefs.getLockTimeIndex(this);
        // Nothing changed while the screen was away, so the rows keep their text.
        if (timeOutIndex == storedTimeOutIndex && lockTimeIndex == storedLockTimeIndex) {
            return;
        }
        // A changed time-out is reverted to entry 0 and stored rather than shown. When both
        // indices changed, only this branch runs, so the lock-time row catches up on a later
        // resume.
        if (timeOutIndex != storedTimeOutIndex) {
            String[] values = getResources().getStringArray(R.array.screen_time_out);
            timeOutReset = false;
            adapter.getItem(1).value = values[0];
            timeOutIndex = 0;
            LockScreenPrefs.put(this, "key_screen_time_out", timeOutIndex);
        } else {
            String[] values = getResources().getStringArray(R.array.lock_screen_time);

            // The lock time is taken as stored and becomes the new cached index.
            adapter.getItem(0).value = values[storedLockTimeIndex];
            lockTimeIndex = storedLockTimeIndex;
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedRow = position;
        TextView tv = (TextView) view.findViewById(R.id.textValue);
        selectRow(tv.getText().toString());
    }

    @Override
    public void onRowSelected(String title) {
        if (getString(R.string.app_name).equals(title)) {
            openActivity(LockScreenSettings.class);
        } else {
            if (getString(R.string.uninstall_title).equals(title)) {
                showUninstallDialog();
            }
            else {
                Class<?> toBeSwitched = null;
                // Row 0 opens LockScreenTime; any other row reaching here opens ScreenTimeOut.
                if (selectedRow == 0) {
                    toBeSwitched = LockScreenTime.class;
                } else {
                    toBeSwitched = ScreenTimeOut.class;
                }

                LockScreenPrefs.startActivity(this, toBeSwitched, false);

            }
        }
    }

    /**
     * Any exception while building or showing the dialog is caught and printed, so the screen
     * carries on without it.
     */
    private synchronized void showUninstallDialog() {
        try {
            uninstallDialog = new Dialog(this, R.style.IPhoneDialog);
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.customer_dialog, null);
            layout.findViewById(R.id.edit_text).setVisibility(View.GONE);
            layout.findViewById(R.id.message).setVisibility(View.VISIBLE);
            ((TextView) layout.findViewById(R.id.message)).setText(R.string.uninstall_text);
            ((TextView) layout.findViewById(R.id.title)).setText(R.string.uninstall_title);
            ((TextView) layout.findViewById(R.id.ok)).setText(android.R.string.ok);
            ((TextView) layout.findViewById(R.id.cancel)).setText(android.R.string.cancel);

            layout.findViewById(R.id.ok).setOnClickListener(this);
            layout.findViewById(R.id.cancel).setOnClickListener(this);
            uninstallDialog.getWindow().setWindowAnimations(R.style.IPhoneAlertDialogWindowAnim);
            // Not cancelable, so neither back nor a tap outside closes it; only ok and cancel do.
            uninstallDialog.setCancelable(false);
            uninstallDialog.setContentView(layout);
            uninstallDialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the uninstall dialog's buttons use this listener, so uninstallDialog is set here;
        // it closes for either button.
        uninstallDialog.dismiss();

        switch (view.getId()) {
            case R.id.ok:
                // ACTION_DELETE with a "package:" URI for this app's own package asks the system
                // to uninstall it.
                Uri packageUri = Uri.parse("package:" + this.getPackageName());
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
                startActivity(uninstallIntent);
                break;
            default:
                break;
        }

    }
}
