/*
 * Holds a place from city up to sub-continent; any part may be null.
 */
package com.privitro.multivariate_core.models

data class Location(
    val city: String?,
    val state: String?,
    val country: String?,
    val continent: String?,
    val sub_continent: String?
)
