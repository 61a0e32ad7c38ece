/*
 * Reply holding a download URL and a token for an ex-ante order cost PDF; each is null if its key
 * is missing.
 */
package de.melretix.tradingcore.base.model.service.response.order

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

data class MwExAnteOrderCostPdfUrlGenResponse(
    @SerializedName("1")
    val downloadUrl: String? = null,
    @SerializedName("2")
    val downloadToken: String? = null,
) : CBBaseResponse()
