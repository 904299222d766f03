/*
 * Sends analytics data for the host app to a backend: a session record each time an activity is
 * reported, notification and user events, and the messaging token. Each call builds a model,
 * hashes its JSON together with the device info to get a checksum, and posts it with the token and
 * the current time in milliseconds from an IO coroutine. Under a mutex, the first handleRequest
 * call also reads the install referrer and then registers the package and the user. The shared
 * isFirstTime flag stops that step from repeating once the user upload succeeds or returns 400.
 */
package com.privitro.multivariate_core.network

import android.app.Activity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import com.privitro.multivariate_core.Logger
import com.privitro.multivariate_core.MultivariateAPI
import com.privitro.multivariate_core.db.EventDB
import com.privitro.multivariate_core.models.FcmToken
import com.privitro.multivariate_core.models.Info
import com.privitro.multivariate_core.models.NotificationEntity
import com.privitro.multivariate_core.models.Package
import com.privitro.multivariate_core.models.Session
import com.privitro.multivariate_core.models.User
import com.privitro.multivariate_core.models.UserEvent
import com.privitro.multivariate_core.util.Extensions.awaitTaskResult
import com.privitro.multivariate_core.util.Extensions.toSessionDevice
import com.privitro.multivariate_core.util.Extensions.toTimeStamp
import com.privitro.multivariate_core.util.Utilities
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.android.installreferrer.api.InstallReferrerClient
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import com.google.gson.JsonParser

internal object RequestManager {
    private val eventAPI = NetworkManager.getNetworkAPI()

    /**
     * This is read once, when the object is first used. Later changes to fields of that device
     * info are seen here, but a new device info object assigned later is not.
     */
    private val deviceInfo = MultivariateAPI.getInstance().deviceInfo

    /**
     * APP must already be set before anything touches this object, or its initialization throws.
     */
    private val db = EventDB.getInstance(MultivariateAPI.APP!!.applicationContext)

    /**
     * This flag is read and cleared only while the mutex is held. It stays true when the package
     * call fails with a code other than 409, or when any step throws, so the next handleRequest
     * call tries the first-time uploads again.
     */
    var isFirstTime   = true

    /** Lets one coroutine at a time run the first-time uploads, so they go up once. */
    private val firstTime = Mutex()


