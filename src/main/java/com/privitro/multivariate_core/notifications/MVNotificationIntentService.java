package com.privitro.multivariate_core.notifications;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public final class MVNotificationIntentService extends IntentService {
    /**
     * The only constructor takes a name argument, so the platform's no-argument instantiation
     * cannot be used with this class.
     */
    public MVNotificationIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The application may not be set yet, in which case null is passed as the toast context.
        Context context = MVNotificationManager.INSTANCE.getApplication();
        Toast.makeText(context != null ? context.getApplicationContext() : null, "Check",
                Toast.LENGTH_LONG).show();
    }

}
