/*
 * Describes a target account as a Gson-mapped record keyed by the numbers 1 to 9, holding bank
 * identifiers, the owner name and a postal address.
 */
package de.melretix.module.tpp.model.service

import com.google.gson.annotations.SerializedName

/**
 * Reading accepts either the number or the named key, e.g. "7" or "zipCode"; writing always uses
 * the number, and absent keys leave null.
 */
data class MwTppTargetAccount(

    @SerializedName(value = "1", alternate = ["iban"])
    val iban: String? = null,

    @SerializedName(value = "2", alternate = ["bic"])
    val bic: String? = null,

    @SerializedName(value = "3", alternate = ["bankName"])
    val bankName: String? = null,

    @SerializedName(value = "4", alternate = ["ownerName"])
    val ownerName: String? = null,

    @SerializedName(value = "5", alternate = ["street"])
    val street: String? = null,

    @SerializedName(value = "6", alternate = ["streetno"])
    val streetno: String? = null,

    @SerializedName(value = "7", alternate = ["zipCode"])
    val zipCode: String? = null,

    @SerializedName(value = "8", alternate = ["city"])
    val city: String? = null,

    @SerializedName(value = "9", alternate = ["country"])
    val country: String? = null

)
