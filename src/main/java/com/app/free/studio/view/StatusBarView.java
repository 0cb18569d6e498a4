/*
 * Shows battery level and charging state, signal strength, operator name and a wifi icon, each
 * subject to a display preference. BatteryMonitor and OperatorMonitor report changes through the
 * listener methods, which post messages 100 and 101 to a Handler that updates the icons on the
 * thread that built the view. On each attach a StatusTask fetches the operator name and wifi state
 * off that thread. The order is: a constructor creates the monitors, onFinishInflate binds the
 * child views the handler writes to, onAttachedToWindow registers the monitors and starts the
 * task, and onDetachedFromWindow stops them.
 */
package com.app.free.studio.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.SignalStrength;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.free.studio.monitor.BatteryMonitor;
import com.app.free.studio.monitor.OperatorMonitor;
import com.app.free.studio.libs.FontUtils;
import com.app.free.studio.lockscreen.LockScreenPrefs;
import com.app.free.studio.love.locker.R;

import java.lang.reflect.Method;

public class StatusBarView extends RelativeLayout implements BatteryMonitor.BatteryListener, OperatorMonitor.SignalListener {

	/**
	 * Indexed 0 to 4 by the result of readSignalLevel. Index 4 is also used when no level can be
	 * read.
	 */
	private final static int[] signalIcons = {R.drawable.phone_signal_1, R.drawable.phone_signal_2, R.drawable.phone_signal_3, R.drawable.signal_4, R.drawable.phone_signal_4};
	/**
	 * Seven steps chosen by the thresholds in the handler. greenBatteryIcons holds the same steps
	 * and is used while charging.
	 */
	private final static int[] batteryIcons = {R.drawable.battery_10, R.drawable.battery_20, R.drawable.battery_35, R.drawable.battery_50, R.drawable.battery_75, R.drawable.battery_90, R.drawable.battery_full};
	private final static int[] greenBatteryIcons = {R.drawable.battery_10_green, R.drawable.battery_20_green, R.drawable.battery_35_green, R.drawable.battery_50_green, R.drawable.battery_75_green, R.drawable.battery_90_green, R.drawable.battery_full_green};

	private boolean batteryEnabled;
    private boolean signalEnabled;

    /**
     * True from API 14 on. When false, an enabled signal icon stays at signalIcons[4].
     */
    private boolean cdmaLevelSupported;

	private ImageView batteryIcon;
	private ImageView signalIcon;
	private ImageView chargeIcon;
	private ImageView wifiIcon;
    private TextView operatorText;
	private TextView batteryText;

	private Context context;

	private OperatorMonitor operatorMonitor;

	private StatusTask statusTask;

	private BatteryMonitor batteryMonitor;

	private Handler handler;
	/**
	 * Set on detach so that a running StatusTask skips both its loading and its view updates.
	 */
	private boolean detached = false;
	
	public StatusBarView(Context context) {
		super(context);

		// Message 100 carries the battery status in arg1 and the percent in arg2. Message 101
		// carries a SignalStrength in obj. Both write to child views bound in onFinishInflate, so
		// they must not arrive before inflation.
		handler = new Handler() {
			@Override
			public final void handleMessage(Message msg) {
				switch (msg.what) {
				case 100:
					int level = msg.arg2;
					int[] icons = msg.arg1 == BatteryManager.BATTERY_STATUS_CHARGING ? greenBatteryIcons : batteryIcons;

                    // The charge icon shows only while charging and only if the battery icon is
                    // enabled; any other status hides it.
                    if(msg.arg1 == BatteryManager.BATTERY_STATUS_CHARGING){
                        if(StatusBarView.this.batteryEnabled){
                            chargeIcon.setVisibility(View.VISIBLE);
                        }
                    }else {
                        chargeIcon.setVisibility(GONE);
                    }
					
					// Each passed threshold overrides the one before. 10 or below gives icons[0],
					// 11 to 20 icons[1], 21 to 35 icons[2], 36 to 60 icons[3], 61 to 85 icons[4],
					// 86 to 95 icons[5] and above 95 icons[6]. A level of 50 lands on icons[3].
					int finalIcon = icons[0];
					if(level > 10){
						finalIcon = icons[1];
					}
					if(level > 20){
						finalIcon = icons[2];
					}
					if(level > 35){
						finalIcon = icons[3];
					}
					if(level > 60){
						finalIcon = icons[4];
					}
					if(level > 85){
						finalIcon = icons[5];
					}
					if(level > 95){
						finalIcon = icons[6];
					}
					batteryText.setText(level + "%");
					batteryIcon.setImageResource(finalIcon);
					break;
				case 101:
					// phone_signal_5 is shown when signal display is unavailable. When it is
					// enabled, the icon starts at signalIcons[4] and is replaced by the level read
					// on API 14 and up.
					int icon = R.drawable.phone_signal_5;

                    SignalStrength signalStrength = (SignalStrength)msg.obj;
					if(signalEnabled){
						icon = signalIcons[4];
                        if(cdmaLevelSupported && signalStrength != null) {
                            // A non-GSM reading uses the CDMA level getter; a GSM reading uses the
                            // general level getter.
                            if (!signalStrength.isGsm()) {
                                icon = signalIcons[readSignalLevel(signalStrength, "getCdmaLevel")];
                            } else {
                                icon = signalIcons[readSignalLevel(signalStrength, "getLevel")];
                            }
                        }
					}

                    signalIcon.setImageResource(icon);
					break;
				}
			}
		};
		initMonitors(context);

	}

