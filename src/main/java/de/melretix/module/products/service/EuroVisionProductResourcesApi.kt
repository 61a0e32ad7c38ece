/*
 * Fetches product details and a country map from URLs supplied with each call; a returned Call
 * runs only once it is executed or enqueued.
 */
package de.melretix.module.products.service

import de.melretix.module.products.model.service.response.MwKycCountry

import java.util.HashMap

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface EuroVisionProductResourcesApi {

    @GET
    fun getProductsDetails(@Url url: String): Call<HashMap<String, String?>>

    @GET
    fun getCountriesList(@Url url: String): Call<HashMap<String, MwKycCountry>?>
}
