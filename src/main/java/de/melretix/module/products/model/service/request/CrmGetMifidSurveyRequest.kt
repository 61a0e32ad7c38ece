/*
 * Defines a request with no payload fields that supplies only its topic name and the response
 * class expected for its reply.
 */
package de.melretix.module.products.model.service.request

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.products.model.service.response.CrmGetMifidSurveyResponse

/**
 * Gets the latest Mifid survey from the specified endpoint
 *
 * @constructor
 */
class CrmGetMifidSurveyRequest : CBBaseRequest() {

    override fun getResponseClass(): Class<out CBBaseResponse> = CrmGetMifidSurveyResponse::class.java

    /**
     * The topic is a constant, so every instance returns the same path.
     */
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/mifid/CRMGetLatestMifidSurvey"

}
