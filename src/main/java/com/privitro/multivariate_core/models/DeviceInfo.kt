/*
 * A plain holder of device and app facts that initDeviceInfo fills in one pass from the given
 * Context, the Build constants, the default Locale and the telephony service. Callers must run
 * initDeviceInfo before reading the other fields, because until then they are all null. The
 * referrer field is never set there, so it keeps whatever a caller assigns. The fields are public
 * vars, so a caller can overwrite any value after initialisation.
 */
package com.privitro.multivariate_core.models

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * What the SDK reports of the device and the app. The advertising id, the pseudo id and the
 * location stay null: no client that gives them is in the app.
 */
class DeviceInfo {
    var deviceId: String? = null
    var packageName: String? = null
    var referrer: String? = null
    var adId: String? = null
    var pseudoId: String? = null
    var location: Location? = null
    var sdkVersion: String? = null
    var versionName: String? = null
    var manufacturer: String? = null
    var model: String? = null
    var host: String? = null
    var board: String? = null
    var device: String? = null
    var language: String? = null
    var carrier: String? = null
    var osName: String? = null
    var libraryVersion: String? = null
    var buildId: String? = null
    var bootloader: String? = null
    var brand: String? = null
    var hardware: String? = null
    var fingerprint: String? = null
    var product: String? = null
    var tag: String? = null
    var type: String? = null
    var user: String? = null

    fun initDeviceInfo(context: Context) {
        deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        packageName = context.packageName
        // Looking up the app's own package with flags 0 returns only the basic package info, which
        // is enough to read versionName.
        versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        sdkVersion = Build.VERSION.SDK_INT.toString()
        // A device whose Build.VERSION.RELEASE is "13" gets osName "Android 13", while sdkVersion
        // above holds the API level as text, such as "33".
        osName = "Android " + Build.VERSION.RELEASE
        libraryVersion = LIBRARY_VERSION
        manufacturer = Build.MANUFACTURER
        model = Build.MODEL
        host = Build.HOST
        board = Build.BOARD
        device = Build.DEVICE
        buildId = Build.ID
        bootloader = Build.BOOTLOADER
        brand = Build.BRAND
        hardware = Build.HARDWARE
        fingerprint = Build.FINGERPRINT
        product = Build.PRODUCT
        tag = Build.TAGS
        type = Build.TYPE
        user = Build.USER
        // Only the language code of the default locale is kept, for example "en" for English
        // (United States), without the country.
        language = Locale.getDefault().language
        // The safe cast and safe call leave carrier null when the system returns no telephony
        // service.
        carrier = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.networkOperatorName
    }

    companion object {
        /**
         * Reported as libraryVersion; as a compile-time constant it changes only when the source
         * changes.
         */
        const val LIBRARY_VERSION = "1.0"
    }
}
