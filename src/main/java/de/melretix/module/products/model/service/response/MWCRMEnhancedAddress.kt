/*
 * Holds one CRM address as nine nullable strings, which Gson fills field by field after creating
 * the object through its no-argument constructor.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

/**
 * Gson reads keys "1" to "9" or the matching property names, so payloads that use either naming
 * fill the same fields.
 */
class MWCRMEnhancedAddress {
    @SerializedName(value = "1", alternate = ["address"])
    var address: String? = null

    @SerializedName(value = "2", alternate = ["address2"])
    var address2: String? = null

    @SerializedName(value = "3", alternate = ["city"])
    var city: String? = null

    @SerializedName(value = "4", alternate = ["coAddress"])
    var coAddress: String? = null

    /**
     * Country identifier, kept beside the readable countryName at key 8.
     */
    @SerializedName(value = "5", alternate = ["countryID"])
    var countryID: String? = null

    @SerializedName(value = "6", alternate = ["type"])
    var type: String? = null

    @SerializedName(value = "7", alternate = ["zipcode"])
    var zipcode: String? = null

    @SerializedName(value = "8", alternate = ["countryName"])
    var countryName: String? = null

    @SerializedName(value = "9", alternate = ["status"])
    var status: String? = null
}
