package com.privitro.multivariate_core.notifications;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class MVNotificationIntentService extends IntentService {
    /**
     * The platform starts the service through this no-argument constructor.
     */
    public MVNotificationIntentService() {
        this("MVNotificationIntentService");
    }

    public MVNotificationIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The application may not be set yet, in which case the service itself is the toast context.
        Context context = MVNotificationManager.INSTANCE.getApplication();
        Context toastContext = context != null ? context.getApplicationContext() : getApplicationContext();
        // Shown from the main thread: this worker thread's looper ends with the service.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(toastContext, "Check",
                Toast.LENGTH_LONG).show());
    }

}
