package de.melretix.module.accounts.model.webservice.request.financeplanner.accounts

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.webservice.response.financeplanner.accounts.MWPfmActivateResponse

/**
 * activates Pfm account for certain ibans
 * @param pfmEnabled true, if the pfm should be activated for IBANs
 * @param iban list of ibans
 */
class MWPfmActivateRequest(
        @SerializedName("1")
        private val pfmEnabled: Boolean?,
        @SerializedName("2")
        private val iban: List<String>?
) : CBBaseRequest() {
    /**
     * pfmEnabled goes out under key "1" and the iban list under "2"; the annotations, not the
     * parameter order, fix these keys.
     */
    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/banking/PfmActivate"

    override fun getResponseClass(): Class<out CBBaseResponse> =
        MWPfmActivateResponse::class.java

    /**
     * Equal to any other instance of exactly this class, whatever its pfmEnabled or IBAN list.
     */
    override fun equals(other: Any?) = when (other?.javaClass) {
        MWPfmActivateRequest::class.java -> true
        else -> false
    }

    /**
     * Constant, so it agrees with the class-only equals.
     */
    override fun hashCode() = MWPfmActivateRequest::class.java.hashCode()

}
