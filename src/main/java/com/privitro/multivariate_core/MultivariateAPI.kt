/*
 * Acts as the SDK's single entry point: Builder.build checks the host and token, and the
 * constructor saves them with the application in companion fields, registers itself as the shared
 * instance and hooks lifecycle callbacks through EventHub. Events go out through RequestManager,
 * tagged with a simple type when a name is given. A review flag under the key "trigger" in EventDB
 * links three calls: trigger writes it from the listener's answer, triggeredReview(true) clears
 * it, and showReview reads it. Building must come first, because getInstance, showReview, trigger
 * and triggeredReview all rely on state set in the constructor.
 */
package com.privitro.multivariate_core

import android.app.Application
import android.content.Context
import com.privitro.multivariate_core.db.EventDB
import com.privitro.multivariate_core.models.DeviceInfo
import com.privitro.multivariate_core.models.UserEvent
import com.privitro.multivariate_core.network.RequestManager
import events.EventHub
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class MultivariateAPI private constructor(builder: Builder, context: Context) {

    private var fcmListener : FcmListener? = null

    /**
     * Work runs on the IO dispatcher; handler only logs exceptions thrown inside trigger's
     * coroutine.
     */
    private val scope : CoroutineScope = CoroutineScope(Dispatchers.IO)
    private val handler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        Logger.d("Caught $exception") }

    private var application:Application? = null

    var deviceInfo:DeviceInfo? = null

    private var isLogEnabled = false

    interface  ReviewTriggerListener {
        fun triggerReview():Boolean
    }

   private var reviewTriggerListener: ReviewTriggerListener? = null

    interface  FcmListener {
        fun getToken(token:String)
    }

    /**
     *
     * Fetch application context
     *
     */

    val applicationContext: Context?
        get() {
            // Reads the companion APP, not this instance's field, so a null APP makes the !!
            // throw, and the catch turns that into a logged null.
            try{
                return APP!!.applicationContext
            }catch (e: Exception) {
                Logger.d("Multivariate SDK isn't initialized yet. Please use MultivariateAPI.Builder(Application) ${e.message}")
                return null
            }
        }



    fun pushEvent(name:String,value:Any){
        var type:String? = null
        // Only Int, String and Double get a tag, so pushEvent("score", 3.5) sends "3.5" tagged
        // "decimal", while a Long or Float is sent with a null type.
        type = if(value is Int){
            "int"
        }else if(value is String){
            "str"
        }else if(value is Double){
            "decimal"
        }else null
        RequestManager.logUserEvent(UserEvent(name,value.toString(), type))
    }

    fun setFCM(fcm_token:String){
        // The token is stored before the listener is notified, and a listener set later is not
        // told about a token passed earlier.
        FCM_TOKEN = fcm_token
        if(fcmListener != null) fcmListener!!.getToken(fcm_token)
    }

    fun setFcmListener(fcmListener: FcmListener){
        this.fcmListener = fcmListener
    }

    /***
     *
     * Set Review Trigger Listener
     *
     *
    ***/


    fun setListener(listener: ReviewTriggerListener){
        this.reviewTriggerListener = listener
    }

    fun showReview():Boolean{
        val cache: EventDB =  EventDB.getInstance(application!!.applicationContext)
        // True is passed as the second argument, and the cast throws if the stored value is not a
        // Boolean.
        return (cache.getValue("trigger",true) as Boolean)
    }

    fun trigger(){
        Logger.d("Trigger")
        val cache: EventDB =  EventDB.getInstance(application!!.applicationContext)
        scope.launch(handler) {
            coroutineScope {
                // The stored value is the opposite of the listener's answer: true stores false, so
                // showReview then returns false, while false or no listener stores true.
                if(reviewTriggerListener?.triggerReview() == true){
                    cache.storeData("trigger",false)
                }else{
                    cache.storeData("trigger",true)
                }
            }
        }
    }

    fun triggeredReview(status:Boolean){
        val cache: EventDB =  EventDB.getInstance(application!!.applicationContext)
        scope.launch {
            coroutineScope {
                // Only a true status writes, setting the flag to false, and false leaves the
                // stored value as it was.
                if(status){
                    cache.storeData("trigger",false)
                }
            }
        }
    }

    /**
     * Push CUSTOM Event to Multivariate
     */
    fun pushEvent(value:Any) {
        RequestManager.logEvent(UserEvent(value = value))
    }

    init {
        IS_LOG = builder.isLogEnabled
        // The cast throws ClassCastException if the context's applicationContext is not an
        // Application.
        application = context.applicationContext as Application
        this.isLogEnabled = builder.isLogEnabled
        this.deviceInfo = DeviceInfo()
        // Device info is read from the builder's own context, not from the cast application.
        deviceInfo!!.initDeviceInfo(builder.context)
        sharedInstance = this
        APP = application
        HOST = builder.host
        TOKEN = builder.token
        this.reviewTriggerListener = builder.listener
        // Registers activity RESUME, CREATE and PAUSE and fragment RESUME events, non-recursively,
        // with Listener as the callback target.
        EventHub.Builder(application!!)
            .recursive(false)
            .activityEvents(setOf(
                "RESUME",
                "CREATE",
                "PAUSE"))
            .fragmentEvents(setOf("RESUME"))
            .callbacks(com.privitro.multivariate_core.Listener).build().register()
    }


    /**
     * Init library builder
     */
    class Builder(internal val context: Context) {
        internal var host:String? = null
        internal var token:String? = null
        internal var isLogEnabled = false
        internal var listener:ReviewTriggerListener? = null
        fun setHost(host:String):Builder{
            this.host = host
            return this
        }
        fun setToken(token:String):Builder{
            this.token = token
            return this
        }
        fun setLogEnable(isLogEnabled:Boolean):Builder{
            this.isLogEnabled = isLogEnabled
            return this
        }

        fun setReviewTriggerListener(listener: ReviewTriggerListener?):Builder{
            this.listener = listener
            return this
        }
        fun build():MultivariateAPI{
            // The companion HOST and TOKEN are overwritten even when the check below throws.
            HOST = host
            TOKEN = token
            // A host or token that was never set stops the build here.
            if(HOST == null || TOKEN == null ) {
                throw RuntimeException("Host or Token is not initialized")
            }
            return MultivariateAPI(this,context)
        }
    }


    companion object {

        private const val TAG:String = "MultivariateAPI"

        @Volatile
        internal var IS_LOG = true
        @Volatile
        internal var HOST: String? = null

        @Volatile
        internal var TOKEN: String? = null
        @Volatile
        internal var FCM_TOKEN: String? = null
        @Volatile
        internal var APP: Application? = null

        @Volatile
        private var sharedInstance: MultivariateAPI? = null

        /**
         * Set through setAppForeground; the JvmName keeps its JVM signature from clashing with
         * this property's own generated setter.
         */
        @Volatile
        var appForeground:Boolean = false

        @JvmStatic
        @Synchronized
        fun getInstance() :MultivariateAPI {
            // Throws until a constructor has run and set sharedInstance.
            return  sharedInstance ?: throw RuntimeException("Multivariate SDK isn't initialized yet. Please use MultivariateAPI.Builder(Application)")
        }

        fun createInstance(application:Application,id:String,
                           token: String, isLogEnabled:Boolean,
                           listener:ReviewTriggerListener? = null): MultivariateAPI {
            // An existing instance is returned as is, and the new id, token, log flag and listener
            // are then ignored.
            val instance = sharedInstance ?: MultivariateAPI.Builder(application.applicationContext)
                .setHost(id).setToken(token)
                .setReviewTriggerListener(listener)
                .setLogEnable(isLogEnabled).build()
            return  instance
        }

        fun isAppForeground():Boolean{
            return appForeground
        }

        @JvmStatic
        @JvmName("setAppForeground1")
        fun setAppForeground(foreground: Boolean){
            appForeground = foreground
        }

    }


}
