/*
 * Builds the download token request for a list of document identifiers under one backend owner
 * number, which Gson serializes under the keys "1" and "2". Because it is a data class, equality
 * and hashing come from both properties.
 */
package de.melretix.module.accounts.onlinearchive.model.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.onlinearchive.model.response.MWEcmDownloadTokenInqResponse

data class MWEcmDownloadTokenInqRequest constructor(
    @SerializedName("1") val backendOwnerNumber: String,
    @SerializedName("2") val documents: List<String>
) : CBBaseRequest() {

    override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/banking/EcmDownloadTokenInq"
    }

    override fun getResponseClass(): Class<out CBBaseResponse> {
        return MWEcmDownloadTokenInqResponse::class.java
    }
}
