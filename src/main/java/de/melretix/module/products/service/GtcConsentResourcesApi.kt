/*
 * Fetches consent details as a string map from a URL the caller supplies, returned as a Call that
 * has not yet run.
 */
package de.melretix.module.products.service

import java.util.HashMap

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface GtcConsentResourcesApi {

    @GET
    fun getConsentDetails(
        @Url url: String
    ): Call<HashMap<String, String?>>
}
