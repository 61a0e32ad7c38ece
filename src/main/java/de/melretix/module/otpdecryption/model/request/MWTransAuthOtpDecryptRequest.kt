package de.melretix.module.otpdecryption.model.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.otpdecryption.model.response.MWTransAuthOtpDecryptResponse

/**
 * This class [MWTransAuthOtpDecryptRequest] represents the request body
 * where the encrypted OTP is sent under the "1" key.
 */
data class MWTransAuthOtpDecryptRequest (@SerializedName("1") val encryptedOtp: String?) : CBBaseRequest() {

    /**
     * The network layer parses the reply into this class.
     */
    override fun getResponseClass(): Class<out CBBaseResponse> {
        return MWTransAuthOtpDecryptResponse::class.java
    }

    /**
     * A fixed topic. Changing it changes where the request is sent.
     */
    override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/base/TransAuthOtpDecrypt"
    }

}
