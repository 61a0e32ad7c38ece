/*
 * Failure, success and total counts from a response; Gson leaves an absent count null.
 */
package de.melretix.wlvp.base.model.service.rest.response

import com.google.gson.annotations.SerializedName

data class MetaData(
    @SerializedName("failure")
    val failure: Int? = null,
    @SerializedName("success")
    val success: Int? = null,
    @SerializedName("total")
    val total: Int? = null
)