    fun handleRequest(activity: Activity, name: String) {

        val mPackage = Package(activity.packageName, Utilities.getTimeStamp(), ArrayList())

        // The referrer and timestamp fields are left blank here and filled in by the referrer
        // lookup below before the user is uploaded.
        val user = User(deviceInfo?.deviceId, deviceInfo?.referrer, deviceInfo?.adId, deviceInfo?.pseudoId, "", "", "", "", ArrayList<NotificationEntity>(), ArrayList<UserEvent>(), ArrayList<Session>(), ArrayList<Info>())

        val info = Info()

        val device = deviceInfo?.toSessionDevice()

        // The signed-in user is read only when Firebase initialization gives back an app. Without
        // a signed-in user, info keeps the values Info() gives it.
        if (FirebaseApp.initializeApp(activity.applicationContext) != null) {
            FirebaseAuth.getInstance().currentUser?.let {
                info.email_id = it.email
                info.uid = it.uid
                info.logged_in_time = Utilities.getTimeStamp()
                info.profile_photo = it.photoUrl?.toString()
                info.name = it.displayName
            }
        }

        // The session is built on the calling thread, so its timestamp is taken when the call is
        // made, not when the upload runs.
        val session = Session(name, info, Utilities.getTimeStamp(), device, deviceInfo?.location, deviceInfo?.pseudoId)

        GlobalScope.launch(Dispatchers.IO) {

        // A second call that arrives during the first one waits here. Once the first call clears
        // the flag, the waiting call skips straight to the session upload.
        firstTime.withLock {
        if(isFirstTime)
        {

            val referrerClient = InstallReferrerClient.newBuilder(activity).build()

            // coroutineScope waits for the referrer lookup to finish, so the user sent below
            // already carries the referrer fields.
            coroutineScope {
                launch(handler) {
                    try {
                        val referrer = async {
                            referrerClient.awaitTaskResult()
                        }

                        val referrerResult = referrer.await()

                        user.traffic_source = referrerResult.installReferrer
                        // The referrer gives seconds, and they are scaled to milliseconds before
                        // conversion, for example 5 s becomes 5000 ms.
                        user.install_begin_timestamp_seconds = (referrerResult.installBeginTimestampSeconds * 1000).toTimeStamp()
                        user.referrer_click_timestamp_seconds = (referrerResult.referrerClickTimestampSeconds * 1000).toTimeStamp()

                        deviceInfo?.referrer = referrerResult.installReferrer

                    } catch (e: Throwable) {
                        // A failed lookup is only logged. The package and user uploads still run,
                        // without referrer data.
                        e.message?.let { Logger.d(it) }
                    }
                }
            }

                    try {
                        run {

                            val packageString =  Gson().toJson(mPackage)

                            // If deviceInfo is null, this throws and the catch below logs it,
                            // which leaves isFirstTime true.
                            val checkSumPackage = Utilities.generateHash(packageString!!, deviceInfo!!)

                            val packageResponse = eventAPI.addPackageAuth(
                                    mPackage, MultivariateAPI.TOKEN, System.currentTimeMillis(), checkSumPackage
                            )

                            Logger.d(deviceInfo?.adId ?: "Ad Id not Available")

                            user.ad_id = deviceInfo?.adId

                            // 409 means the package is already registered
                            if (packageResponse.isSuccessful || packageResponse.code() == 409) {

                                Logger.d("onResponsePackage:" + packageResponse.message())

                                val userString =  Gson().toJson(user)

                                val checkSumUser = Utilities.generateHash(userString!!, deviceInfo)

                                val userResponse = eventAPI.addUserAuth(
                                        user,
                                        activity.packageName,
                                        MultivariateAPI.TOKEN,
                                        System.currentTimeMillis(),
                                        checkSumUser
                                )

                                // The user is uploaded only after the package is accepted or
                                // already exists. A 400 response also counts as done.
                                if (userResponse.isSuccessful || userResponse.code() == 400) {
                                    isFirstTime = false
                                }
                            }

                        }
                    } catch (t: Throwable) {
                        Logger.d("Error Occurred " + t.message)
                    }
                }
        }


                // This runs on every call, after the lock is released and after any first-time
                // uploads in this same coroutine have finished.
                try {
                    val sessionJson = JsonParser.parseString(Gson().toJson(session))

                    // The checksum is taken from the session after it passes through JsonParser.parseString and
                    // back, not from the first serialized string.
                    val checkSum = Utilities.generateHash(Gson().toJson(sessionJson)!!, deviceInfo!!)

                    val response = eventAPI.addSessionAuth(session, activity.packageName, deviceInfo?.deviceId, MultivariateAPI.TOKEN!!, System.currentTimeMillis(), checkSum)

                    if (response.isSuccessful) {
                        Logger.d("onReceiveActivityEvent: " + response.message())
                    }

                } catch (t: Throwable) {
                    t.printStackTrace()
                    Logger.d("Error Occurred " + Unit)
                }

                // When no value is stored, the default of true means the token is not fetched
                // here. A fetch happens only after sendTokenToServer has recorded a failure.
                val logged = db.getValue("is_fcm_logged", true) as Boolean

                if (!logged) {

                try {
                    // await suspends until the messaging token Task completes, and throws if the
                    // Task fails. The catch below handles that.
                    val token = FirebaseMessaging.getInstance().token.await()
                    sendTokenToServer(token)
                } catch (t: Throwable) {
                    Logger.d("Error Connecting " + t.message)
                }

            }
        }
    }

