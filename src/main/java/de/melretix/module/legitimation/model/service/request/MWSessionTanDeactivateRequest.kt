/*
 * Request to deactivate a session TAN. It carries no fields of its own, only a fixed topic name
 * and MWSessionTanDeactivateResponse as its response class.
 */
package de.melretix.module.legitimation.model.service.request

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.legitimation.model.service.response.MWSessionTanDeactivateResponse

class MWSessionTanDeactivateRequest : CBBaseRequest() {
    override fun getResponseClass(): Class<out CBBaseResponse> = MWSessionTanDeactivateResponse::class.java
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/base/SessionTanDeactivate"
}
