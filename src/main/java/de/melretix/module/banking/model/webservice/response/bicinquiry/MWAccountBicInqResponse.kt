package de.melretix.module.banking.model.webservice.response.bicinquiry

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * Keys are reversed against declaration order: "1" is the BIC and "2" is the bank name.
 */
class MWAccountBicInqResponse : CBBaseResponse() {

    /**
     * ermittelter Name der Bank
     */
    @SerializedName("2")
    var bankName: String? = null

    /**
     * bei einer IBAN/Kontonummer des Gegenkontos
     * ermittelter BIC/Bankleitzahl
     */
    @SerializedName("1")
    var bic: String? = null
}
