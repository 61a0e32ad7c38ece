/*
 * Describes one position in a virtual portfolio as read by Gson. The nested SecurityInfo
 * identifies the security, while quantity, purchase quotation, currency, exchange rate and
 * invested capital describe the holding. Alarm and news settings travel in the same object.
 */
package de.melretix.wlvp.base.model.service.rest.response

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to null, so any subset of keys may arrive; the alarm limits are whole
 * numbers and the requested flags stay raw strings.
 */
data class VirtualPortfolioItemInfo(
        @SerializedName("virtualPortfolioItemId")
        val virtualPortfolioItemId: Long? = null,
        @SerializedName("securityInfo")
        val securityInfo: SecurityInfo? = null,
        @SerializedName("quantity")
        val quantity: Double? = null,
        @SerializedName("purchaseQuotation")
        val purchaseQuotation: Double? = null,
        @SerializedName("currency")
        val currency: String? = null,
        @SerializedName("exchangeRate")
        val exchangeRate: Double? = null,
        @SerializedName("lastTradingDate")
        val lastTradingDate: String? = null,
        @SerializedName("userComment")
        val userComment: String? = null,
        @SerializedName("investedCapital")
        val investedCapital: Double? = null,
        @SerializedName("alarmHigh")
        val alarmHigh: Int? = null,
        @SerializedName("alarmLow")
        val alarmLow: Int? = null,
        @SerializedName("sendNewsTo")
        val sendNewsTo: String? = null,
        @SerializedName("alarmRequested")
        val alarmRequested: String? = null,
        @SerializedName("newsRequested")
        val newsRequested: String? = null
)
