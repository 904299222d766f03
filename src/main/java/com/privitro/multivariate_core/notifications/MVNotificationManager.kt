package com.privitro.multivariate_core.notifications

import android.app.Application

/** Keeps the application for the SDK's notification classes. */
object MVNotificationManager {
    var application: Application? = null
        private set

    /**
     * The setter is private, so this is the only way in; application is null until it runs.
     */
    fun init(app: Application) {
        application = app
    }
}
