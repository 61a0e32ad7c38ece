/*
 * Links an account number to a condition id; Gson leaves missing keys null despite non-null types.
 */
package de.melretix.brokeragepricing.base.model.service.response

import com.google.gson.annotations.SerializedName

data class DepotCondition(
    @SerializedName("accountNumber")
    val accountNumber: String,
    @SerializedName("conditionId")
    val conditionId: String
)
