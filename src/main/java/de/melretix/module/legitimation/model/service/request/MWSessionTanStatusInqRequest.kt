/*
 * Request to inquire about the session TAN status. Like the deactivate request it has no fields,
 * only a fixed topic name and MWSessionTanStatusInqResponse as its response class.
 */
package de.melretix.module.legitimation.model.service.request

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.legitimation.model.service.response.MWSessionTanStatusInqResponse

class MWSessionTanStatusInqRequest : CBBaseRequest() {
    override fun getResponseClass(): Class<out CBBaseResponse> = MWSessionTanStatusInqResponse::class.java
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/base/SessionTanStatusInq"
}
