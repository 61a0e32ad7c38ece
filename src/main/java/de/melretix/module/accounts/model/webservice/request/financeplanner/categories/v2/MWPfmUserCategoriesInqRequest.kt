/*
 * Defines a field-less request for the user's finance planner categories, naming only its topic
 * and the reply class to decode into.
 */
package de.melretix.module.accounts.model.webservice.request.financeplanner.categories.v2

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2.MWPfmUserCategoriesInqResponse

/**
 * Gets the user’s categories.
 */
class MWPfmUserCategoriesInqRequest: CBBaseRequest() {
    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/banking/PfmUserCategoriesInq"

    override fun getResponseClass(): Class<out CBBaseResponse> =
        MWPfmUserCategoriesInqResponse::class.java

    /**
     * Equal to any object whose runtime class is exactly this one, so all instances match each
     * other, while null or a subclass is unequal.
     */
    override fun equals(other: Any?) = when (other?.javaClass) {
        MWPfmUserCategoriesInqRequest::class.java -> true
        else -> false
    }

    override fun hashCode() = MWPfmUserCategoriesInqRequest::class.java.hashCode()
}
