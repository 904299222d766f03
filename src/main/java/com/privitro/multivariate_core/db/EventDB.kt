/*
 * Keeps one process-wide SharedPreferences store for small string and boolean flags. getInstance
 * builds the single EventDB under a lock, and its init opens the private prefs and publishes the
 * instance. getValue and storeData use the companion fields, so getInstance must run first.
 */
package com.privitro.multivariate_core.db

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.privitro.multivariate_core.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

const val PREFERENCE_NAME = "mv_event_db"

/**
 * EventDB: stores minimal prefs (like "trigger") in a SharedPreferences-backed DB.
 */
class EventDB private constructor(context: Context) {

    init {
        Logger.d("EventDB INIT")
        SHARED_PREF = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        // The context passed in must itself be the Application, or this cast throws.
        APP = context as Application
        // Assigned once the prefs are set, so another thread that sees INSTANCE can read them.
        INSTANCE = this
    }

    fun getValue(key: String, isBoolean: Boolean): Any? {
        // A missing string key makes the String cast fail, and the catch turns that, like any read
        // error, into null.
        return try {
            if (isBoolean) SHARED_PREF!!.getBoolean(key, false)
            else SHARED_PREF!!.getString(key, null) as String
        } catch (e: Exception) {
            Logger.d("EventDB Error Occurred ${e.message}")
            null
        }
    }

    fun shouldTriggerEvent(): Boolean {
        // Reads the boolean key "trigger", which is false until stored.
        return INSTANCE?.getValue("trigger", true) as Boolean
    }

    suspend fun <T, V> storeData(key: T, value: V) {
        withContext(Dispatchers.IO) {
            // Values that are neither String nor Boolean are skipped without a write.
            when (value) {
                is String -> SHARED_PREF!!.edit().putString(key as String, value).apply()
                is Boolean -> SHARED_PREF!!.edit().putBoolean(key as String, value).apply()
            }
        }
    }

    companion object {
        @Volatile
        private var SHARED_PREF: SharedPreferences? = null

        @Volatile
        private var INSTANCE: EventDB? = null

        @Volatile
        private var APP: Application? = null

        fun getInstance(context: Context): EventDB {
            // Checked again inside the lock so that two racing callers build only one EventDB.
            return INSTANCE ?: synchronized(this) {
                // the constructor registers itself as INSTANCE
                INSTANCE ?: EventDB(context)
            }
        }
    }
}
