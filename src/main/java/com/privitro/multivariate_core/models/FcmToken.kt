package com.privitro.multivariate_core.models

/**
 * FCM token holder.
 */
data class FcmToken(
    val fcm_token: String?
)
