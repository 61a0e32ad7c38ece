/*
 * Describes a request for one month of cash turnovers in an account, with a flag that is passed to
 * the backend as isPfmEnabled.
 */
package de.melretix.module.accounts.model.webservice.request.cashturnover

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.webservice.response.cashturnover.MWCashTurnoverInquiryForMonthResponse

class MWCashTurnoverInquiryForMonthRequest(
    @SerializedName("1") private val accountNo: String?,
    @SerializedName("2") private val isPfmEnabled: Boolean?,
) : CBBaseRequest() {

    /**
     * The currency is fixed in the class body rather than taken from the constructor, so every
     * request sends "EUR" under key "3".
     */
    @SerializedName("3")
    private val currency: String = "EUR"

    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/base/CashTurnoverInquiryForMonth"
    override fun getResponseClass(): Class<out CBBaseResponse> = MWCashTurnoverInquiryForMonthResponse::class.java
}
