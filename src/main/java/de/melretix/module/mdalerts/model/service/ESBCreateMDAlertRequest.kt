/*
 * Outgoing alert-creation payload, serialized by Gson under the numeric keys "1" to "7", which
 * also supplies its topic and reply class.
 */
package de.melretix.module.mdalerts.model.service

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest

/**
 * Business line and security code are fixed after construction; the other five properties are var
 * and can be changed before sending.
 */
data class ESBCreateMDAlertRequest(
    @SerializedName("1") val businessLine: String,
    @SerializedName("2") val securityCode: String,
    @SerializedName("3") var securityCodeType: String,
    @SerializedName("4") var exchangeCode: String,
    @SerializedName("5") var currentQuote: Double,
    @SerializedName("6") var targetQuote: Double,
    @SerializedName("7") var currencyCode: String
) : CBBaseRequest() {
    /**
     * Fixed topic string that addresses this request.
     */
    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/cns/CreateAlert"

    /**
     * Names ESBAlertResponse as the class for the reply to this request.
     */
    override fun getResponseClass(): Class<ESBAlertResponse> = ESBAlertResponse::class.java
}
