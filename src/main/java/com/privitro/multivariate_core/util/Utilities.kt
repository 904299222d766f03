/*
 * Collects stateless helpers: Asia/Kolkata timestamps, HMAC-SHA256 signing with lowercase or
 * uppercase hex output, a location-permission check, a request hash built from
 * MultivariateAPI.TOKEN and device fields, and a one-shot read of the install referrer that also
 * stores it in default SharedPreferences. getReferrer suspends until the referrer listener
 * answers; the others return at once.
 */
package com.privitro.multivariate_core.util

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

import android.preference.PreferenceManager

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager

import com.privitro.multivariate_core.Logger
import com.privitro.multivariate_core.MultivariateAPI
import com.privitro.multivariate_core.models.DeviceInfo

import kotlinx.coroutines.CompletableDeferred

import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.sql.Timestamp

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

object Utilities {
    /**
     * Converts Current TimeStamp to date and time
     *
     * @return yyyy-MM-dd:HH-mm-ss format String of Asia/Kolkata Timezone
     */

    fun getTimeStamp(): String {
        val dateTime = DateTime.now().withZone(DateTimeZone.forID("Asia/Kolkata"))
        // Joda pattern with 24-hour hours and dashes inside the time part, rendered in Kolkata
        // wall-clock time whatever the device zone is.
        return dateTime.toString("yyyy-MM-dd:HH-mm-ss")
    }

    /**
     * Get Current TimeStamp
     *
     * @return Unix TimeStamp in Long type
     */
    fun getUnix(): Long {
        val dateTime = DateTime.now().withZone(DateTimeZone.forID("Asia/Kolkata"))
        return dateTime.millis
    }

    /**
     * Computes an HMAC
     * @param [algorithm] - HMAC ALGORITHM
     * @param [key] - key bytes
     * @param [data] - data bytes
     * Returns raw HMAC bytes
     */
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun hmac(algorithm: String?, key: ByteArray?, data: ByteArray?): ByteArray {
        val mac = Mac.getInstance(algorithm)
        // A null key makes SecretKeySpec throw IllegalArgumentException, which is not among the
        // declared exceptions.
        mac.init(SecretKeySpec(key, algorithm))
        return mac.doFinal(data)
    }

    fun bytesToHex(bytes: ByteArray): String {
        val hexArray = "0123456789abcdef".toCharArray()
        val hexChars = CharArray(bytes.size * 2)
        for (j in bytes.indices) {
            var v = bytes[j].toInt()
            // Masking undoes sign extension so negative bytes index the table correctly: byte -1
            // becomes 255 and prints "ff", while 0x3C splits into 3 and 12, giving "3c".
            v = v and 0xFF
            hexChars[j * 2] = hexArray[v ushr 4]
            hexChars[j * 2 + 1] = hexArray[v and 0x0F]
        }
        return String(hexChars)
    }

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun generateHmac256(message: String, key: ByteArray?): String {
        val msgData = message.toByteArray(Charsets.UTF_8)
        // The message is encoded as UTF-8 and the digest printed in lowercase hex, 64 characters
        // for SHA-256's 32 bytes.
        return bytesToHex(hmac("HmacSHA256", key, msgData))
    }

    /**
     * True only when both fine and coarse location are granted; either one alone gives false.
     */
    fun checkLocationPermission(context: Context): Boolean =
        (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED // Fine Location
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)//Coarse Location

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun createSignature(data: String, key: String): String {
        // Get an hmac_sha256 Mac instance and initialize with the signing key
        val mac = Mac.getInstance("HmacSHA256")
        // Kotlin's toByteArray defaults to UTF-8, for the key here and for the data below.
        mac.init(SecretKeySpec(key.toByteArray(), "HmacSHA256"))
        // Compute the hmac on input data bytes
        val rawHmac: ByteArray = mac.doFinal(data.toByteArray())
        // Convert raw bytes to Hex
        val signBuilder = StringBuilder()
        // %02X on a Byte prints its unsigned value in two uppercase digits, so -1 gives "FF"; for
        // equal key bytes the output matches generateHmac256 except for letter case.
        for (x in 0 until rawHmac.size) signBuilder.append(
            String.format("%02X", rawHmac[x])
        )
        return signBuilder.toString()
    }

     fun generateHash(json: String, deviceInfo: DeviceInfo) : String{
        // The key takes the current millisecond, so the same json and device get a fresh key on
        // each call; it is built before TOKEN!! below, which throws when TOKEN is null.
        val hashkey = (MultivariateAPI.TOKEN + System.currentTimeMillis()).trim()
        // A null packageName adds nothing rather than the text "null".
        val encryptKey =  deviceInfo.deviceId + (deviceInfo.packageName ?: "") + MultivariateAPI.TOKEN!!
        val data = (json+encryptKey)
        return Hmac.hmacSha(hashkey, data, "HmacSHA256")
    }

    suspend fun getReferrer(context: Context?): String? {
        // The three entries written below persist across calls, and apply writes them
        // asynchronously.
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = preferences.edit()

        val referrerClient = InstallReferrerClient.newBuilder(context).build()
        var res: String? = null
        val answer = CompletableDeferred<String?>()
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        if (referrerClient.isReady) {
                            editor.putString(
                                "referrer",
                                referrerClient.installReferrer.installReferrer
                            )
                            // Click and install times arrive in seconds and are scaled to
                            // milliseconds for Timestamp, whose toString gives JDBC escape text in
                            // the device's default zone.
                            editor.putString(
                                "click_ts",
                                Timestamp(referrerClient.installReferrer.referrerClickTimestampSeconds * 1000).toString()
                            )
                            editor.putString(
                                "install_ts",
                                Timestamp(referrerClient.installReferrer.installBeginTimestampSeconds * 1000).toString()
                            )
                            editor.apply()

                            res = referrerClient.installReferrer.installReferrer
                            Logger.d("From Util Class $res")
                            referrerClient.endConnection()
                        }
                    }
                }
                // The referrer read above; null for any other answer or a client that isn't ready.
                answer.complete(res)
            }

            override fun onInstallReferrerServiceDisconnected() {
                // CompletableDeferred keeps only the first completion, so a disconnect after setup
                // finished leaves the earlier answer in place, while one before it makes the call
                // return null.
                answer.complete(null)
            }
        })
        // Waits for the listener's answer.
        return answer.await()
    }

}
