/*
 * Pairs a tin value with its country code, read from keys "1" and "2" or from the property names.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

class MWCRMTinInfo {
    @SerializedName(value = "1", alternate = ["countryCode"])
    var countryCode: String? = null

    @SerializedName(value = "2", alternate = ["tin"])
    var tin: String? = null
}
