package de.melretix.module.otpdecryption.model.business

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.core.network.model.FrontendId

/**
 * frontendId defaults to UA_ANDROID, so callers that omit it are sent as the Android client type.
 */
data class TransAuthOtpDecryptRequestBm(
    override val customerNumber: String?,
    /**
     * @param encryptedOtp input parameter which is optional
     */
    val encryptedOtp: String?,
    /**
     * @param [frontendId] indicates the calling client app type
     * */
    val frontendId: FrontendId = FrontendId.UA_ANDROID
) : BaseRequestBm
