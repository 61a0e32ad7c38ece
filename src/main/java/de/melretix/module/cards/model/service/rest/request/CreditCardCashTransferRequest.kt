/*
 * Gson-serialized request body for a credit card cash transfer with an exact BigDecimal amount;
 * the three purpose lines, the TAN and txId may be null.
 */
package de.melretix.module.cards.model.service.rest.request

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

data class CreditCardCashTransferRequest(
    @SerializedName("accountNumber") val accountNumber: String,
    @SerializedName("amount") val amount: BigDecimal,
    @SerializedName("purpose1") val purpose1: String?,
    @SerializedName("purpose2") val purpose2: String?,
    @SerializedName("purpose3") val purpose3: String?,
    @SerializedName("valueDate") val valueDate: String,
    @SerializedName("tan") val tan: String?,
    @SerializedName("txId") val txId: String?
)
