package de.melretix.module.nonce.model.business

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.core.network.model.FrontendId

/**
 * Request for Nonce Inquiry
 * @property frontendId defaults to [FrontendId.UA_ANDROID]
 * @property appIdentifier the identifier of the app that asks
 */
data class TransAuthNonceRequestBm(
    override val customerNumber: String? = null,
    val frontendId: FrontendId = FrontendId.UA_ANDROID,
    val appIdentifier: String? = null
) : BaseRequestBm
