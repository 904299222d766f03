/*
 * Filters lifecycle callbacks by event name before handing them to the one Callbacks held by the
 * Builder. The Builder is kept by reference, so later calls to its setters still change which
 * events pass and who receives them. Each register call adds one more application listener, so
 * calling it twice passes every event on twice. Each FragmentActivity created after register also
 * gets the shared fragment listener, but only if fragment events were set when that activity was
 * created.
 */
package events

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Passes the application's activity and fragment lifecycle events ("CREATE", "START", "RESUME",
 * "PAUSE", "STOP", "SAVE_INSTANCE_STATE", "DESTROY") on to one [Callbacks], each only when its
 * set holds it.
 */
class EventHub private constructor(private val builder: Builder) {

    interface Callbacks {
        fun onReceiveActivityEvent(activity: Activity, event: String, bundle: Bundle?)
        fun onReceiveFragmentEvent(fragment: Fragment, context: Context?, event: String, bundle: Bundle?)
    }

    class Builder(internal val application: Application) {
        internal var recursive = false
        /**
         * Names are matched exactly against the strings passed below, such as "RESUME", and an
         * empty set, the default, lets nothing through.
         */
        internal var activityEvents: Set<String> = emptySet()
        internal var fragmentEvents: Set<String> = emptySet()
        /**
         * With no callbacks set, matching events are dropped silently by the safe call.
         */
        internal var callbacks: Callbacks? = null

        /** Whether fragments nested in other fragments report too. */
        fun recursive(recursive: Boolean) = apply { this.recursive = recursive }
        fun activityEvents(events: Set<String>) = apply { this.activityEvents = events }
        fun fragmentEvents(events: Set<String>) = apply { this.fragmentEvents = events }
        fun callbacks(callbacks: Callbacks) = apply { this.callbacks = callbacks }
        fun build() = EventHub(this)
    }

    private fun activityEvent(activity: Activity, event: String, bundle: Bundle?) {
        if (event in builder.activityEvents) builder.callbacks?.onReceiveActivityEvent(activity, event, bundle)
    }

    private fun fragmentEvent(fragment: Fragment, event: String, bundle: Bundle?) {
        // fragment.context is read when the event fires and is null while the fragment has no
        // host.
        if (event in builder.fragmentEvents) builder.callbacks?.onReceiveFragmentEvent(fragment, fragment.context, event, bundle)
    }

    /**
     * One listener object serves every activity's fragment manager; it keeps no per-activity
     * state, so sharing it needs no extra bookkeeping.
     */
    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) = fragmentEvent(f, "CREATE", savedInstanceState)
        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) = fragmentEvent(f, "START", null)
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) = fragmentEvent(f, "RESUME", null)
        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) = fragmentEvent(f, "PAUSE", null)
        override fun onFragmentStopped(fm: FragmentManager, f: Fragment) = fragmentEvent(f, "STOP", null)
        override fun onFragmentSaveInstanceState(fm: FragmentManager, f: Fragment, outState: Bundle) = fragmentEvent(f, "SAVE_INSTANCE_STATE", outState)
        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) = fragmentEvent(f, "DESTROY", null)
    }

    /** Starts passing events on, from the next activity created. */
    fun register() {
        builder.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // This check runs only when an activity is created. Activities created before
                // register, and activities that are not a FragmentActivity, report only activity
                // events.
                if (activity is FragmentActivity && builder.fragmentEvents.isNotEmpty()) {
                    activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, builder.recursive)
                }
                activityEvent(activity, "CREATE", savedInstanceState)
            }
            override fun onActivityStarted(activity: Activity) = activityEvent(activity, "START", null)
            override fun onActivityResumed(activity: Activity) = activityEvent(activity, "RESUME", null)
            override fun onActivityPaused(activity: Activity) = activityEvent(activity, "PAUSE", null)
            override fun onActivityStopped(activity: Activity) = activityEvent(activity, "STOP", null)
            // outState is the Bundle being saved, passed on so the callback can read or add to it
            // before it is stored.
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = activityEvent(activity, "SAVE_INSTANCE_STATE", outState)
            override fun onActivityDestroyed(activity: Activity) = activityEvent(activity, "DESTROY", null)
        })
    }
}
