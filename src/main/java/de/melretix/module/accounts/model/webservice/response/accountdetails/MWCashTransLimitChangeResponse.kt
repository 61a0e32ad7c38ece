/*
 * Response giving the authorization type and legitimation level that a change requires, plus a
 * transaction id and QR code data with creation and expiry times.
 */
package de.melretix.module.accounts.model.webservice.response.accountdetails

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * Every parameter has a default, so the class can be built with no arguments: strings start empty
 * and the legitimation level starts null.
 */
data class MWCashTransLimitChangeResponse(
        //Authorization type required for the change.
        @SerializedName("1") var requiredAuthorizationType: String = "",
        //Required legitimation level.
        @SerializedName("2") var requiredLegitimationLevel: Long? = null,
        @SerializedName("3") var txId: String = "",
        @SerializedName("4") var qrCode: String = "",
        @SerializedName("5") var qrCodePayload: String = "",
        @SerializedName("6") var qrCodeCreatedAt: String = "",
        @SerializedName("7") var qrCodeValidTo: String = "",

        ) : CBBaseResponse()
