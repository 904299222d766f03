/*
 * Reads the host ID, token and log flag from manifest meta-data at process start, then sets up
 * notifications and builds the MultivariateAPI client.
 */
package com.privitro.multivariate_core

import android.app.Application
import android.content.pm.PackageManager
import com.privitro.multivariate_core.notifications.MVNotificationManager
import io.sentry.android.core.SentryLogcatAdapter

class Application : Application(){
    override fun onCreate() {
        super.onCreate()
        val info = packageManager.getApplicationInfo(
            packageName,
            PackageManager.GET_META_DATA)
        val bundle = info.metaData
        val ID = bundle.getString("MULTIVARIATE_ID")
        val TOKEN = bundle.getString("MULTIVARIATE_TOKEN")
        // Bundle.getBoolean gives false when the LOG key is absent.
        val LOG = bundle.getBoolean("LOG")

        try {
            MVNotificationManager.init(this)
            MultivariateAPI.Builder(applicationContext).setHost(ID!!).setToken(TOKEN!!).setLogEnable(LOG).build()
        }
        catch (err: Exception){
            SentryLogcatAdapter.d("App", "onCreateApplication: ID or TOKEN is not initialized")
        }
    }
}
