package de.melretix.module.banking.model.webservice.response.predefinedcashtransferinquiry

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * Uses the same keys as the add response: "1" for the name and "2" for the ID.
 */
class MWPredefinedCashTransferChangeResponse : CBBaseResponse() {

    /**
     * Name der Voruberweisung
     */
    @SerializedName("1")
    var pretxName: String? = null

    /**
     * Intern verwendete ID der angelegten Vorueberweisung.
     */
    @SerializedName("2")
    var pretxId: String? = null
}
