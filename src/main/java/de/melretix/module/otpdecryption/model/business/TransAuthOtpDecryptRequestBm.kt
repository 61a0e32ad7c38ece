package de.melretix.module.otpdecryption.model.business

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.core.network.model.FrontendId

/**
 * frontendId defaults to UA_ANDROID, so callers that omit it are sent as the Android client type.
 * The app that asks names itself by appIdentifier or applicationIdentifier.
 */
data class TransAuthOtpDecryptRequestBm(
    override val customerNumber: String? = null,
    /**
     * @param encryptedOtp input parameter which is optional
     */
    val encryptedOtp: String?,
    /**
     * @param [frontendId] indicates the calling client app type
     * */
    val frontendId: FrontendId = FrontendId.UA_ANDROID,
    val appIdentifier: String? = null,
    val applicationIdentifier: String? = null
) : BaseRequestBm
