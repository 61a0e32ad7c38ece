/*
 * Defines a field-less request to delete the finance planner user by naming its topic and its
 * reply class.
 */
package de.melretix.module.accounts.model.webservice.request.financeplanner.accounts

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.webservice.response.financeplanner.accounts.MWPfmUserDeleteResponse

/**
 * Finance planner user delete request.
 */
class MWPfmUserDeleteRequest : CBBaseRequest() {
    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/banking/PfmUserDelete"

    override fun getResponseClass(): Class<out CBBaseResponse> =
        MWPfmUserDeleteResponse::class.java

    /**
     * Matches only when the other object's runtime class is exactly this one, so null and
     * subclasses give false.
     */
    override fun equals(other: Any?) = when (other?.javaClass) {
        MWPfmUserDeleteRequest::class.java -> true
        else -> false
    }

    override fun hashCode() = MWPfmUserDeleteRequest::class.java.hashCode()
}
