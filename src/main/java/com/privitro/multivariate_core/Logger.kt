/*
 * Writes debug lines under the "Multivariate" tag when logging is on; IS_LOG is read once, at
 * Logger's first use.
 */
package com.privitro.multivariate_core

import android.util.Log

internal object Logger {
    private val LOG = MultivariateAPI.IS_LOG

    fun d(message: String) {
        if (LOG)
            Log.d("Multivariate", message)
    }

    fun d(suffix: String, message: String) {
        if (LOG)
            Log.d("Multivariate", "$suffix -> $message")
    }

    fun d(message: String, t: Throwable) {
        if (LOG)
            Log.d("Multivariate", message, t)
    }
}
