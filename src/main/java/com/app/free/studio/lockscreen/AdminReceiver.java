package com.app.free.studio.lockscreen;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device-admin component (policies in res/xml/device_admin.xml) that lets the app lock the
 * screen; DeviceAdminReceiver itself handles the admin broadcasts.
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
