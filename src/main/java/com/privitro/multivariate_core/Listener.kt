/*
 * Receives activity and fragment lifecycle events from EventHub and turns them into SDK calls. On
 * CREATE it reads notification and deep-link extras from the launching intent, logs an open event
 * through RequestManager and, for deep links, starts the activity named in action_screen, falling
 * back to the app's launch activity. A "processed" extra keeps the same intent from being handled
 * twice if it reaches CREATE again. RESUME sets the app foreground and passes the screen name to
 * RequestManager.handleRequest, while PAUSE clears the flag; CREATE reads that flag to label
 * events.
 */
package com.privitro.multivariate_core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.privitro.multivariate_core.models.NotificationEntity
import com.privitro.multivariate_core.network.RequestManager
import com.privitro.multivariate_core.util.Extensions.clean
import com.privitro.multivariate_core.util.Utilities
import events.EventHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal object Listener : EventHub.Callbacks {

    /**
     * Any Exception thrown inside is caught and logged, so it does not reach the caller's
     * lifecycle callback.
     */
    override fun onReceiveActivityEvent(activity: Activity, event: String, bundle: Bundle?) {
        try {
            Logger.d("TEST: $event")
            when (event) {
                "CREATE" -> {
                    /**
                     * Deeplink and Push notification callback
                    **/
                    val processed = activity.intent.getBooleanExtra("processed",false)
                    val campaign: String? = activity.intent.getStringExtra("campaign")
                    val id: String? = activity.intent.getStringExtra("id")
                    val type: String? = activity.intent.getStringExtra("type")
                    val action: String? = activity.intent.action
                    val action_screen: String? = activity.intent.getStringExtra("action_screen")
                    val timestamp = Utilities.getUnix()
                    // Holds whatever RESUME or PAUSE last set; only the MV_ANALYTICS branch uses
                    // it to pick FOREGROUND_ or BACKGROUND_ labels.
                    val isForeground = MultivariateAPI.isAppForeground()

                    Logger.d("action is ${activity.intent}")
                    // This branch always uses BACKGROUND_ labels; a type other than FCM_PUSH or
                    // DEEP_LINK sends no event but is still marked processed.
                    if( action.equals("android.intent.action.MAIN") && type != null && !processed) { //Background Notification and DeepLink open
                        if(type == "FCM_PUSH"){
                            val data = NotificationEntity(id, campaign, type, "BACKGROUND_OPEN", timestamp)
                            RequestManager.logNotificationEvent(data)

                        } else if (type == "DEEP_LINK"){
                            val data = NotificationEntity(id, campaign,type,"BACKGROUND_DEEPLINK", timestamp)
                            // The deep-link event is logged inside routeToDestination, so it is
                            // sent whether or not the target class resolves.
                            routeToDestination(activity, action_screen, data)
                        }
                        activity.intent.putExtra("processed", true)
                    }
                    else if (action.equals("MV_ANALYTICS")){
                        Logger.d("Got it from MV")
                        Logger.d(activity.intent.extras.toString())
                        if(!processed){
                            // type may be null here; equals then returns false and neither event
                            // is sent.
                            if(type.equals("FCM_PUSH")) { //Notification Open
                                Logger.d("Is Foreground: $isForeground")
                                val data = NotificationEntity(
                                    id,
                                    campaign,
                                    type,
                                    if(isForeground) "FOREGROUND_OPEN" else "BACKGROUND_OPEN",
                                    timestamp
                                )
                                RequestManager.logNotificationEvent(data)
                            }else if(type.equals("DEEP_LINK")){ //DeepLink open
                                val data = NotificationEntity(
                                    id,
                                    campaign,
                                    type,
                                    if(isForeground) "FOREGROUND_DEEPLINK" else "BACKGROUND_DEEPLINK",
                                    timestamp
                                )
                                routeToDestination(activity, action_screen, data)
                            }
                        }
                        // Clearing the action as well as setting processed means this intent
                        // matches neither branch on a later CREATE.
                        activity.intent.action = null
                        activity.intent.putExtra("processed", true)
                    }
                }
                "RESUME" -> {
                    Logger.d("resume")
                    MultivariateAPI.setAppForeground(true)
                    // localClassName is the class name relative to the app package, and it is the
                    // screen key handed to handleRequest.
                    val filteredName = activity.localClassName
                    RequestManager.handleRequest(activity, filteredName)

                    Logger.d("activity resume-> ${activity.localClassName}")
                    Logger.d("action is resume ${activity.intent}")
                    Logger.d(activity.intent.extras.toString())
                }
                "PAUSE" -> {
                    // Only the flag changes on PAUSE; no request is made.
                    MultivariateAPI.setAppForeground( false)
                }
            }
        }catch (err:Exception)
        {
            Logger.d("Network Error ${err.message}")
        }
    }

    override fun onReceiveFragmentEvent(
        fragment: Fragment,
        context: Context?,
        event: String,
        bundle: Bundle?
    ) {
        try {
            when(event){
                "RESUME" ->{
                    // requireActivity throws if the fragment is not attached, which the catch
                    // below absorbs.
                    val activity = fragment.requireActivity()
                    // The cleaned toString() text serves as the fragment's screen key, in the same
                    // role as localClassName for activities.
                    val filteredName = ((fragment.toString()).clean())
                    RequestManager.handleRequest(activity, filteredName)
                    Logger.d((fragment.toString()).clean())
                }
            }
        }catch (err:Exception)
        {
            Logger.d("Network Error ${err.message}")
        }

    }

    /**
     * location must be a fully qualified class name; Class.forName throws on null or unknown names
     * and the catch then routes to the launcher, so the event is logged on both paths.
     */
    private fun routeToDestination(activity: Activity, location: String?, notificationEntity: NotificationEntity){
        try{
            Logger.d("Started Routing.. $location")
            val cls : Class<*> = Class.forName(location)
            val intent = Intent(MultivariateAPI.getInstance().applicationContext, cls)
            // With CLEAR_TOP and SINGLE_TOP an instance already in the task is brought forward and
            // given the intent instead of a new one being stacked.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Logging runs in an IO coroutine, off the main thread, and is not awaited before the
            // activity starts.
            GlobalScope.launch(Dispatchers.IO) { RequestManager.logNotificationEvent(notificationEntity)  }
            activity.startActivity(intent)
        }catch(err:Exception){
            // Failover -> Route to Launcher if the activity class can't be resolved
            Logger.d("Class not Found ${err.message}")
            routeToLauncher(activity, notificationEntity)
        }
    }

    /**
     * Fallback target is the app's own launch activity, with the event still logged.
     */
    private fun routeToLauncher(activity: Activity, notificationEntity: NotificationEntity){
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
        GlobalScope.launch(Dispatchers.IO) { RequestManager.logNotificationEvent(notificationEntity)  }
        activity.startActivity(intent)
    }
}
