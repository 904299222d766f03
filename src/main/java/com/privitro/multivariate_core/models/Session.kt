/*
 * Pairs a screen name with a text timestamp; info, device, location and pseudo id default to null.
 */
package com.privitro.multivariate_core.models

data class Session(
    val screen:String,
    val info: Info? = null,
    val time_stamp: String,
    val device: Device? = null,
    val location: Location? = null,
    val latest_firebase_pseudo_id:String? = null
)
