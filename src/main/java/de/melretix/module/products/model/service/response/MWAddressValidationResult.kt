/*
 * Describes one address candidate from validation, with city, street, postal and country parts,
 * hit counters and a return code.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys run from "1" to "12" in declaration order, and the property name is accepted as an
 * alternate on reading, so "4" and "hitCnt" both fill hitCnt. Only hitCnt and hitId have no
 * default, so they are the constructor's required arguments.
 */
data class MWAddressValidationResult(
    @SerializedName(value = "1", alternate = ["cityAddition"])
    val cityAddition: String? = null,

    @SerializedName(value = "2", alternate = ["cityName"])
    val cityName: String? = null,

    @SerializedName(value = "3", alternate = ["countryCode"])
    val countryCode: String? = null,

    @SerializedName(value = "4", alternate = ["hitCnt"])
    val hitCnt: Int,

    @SerializedName(value = "5", alternate = ["hitId"])
    val hitId: Int,

    @SerializedName(value = "6", alternate = ["houseNumber"])
    val houseNumber: String? = null,

    @SerializedName(value = "7", alternate = ["postCode"])
    val postCode: String? = null,

    @SerializedName(value = "8", alternate = ["poBox"])
    val poBox: String? = null,

    @SerializedName(value = "9", alternate = ["returnCode"])
    val returnCode: String? = null,

    @SerializedName(value = "10", alternate = ["streetName"])
    val streetName: String? = null,

    @SerializedName(value = "11", alternate = ["streetOnly"])
    val streetOnly: String? = null,

    @SerializedName(value = "12", alternate = ["subCityName"])
    val subCityName: String? = null
)
