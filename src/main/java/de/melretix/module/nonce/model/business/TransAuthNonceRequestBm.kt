package de.melretix.module.nonce.model.business

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.core.network.model.FrontendId

/**
 * Request for Nonce Inquiry
 * @property frontendId defaults to [FrontendId.UA_ANDROID]
 */
data class TransAuthNonceRequestBm(
    override val customerNumber: String?,
    val frontendId: FrontendId = FrontendId.UA_ANDROID
) : BaseRequestBm
