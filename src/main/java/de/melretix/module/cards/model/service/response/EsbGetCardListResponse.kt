/*
 * Holds the list of basic card data returned under the key "1"; the list is null when that key is
 * absent.
 */
package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

data class EsbGetCardListResponse(
    @SerializedName("1")
    val cardList: List<MwCardBasicData>? = null
) : CBBaseResponse()
