package de.melretix.module.accounts.onlinearchive.model.request

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.onlinearchive.model.response.MWExAnteOrderCostPDFDocIdInqResponse

/**
 * Request for the PDF document id of an ex-ante order cost.
 *
 * @param costId Mandatory cost id.
 * @param accountNumber Mandatory account number.
 * @param backendOwnerNumber Mandatory backend owner number.
 * @param orderDate Business day of the order.
 */
data class MWExAnteOrderCostPDFDocIdInqRequest(
    @SerializedName("1") private var costId: String,
    @SerializedName("2") private var accountNumber: String,
    @SerializedName("3") private var backendOwnerNumber: String,
    @SerializedName("4") private var orderDate: String?
) : CBBaseRequest() {

    /**
     * The topic is under trading rather than banking, even though the class sits in the online
     * archive package.
     */
    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/trading/ExAnteOrderCostPDFDocIdInq"

    /**
     * The reply is read as this type.
     */
    override fun getResponseClass(): Class<out CBBaseResponse> =
        MWExAnteOrderCostPDFDocIdInqResponse::class.java
}
