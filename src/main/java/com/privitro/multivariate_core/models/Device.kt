package com.privitro.multivariate_core.models

/**
 * Device metadata.
 * NOTE: All fields are nullable with null defaults.
 */
data class Device(
    val sdk_version: String? = null,
    val app_version: String? = null,
    val manufacturer: String? = null,
    val model_name: String? = null,
    val build_host: String? = null,
    val ip_address: String? = null,
    val build_board: String? = null,
    val language: String? = null,
    val carrier: String? = null,
    val os: String? = null,
    val mv_version: String? = null,
    val build_id: String? = null,
    val bootloader: String? = null,
    val brand: String? = null,
    val device: String? = null,
    val fingerprint: String? = null,
    val hardware: String? = null,
    val product: String? = null,
    val tag: String? = null,
    val type: String? = null,
    val user: String? = null
)
