/*
 * Asks which BIC belongs to an IBAN, sent under key "1". As a data class it gets equals and
 * hashCode from iban, but its toString is written by hand.
 */
package de.melretix.module.banking.model.webservice.request.bicinquiry

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.banking.model.webservice.response.bicinquiry.MWAccountBicInqResponse

/**
 * TP: de/melretix/mobile/mw/v2/banking/AccountBicInq
 */
@Keep
data class MWAccountBicInqRequest(
    @SerializedName("1")
    var iban: String?
): CBBaseRequest() {

    /**
     * Replaces the generated data-class toString; for iban "X" it gives
     * MWAccountBicInqRequest{iban='X'}.
     */
    override fun toString(): String {
        return "MWAccountBicInqRequest{" +
                "iban='" + iban + '\''.toString() +
                '}'.toString()
    }

    override fun getResponseClass(): Class<out CBBaseResponse>
    = MWAccountBicInqResponse::class.java

    /**
     * Returns the same fixed topic path for every instance.
     */
    override fun getTopicName()
    = "de/consorsbank/mobile/mw/v2/banking/AccountBicInq"

}
