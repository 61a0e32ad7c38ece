/*
 * Holds one nationality entry from CRM data, with country id, rank, identification info, rule id
 * and a validity window, all as nullable strings.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

class MWCRMNationalityInfo {
    @SerializedName(value = "1", alternate = ["nationalityCountryId"])
    var nationalityCountryId: String? = null

    @SerializedName(value = "2", alternate = ["rank"])
    var rank: String? = null

    @SerializedName(value = "3", alternate = ["identInfo"])
    var identInfo: String? = null

    @SerializedName(value = "4", alternate = ["ruleId"])
    var ruleId: String? = null

    /**
     * The validity bounds stay as raw strings, and no date parsing happens here.
     */
    @SerializedName(value = "5", alternate = ["validFrom"])
    var validFrom: String? = null

    @SerializedName(value = "6", alternate = ["validTill"])
    var validTill: String? = null
}
