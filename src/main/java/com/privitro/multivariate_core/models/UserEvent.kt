/*
 * Pairs a non-null value with an optional key and type.
 */
package com.privitro.multivariate_core.models

data class UserEvent(val key: String?, val value: Any, val type: String?) {

    /**
     * Leaves both key and type null.
     */
    constructor(value: Any): this(null, value,  null)
    constructor(key: String?, value: Any): this(key, value, null)
}
