package com.privitro.multivariate_core.models

/**
 * Core metadata holder.
 */
data class CoreMetaData(
    var id: String? = null
)
