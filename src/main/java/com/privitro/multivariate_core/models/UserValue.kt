/*
 * Wraps a single non-null string as a read-only value.
 */
package com.privitro.multivariate_core.models

data class UserValue(
    val value: String
)
