/*
 * Pairs a country code with a tin value for Gson; either may be null.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

data class MwCrmTinInfo(

    @SerializedName("countryCode")
    val countryCode: String? = null,

    @SerializedName("tin")
    val tin: String? = null
)
