/*
 * Request without parameters that only names its response class and a topic under the kyc path
 * rather than banking.
 */
package de.melretix.module.products.model.service.request

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.products.model.service.response.MwKycAverageAuMAndThresholdResponse

/**
 * Has no equals override, so two instances are unequal unless they are the same object.
 */
class MwKycAverageAuMAndThresholdRequest : CBBaseRequest() {
    override fun getResponseClass(): Class<out CBBaseResponse> = MwKycAverageAuMAndThresholdResponse::class.java
    override fun getTopicName() = "de/consorsbank/mobile/mw/v2/kyc/KYCGetAverageAuMAndThreshold"
}
