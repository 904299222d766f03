/*
 * Records one notification event; only event and clicked_time must be non-null, all other fields
 * accept null.
 */
package com.privitro.multivariate_core.models

data class NotificationEntity(
    val messageid: String?,
    val campaign: String?,
    val type: String?,
    val event: String,
    val clicked_time:Long
)
