package de.melretix.module.accounts.model.webservice.request.financeplanner.accounts

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.webservice.response.financeplanner.accounts.MWPfmAccountDeleteResponse

/**
 * Finance planner account delete request. Deletes an account from the finance planner.
 *
 * @param iban string to define the account, which should be deleted
 */
class MWPfmAccountDeleteRequest(
        @SerializedName("1")
        private val iban: String?
) : CBBaseRequest() {
    /**
     * The iban is sent under the JSON key "1", not its property name, so renaming the property
     * leaves the payload unchanged.
     */
    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/banking/PfmAccountDelete"

    override fun getResponseClass(): Class<out CBBaseResponse> =
        MWPfmAccountDeleteResponse::class.java

    /**
     * Equality checks only the exact runtime class: instances are equal whatever their iban, null
     * never matches, and subclasses never match.
     */
    override fun equals(other: Any?) = when (other?.javaClass) {
        MWPfmAccountDeleteRequest::class.java -> true
        else -> false
    }

    /**
     * One constant hash for every instance, matching equals.
     */
    override fun hashCode() = MWPfmAccountDeleteRequest::class.java.hashCode()
}
