/*
 * Gson-parsed fee rule; all fields are nullable because absent JSON keys stay null.
 */
package de.melretix.brokeragepricing.base.model.service.response

import com.google.gson.annotations.SerializedName

data class Condition(
    @SerializedName("baseFee")
    val baseFee: Double?,
    @SerializedName("commission")
    val commission: Double?,
    @SerializedName("minFee")
    val minFee: Double?,
    @SerializedName("maxFee")
    val maxFee: Double?
)
