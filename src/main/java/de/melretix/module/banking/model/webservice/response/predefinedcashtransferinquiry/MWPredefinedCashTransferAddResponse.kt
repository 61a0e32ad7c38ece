package de.melretix.module.banking.model.webservice.response.predefinedcashtransferinquiry

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * Key "1" holds the name and "2" the ID, both null when absent, the same as the change response.
 */
class MWPredefinedCashTransferAddResponse : CBBaseResponse() {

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
