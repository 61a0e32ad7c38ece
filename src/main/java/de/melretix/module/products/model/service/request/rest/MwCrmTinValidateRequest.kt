/*
 * Holds a country code and tin as a request body; unlike MwCrmTinInfo, both are required non-null
 * strings.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

data class MwCrmTinValidateRequest(

    @SerializedName("countryCode")
    val countryCode: String,

    @SerializedName("tin")
    val tin: String,
)
