/*
 * Groups stateless extension helpers: a suspending wrapper that turns the install-referrer
 * client's callback into one result, Gson conversion both ways, epoch-millisecond handling in the
 * Asia/Kolkata zone, two small string parsers, and a copy of DeviceInfo into the session Device
 * model. awaitTaskResult must be called from a coroutine; the others return straight away.
 */
package com.privitro.multivariate_core.util

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails

import com.privitro.multivariate_core.Logger
import com.privitro.multivariate_core.models.Device
import com.privitro.multivariate_core.models.DeviceInfo

import kotlinx.coroutines.suspendCancellableCoroutine

import com.google.gson.Gson

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

import kotlin.coroutines.resume

object Extensions {


    /**
     * Suspends until the referrer service answers. Resumes with the details only on OK while the
     * client is ready; any other response code, a client that isn't ready, a failed read and a
     * disconnect cancel the caller instead.
     */
    suspend fun InstallReferrerClient.awaitTaskResult(): ReferrerDetails = suspendCancellableCoroutine { cont ->
        val client = this
        // Every listener branch ends the connection before finishing the continuation, so the
        // client is released whichever way setup goes.
        this.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        if (client.isReady) {
                            try {
                                // The read sits inside try because the property call can throw,
                                // and it happens before endConnection so the details are taken
                                // while the client is still connected.
                                val response = client.installReferrer
                                client.endConnection()
                                cont.resume(response)
                            } catch (e: java.lang.Exception) {
                                Logger.d(e.message.toString())
                                client.endConnection()
                                cont.cancel()
                            }
                        } else {
                            client.endConnection()
                            cont.cancel()
                        }
                    }

                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                        client.endConnection()
                        cont.cancel()
                    }

                    InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                        client.endConnection()
                        cont.cancel()
                    }

                    else -> {
                        client.endConnection()
                        cont.cancel()
                    }
                }
            }

            // If this fires after the continuation already resumed, cancel has no effect on the
            // finished continuation and only the log line remains.
            override fun onInstallReferrerServiceDisconnected() {
                client.endConnection()
                cont.cancel()

                Logger.d("Install Referrer Disconnected")
            }
        })
    }


    /**
     * Builds a new Gson per call and serializes by the receiver's runtime class; a null receiver
     * yields Gson's JSON null text.
     */
    inline fun <reified T : Any?> T.serializeToJson(): String {
        return Gson().toJson(this)
    }

    fun Long.toTimeStamp(): String {
        // Reads the receiver as epoch milliseconds, moves it to Asia/Kolkata wall-clock time and
        // drops the zone, so the ISO text carries no offset.
        return DateTime(this).withZone(DateTimeZone.forID("Asia/Kolkata")).toLocalDateTime().toString()
    }

    fun String.clean(): String {
        // Keeps only the text before the first '{'; with no brace the whole string comes back,
        // e.g. "abc{x:1}" gives "abc".
        return this.split("{")[0]
    }

    //Remove None from timer
    fun String.toTimerLong(): Long? {
        // Any occurrence of "None" gives null; other text goes to toLong, so "42" gives 42 while
        // "4.2" throws NumberFormatException.
        return if (this.contains("None")) {
            null
        } else if (this != null) {
            this.toLong()
        } else {
            null
        }
    }


    @Suppress("unused")
    fun String.deserializeFromJson(toClass: Class<*>): Any? {
        return Gson().fromJson(this, toClass)
    }

    /**
     * Converting Any given time to Asia/Kolkata Timezone
     *
     * @return UnixTimeStamp in Long of Asia/Kolkata timezone
     */
    fun current(long: Long): Long {
        return DateTime(long).withZone(
            DateTimeZone.forID("Asia/Kolkata")
        ).millis
    }

    /**
     * The unnamed null is positional, so it must stay the sixth argument to bind to Device's sixth
     * parameter.
     */
    fun DeviceInfo.toSessionDevice(): Device = Device(
        sdk_version = this.sdkVersion,
        app_version = this.versionName,
        manufacturer = this.manufacturer,
        model_name = this.model,
        build_host = this.host,
        null,
        build_board = this.board,
        device = this.device,
        language = this.language,
        carrier = this.carrier,
        os = this.osName,
        mv_version = this.libraryVersion,
        build_id = this.buildId,
        bootloader = this.bootloader,
        brand = this.brand,
        hardware = this.hardware,
        fingerprint = this.fingerprint,
        product = this.product,
        tag = this.tag,
        type = this.type,
        user = this.user
    )
}
