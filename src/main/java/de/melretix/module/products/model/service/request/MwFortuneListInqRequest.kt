/*
 * Request without parameters whose only content is its response class and topic path.
 */
package de.melretix.module.products.model.service.request

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.products.model.service.response.MwFortuneListInqResponse

/**
 * As a plain class without fields or an equals override, it keeps reference equality, unlike the
 * data classes.
 */
class MwFortuneListInqRequest : CBBaseRequest() {
    override fun getResponseClass(): Class<out CBBaseResponse> = MwFortuneListInqResponse::class.java
    override fun getTopicName() = "de/consorsbank/mobile/mw/v2/banking/FortuneListInq"
}
