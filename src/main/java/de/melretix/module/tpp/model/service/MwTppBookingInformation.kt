/*
 * Holds the details of one payment for Gson mapping. When written out, each property uses its
 * numeric key, such as "2" for amount. When read, the property name is also accepted, so both
 * compact and named JSON parse into the same object.
 */
package de.melretix.module.tpp.model.service

import com.google.gson.annotations.SerializedName

import de.melretix.module.tpp.model.Currency
import de.melretix.module.tpp.model.TppPaymentType

import java.math.BigDecimal

/**
 * As a data class, it compares and hashes by all sixteen properties and offers copy. Amount is the
 * only property without a default and with a non-null type. The numeric keys must stay unique and
 * unchanged so that JSON written earlier still reads back.
 */
data class MwTppBookingInformation(
    @SerializedName(value = "1", alternate = ["paymentType"]) val paymentType: TppPaymentType? = null,
    @SerializedName(value = "2", alternate = ["amount"]) val amount: BigDecimal,
    @SerializedName(value = "3", alternate = ["currency"]) val currency: Currency? = null,
    @SerializedName(value = "4", alternate = ["dayOfExecution"]) val dayOfExecution: MwExecutionDays? = null,
    @SerializedName(value = "5", alternate = ["dateFirstExecution"]) val dateFirstExecution: String? = null,
    @SerializedName(value = "6", alternate = ["dateLastExecution"]) val dateLastExecution: String? = null,
    @SerializedName(value = "7", alternate = ["executionPeriod"]) val executionPeriod: MwExecutionPeriodicity? = null,
    @SerializedName(value = "8", alternate = ["executionDate"]) val executionDate: String? = null,
    @SerializedName(value = "9", alternate = ["purpose1"]) val purpose1: String? = null,
    @SerializedName(value = "10", alternate = ["purpose2"]) val purpose2: String? = null,
    @SerializedName(value = "11", alternate = ["purpose3"]) val purpose3: String? = null,
    @SerializedName(value = "12", alternate = ["purpose4"]) val purpose4: String? = null,
    @SerializedName(value = "13", alternate = ["targetAccount"]) val targetAccount: List<MwTppTargetAccount>? = null,
    @SerializedName(value = "14", alternate = ["endToEndReference"]) val endToEndReference: String? = null,
    @SerializedName(value = "15", alternate = ["productType"]) val productType: String? = null,
    @SerializedName(value = "16", alternate = ["chargeBearer"]) val chargeBearer: String? = null,
)
