/*
 * Groups users under an id and timestamp; every field is mutable and defaults to null.
 */
package com.privitro.multivariate_core.models

data class Package(
    var package_id: String?=null,
    var time_stamp: String?=null,
    var users:List<User>?=null,
)
