/*
 * Builds the request for a security's desknote from an ISIN and a language, and names the response
 * class and the topic the request is sent to.
 */
package de.melretix.module.analyzes.model.service

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse

/**
 * Request class to get a desknote data of a desired stock.
 */
data class EsbGetSecuritiesDesknoteRequest(

    @SerializedName(ESB_PARAM_ISIN)
    val isin: String,
    @SerializedName(ESB_PARAM_LANGUAGE)
    val language: String

) : CBBaseRequest() {

    /**
     * Gson writes isin and language under these numeric keys, not under their property names.
     */
    companion object {
        private const val ESB_PARAM_ISIN = "1"
        private const val ESB_PARAM_LANGUAGE = "2"

    }

    override fun getResponseClass(): Class<out CBBaseResponse> {
        return EsbGetSecuritiesDesknoteResponse::class.java
    }

    override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/trading/GetSecuritiesDesknote"
    }
}
