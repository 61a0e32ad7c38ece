/*
 * Holds one customer account record for Gson mapping: each property is written under a numeric key
 * and read from either that key or its named alternate.
 */
package de.melretix.module.tpp.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.module.tpp.model.AccessLevel
import de.melretix.module.tpp.model.Currency

/**
 * Every property is nullable and defaults to null, so a payload with only "7" set yields just
 * iban; limits then stays null, not an empty list.
 */
data class MwTppCustomerAccount(

    @SerializedName(value = "1", alternate = ["accountno"])
    val accountno: String? = null,

    @SerializedName(value = "2", alternate = ["ownerName"])
    val ownerName: String? = null,

    @SerializedName(value = "3", alternate = ["accountCurrency"])
    val accountCurrency: Currency? = null,

    @SerializedName(value = "4", alternate = ["accessLevel"])
    val accessLevel: AccessLevel? = null,

    @SerializedName(value = "5", alternate = ["accountTypeDescription"])
    val accountTypeDescription: String? = null,

    @SerializedName(value = "6", alternate = ["backendOwnerNumber"])
    val backendOwnerNumber: String? = null,

    @SerializedName(value = "7", alternate = ["iban"])
    val iban: String? = null,

    @SerializedName(value = "8", alternate = ["bic"])
    val bic: String? = null,

    @SerializedName(value = "9", alternate = ["limits"])
    val limits: List<MwTppAccountBalances>? = null


)
