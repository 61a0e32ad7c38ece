/*
 * Sends new global and transaction controls for one card to the UpdateCardTransactionControls
 * topic; the reply is read as EsbUpdateCardControlsResponse.
 */
package de.melretix.module.cards.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.cards.model.service.response.EsbUpdateCardControlsResponse
import de.melretix.module.cards.model.service.response.MwGlobalControls
import de.melretix.module.cards.model.service.response.MwTransactionControl

/**
 * Both control lists are nullable, so a caller may pass null for either one; Gson writes the
 * fields under the keys "1" to "3".
 */
data class EsbUpdateCardControlsRequest(
    @SerializedName("1")
    val cardId: String,
    @SerializedName("2")
    val globalControls: List<MwGlobalControls>?,
    @SerializedName("3")
    val transactionControls: List<MwTransactionControl>?
) : CBBaseRequest() {

    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/mpay/UpdateCardTransactionControls"

    override fun getResponseClass(): Class<out CBBaseResponse> =
        EsbUpdateCardControlsResponse::class.java
}
