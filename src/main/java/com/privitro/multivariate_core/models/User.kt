/*
 * Holds one user's identifiers, install-referrer timestamps stored as strings, and lists of logs,
 * events, sessions and info.
 */
package com.privitro.multivariate_core.models

/**
 * Every property is a nullable var defaulting to null, so User() is empty.
 */
data class User(
    var pseudo_id: String? = null,
    var traffic_source: String? = null,
    var ad_id: String? = null,
    var latest_firebase_pseudo_id: String? = null,
    var referrer_click_timestamp_seconds: String? = null,
    var install_begin_timestamp_seconds: String? = null,
    var referrer_click_timestamp_server_seconds: String? = null,
    var install_begin_timestamp_server_second: String? = null,
    var logs: List<NotificationEntity>? = null,
    var events: List<UserEvent>? = null,
    var sessions: List<Session>? = null,
    var info: List<Info>? = null
)
