package de.melretix.module.nonce.model.business

import de.melretix.core.network.CBBaseResponse

/**
 * Response for NonceInquiry
 */
data class TransAuthNonceResponseBm(var nonce: String) : CBBaseResponse()