    /**
     * The response is not checked, so a rejected notification event is not retried.
     */
    fun logNotificationEvent(notification: NotificationEntity){

    Logger.d(notification.toString())

    // This catch covers only starting the coroutine. Errors thrown while the request runs reach the
    // handler instead.
    try {

    GlobalScope.launch(Dispatchers.IO + handler) {

    coroutineScope {
        launch(handler) {

            val resultStr =  Gson().toJson(notification)
            val eventJson = JsonParser.parseString(resultStr)
            // Like the session, the checksum is taken from the JSON after it has been parsed and
            // written out again.
            val checkSum = Utilities.generateHash(Gson().toJson(eventJson)!!, deviceInfo!!)
            eventAPI.logEventAuth(notification, deviceInfo?.packageName, deviceInfo?.deviceId, MultivariateAPI.TOKEN!!, System.currentTimeMillis(), checkSum)
        }
    }
}
    }catch (t: Throwable){
        Logger.d("Exception Occurred ${t.message}")
    }

}

    /**
     * This is the same flow as logEvent, but it posts to the key-value event endpoint.
     */
    fun logUserEvent(event : UserEvent){

        try {

            GlobalScope.launch(Dispatchers.IO + handler) {

                coroutineScope {
                    launch(handler) {


                        val eventJson = JsonParser.parseString(Gson().toJson(event))

                        val checkSum = Utilities.generateHash(Gson().toJson(eventJson)!!, deviceInfo!!)

                        eventAPI.logUserKeyValueEventAuth(event, deviceInfo?.packageName, deviceInfo?.deviceId, MultivariateAPI.TOKEN!!, System.currentTimeMillis(), checkSum)
                    }
                }
            }
        }catch (t: Throwable){
            Logger.d("Exception Occurred ${t.message}")
        }
    }

    /**
     * Failures inside the launched coroutine go to handler and are only logged. The event is not
     * stored or retried.
     */
    fun logEvent(event: UserEvent){
        try{

        GlobalScope.launch(Dispatchers.IO + handler) {

            coroutineScope {
                launch(handler) {

            val eventJson = JsonParser.parseString(Gson().toJson(event))

            val checkSum = Utilities.generateHash(Gson().toJson(eventJson)!!, deviceInfo!!)

            eventAPI.logUserEventAuth(event, deviceInfo?.packageName, deviceInfo?.deviceId, MultivariateAPI.TOKEN!!, System.currentTimeMillis(), checkSum)

                }
            }
        }
        }catch(t : Throwable){
            Logger.d("Exception Occurred ${t.message}")
        }
    }

    /**
     * This handler is shared by the launches above. It only logs the error, so a failed upload is
     * dropped.
     */
    private val handler = CoroutineExceptionHandler { _, throwable ->
        Logger.d("Exception Occurred ${throwable.message}")
    }

    /**
     * The token is always stored locally before the upload. A non-success response sets
     * is_fcm_logged to false, so the next handleRequest call fetches the token again and resends
     * it. A thrown error leaves the flag unchanged.
     */
    fun sendTokenToServer(fcm_token: String) {

        GlobalScope.launch(Dispatchers.IO) {

            try {
                coroutineScope {
                    launch(handler) {

                        // With no device info, the method returns before the token is stored or
                        // the flag is touched.
                        if(deviceInfo == null) return@launch

                        db.storeData("fcm_token", fcm_token)

                        val json = Gson().toJson(FcmToken(fcm_token))

                        // Unlike the events, the checksum here is taken straight from the first
                        // serialized string.
                        val checkSum = Utilities.generateHash(json!!, deviceInfo)

                        val result = eventAPI.addTokenAuth(FcmToken(fcm_token), deviceInfo!!.packageName!!, deviceInfo!!.deviceId!!, MultivariateAPI.TOKEN!!, System.currentTimeMillis(), checkSum)

                        if (result.isSuccessful) {
                            db.storeData("is_fcm_logged", true)
                            return@launch
                        } else {
                            db.storeData("is_fcm_logged", false)
                            Logger.d("Error Connecting to Server..." + result.message())
                        }
                    }
                }
            } catch (e: Throwable) {

                Logger.d("Error Occurred " + e.message)
            }

        }
    }

}
