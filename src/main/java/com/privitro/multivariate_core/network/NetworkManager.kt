/*
 * Each call to getNetworkAPI builds a new Retrofit client and EventAPI proxy. The !! throws
 * NullPointerException while MultivariateAPI.HOST is null, and Retrofit rejects a base URL that
 * does not end in a slash.
 */
package com.privitro.multivariate_core.network

import com.privitro.multivariate_core.MultivariateAPI
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the analytics server's client on MultivariateAPI.HOST. */
internal object NetworkManager {
    fun getNetworkAPI(): EventAPI = Retrofit.Builder()
        .baseUrl(MultivariateAPI.HOST!!)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(EventAPI::class.java)
}
