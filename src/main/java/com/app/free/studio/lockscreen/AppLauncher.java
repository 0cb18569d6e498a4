package com.app.free.studio.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class AppLauncher {
    private AppLauncher() {
    }

    /**
     * Starts the app when it is installed, else opens its store page. null stands for this app.
     */
    public static void open(Context context, String packageName) {
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
