package utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * The two special accesses the app needs beside drawing over other apps: the second is posting
 * notifications, the third is usage access. Each is granted on its Settings page.
 */
public class PermissionChecker {

    public void requestSecondPermission(Context context) {
        // Opens this app's own notification page. NEW_TASK lets a non-activity context start it.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void requestThirdPermission(Context context) {
        // This page lists every app; the user has to pick this one.
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public boolean isSecondPermissionGranted(Context context) {
        // Only reads the current state and never prompts.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public boolean isThirdPermissionGranted(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts. MODE_DEFAULT, the state before the user has touched the
        // switch, reads as not granted.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }
}