	public StatusBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Same message handling as the single-argument constructor.
		handler = new Handler() {
			@Override
			public final void handleMessage(Message msg) {
				switch (msg.what) {
				case 100:
					int level = msg.arg2;
					int[] icons = msg.arg1 == BatteryManager.BATTERY_STATUS_CHARGING ? greenBatteryIcons : batteryIcons;
					if(msg.arg1 == BatteryManager.BATTERY_STATUS_CHARGING){
                        if(batteryEnabled){
                            chargeIcon.setVisibility(View.VISIBLE);
                        }
                    }else {
                        chargeIcon.setVisibility(GONE);
                    }

                    int finalIcon = icons[0];
					if(level > 10){
						finalIcon = icons[1];
					}
					if(level > 20){
						finalIcon = icons[2];
					}
					if(level > 35){
						finalIcon = icons[3];
					}
					if(level > 60){
						finalIcon = icons[4];
					}
					if(level > 85){
						finalIcon = icons[5];
					}
					if(level > 95){
						finalIcon = icons[6];
					}
					batteryText.setText(level + "%");
					batteryIcon.setImageResource(finalIcon);
					break;
				case 101:
					int icon = R.drawable.phone_signal_5;

                    SignalStrength signalStrength = (SignalStrength)msg.obj;
					if(signalEnabled){
						icon = signalIcons[4];
                        if(cdmaLevelSupported && signalStrength != null) {
                            if (!signalStrength.isGsm()) {
                                icon = signalIcons[readSignalLevel(signalStrength, "getCdmaLevel")];
                            } else {
                                icon = signalIcons[readSignalLevel(signalStrength, "getLevel")];
                            }
                        }
					}

                    signalIcon.setImageResource(icon);
					break;
				}
			}
		};
		initMonitors(context);
	}

	/**
	 * A monitor is created only if at least one of its two display preferences is on (both default
	 * to on). Otherwise the field stays null, and attach and detach skip it.
	 */
	private void initMonitors(Context context){
		this.context =  context;
		SharedPreferences prefs = LockScreenPrefs.getPreferences(this.context);
        if(prefs.getBoolean("key_battery_display", true) || prefs.getBoolean("key_battery_percent", true)) {
            this.batteryMonitor = new BatteryMonitor();
        }
        if(prefs.getBoolean("key_signal_display", true) || prefs.getBoolean("key_operator_display", true)) {
            this.operatorMonitor = new OperatorMonitor();
        }
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
        // Gates the signal level in message 101 and, together with the signal preference, the
        // signal icon's visibility in StatusTask.
        this.signalEnabled = LockScreenPrefs.isSignalAvailable(this.context);

        SharedPreferences pref = LockScreenPrefs.getPreferences(this.context);

		this.batteryIcon = (ImageView) findViewById(R.id.battery);
        this.chargeIcon = (ImageView) findViewById(R.id.charge_on);

        this.batteryEnabled = pref.getBoolean("key_battery_display", true);
		batteryIcon.setVisibility(batteryEnabled ? View.VISIBLE : View.GONE);

        this.batteryText = (TextView) findViewById(R.id.battery_value);
		this.wifiIcon = (ImageView) findViewById(R.id.wifi);
		if(!pref.getBoolean("key_battery_percent", true)){
			batteryText.setVisibility(View.GONE);
		}else{
			batteryText.setVisibility(View.VISIBLE);
            FontUtils.applyFont(context, "key_battery_font", batteryText, true);
		}

        this.signalIcon  = (ImageView) findViewById(R.id.signal);
		if(!pref.getBoolean("key_signal_display", true)){
			signalIcon.setVisibility(View.GONE);
		}

        this.operatorText = (TextView) findViewById(R.id.operator);
		if(!pref.getBoolean("key_operator_display", true)){
			operatorText.setVisibility(View.GONE);
		}else{
            FontUtils.applyFont(context, "key_operator_font", operatorText, false);
		}

		FontUtils.applyFont(context, "key_battery_font", batteryText, true);
        this.batteryText.setTextColor(LockScreenPrefs.getInt(context, "key_battery_color", Color.WHITE));

        this.cdmaLevelSupported =  Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(operatorMonitor != null) {
            this.operatorMonitor.setListener(this);
            this.operatorMonitor.register(context);
        }

        // A new task is built on each attach because an AsyncTask instance can execute only once.
        this.statusTask = new StatusTask();
        this.statusTask.execute();

		if(batteryMonitor != null) {
            this.batteryMonitor.setListener(this);
            this.batteryMonitor.register(context);
        }
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Set first, so a StatusTask still in flight sees it before touching any views.
		this.detached = true;
		// Errors while stopping the monitors or cancelling the task are logged and swallowed, so
		// detach always completes.
		try {
			if(batteryMonitor != null) {
                this.batteryMonitor.unregister(context);
            }
            if(operatorMonitor != null) {
                this.operatorMonitor.stop();
            }
			if(statusTask != null) {
				if(statusTask.getStatus() != AsyncTask.Status.FINISHED) {
                    this.statusTask.cancel(true);
                }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the operator name and wifi state in doInBackground, then applies them to the owner's
	 * views in onPostExecute on the main thread. Its fields carry the values between the two
	 * steps.
	 */
	final class StatusTask extends AsyncTask {

		private StatusBarView owner;

		private String operatorName;

		private boolean wifiEnabled;

		private StatusTask() {
			this.owner = StatusBarView.this;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			return loadStatus();
		}

		@Override
		protected final void onPostExecute(Object t) {
			super.onPostExecute(t);
            if(owner.detached){
				return ;
			}
			try {

				// With no operator name, both the operator text and the signal icon are hidden. If
				// "key_has_init" is still false, "key_show_more" is also turned off.
				if(operatorName == null || operatorName.equals("")){
					owner.operatorText.setVisibility(View.GONE);
                    owner.signalIcon.setVisibility(View.GONE);
					boolean hasInited = LockScreenPrefs.getBoolean(owner.context, "key_has_init", false);
					if(!hasInited){
						LockScreenPrefs.putBoolean(owner.context, "key_show_more", false);
					}

				}else{
                    SharedPreferences pref = LockScreenPrefs.getPreferences(owner.context);
					if(pref.getBoolean("key_operator_display", true)){
                        // A stored "key_operator_name" overrides the network name; the fetched
                        // name is only the default.
                        String name = pref.getString("key_operator_name", operatorName);
                        owner.operatorText.setText(name);
						owner.operatorText.setVisibility(View.VISIBLE);
                        owner.operatorText.setTextColor(LockScreenPrefs.getInt(owner.context, "key_operator_text_color", Color.WHITE));
					}
					if(pref.getBoolean("key_signal_display", true) && owner.signalEnabled) {
                        owner.signalIcon.setVisibility(View.VISIBLE);
                    } else {
                        owner.signalIcon.setVisibility(View.GONE);
                    }
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The wifi icon is only ever shown here, never hidden, so it keeps its layout
			// visibility when wifi is off.
			if(owner.wifiIcon != null && wifiEnabled && LockScreenPrefs.getBoolean(owner.context, "key_wifi_display", true)){
				owner.wifiIcon.setVisibility(View.VISIBLE);
			}
		}

		private Void loadStatus() {
			try {
				// operatorName stays null when there is no operator monitor, and onPostExecute
				// treats that as no operator.
				if(!owner.detached) {
					if (owner.operatorMonitor != null) {
                        operatorName = owner.operatorMonitor.getOperatorName();
                    }
					wifiEnabled = LockScreenPrefs.isWifiConnected(owner.context);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}


	@Override
	public final void onBatteryChanged(int status, int percent) {
		// Any queued battery update is dropped first, so only the newest reading is pending.
		handler.removeMessages(100);
		this.handler.obtainMessage(100, status, percent).sendToTarget();
	}
	
	@Override
	public final void onSignalStrengthChanged(SignalStrength signalStrength) {
		// Null readings are ignored; otherwise the newest reading replaces any queued one.
		if (signalStrength != null) {
			handler.removeMessages(101);
			this.handler.obtainMessage(101, signalStrength).sendToTarget();
		}
	}

    // Hidden level getters are called by reflection; values outside 0..4 fall back to 4
    private static int readSignalLevel(SignalStrength signalStrength, String methodName){
        int level = 4;
        if(signalStrength != null){
            try {
                // getDeclaredMethod finds only methods declared on SignalStrength itself. A
                // missing method, a denied call or a null result throws here, is logged, and
                // leaves level as it was.
                Method method = SignalStrength.class.getDeclaredMethod(methodName);
                method.setAccessible(true);
                level = (Integer)method.invoke(signalStrength);
                if(level > 4 || level < 0){
                    level = 4;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return level;
    }
}
