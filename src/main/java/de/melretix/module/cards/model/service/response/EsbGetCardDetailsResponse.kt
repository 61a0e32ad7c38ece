/*
 * Wraps the card details that the service returns under the key "1"; the field is null when that
 * key is absent.
 */
package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

data class EsbGetCardDetailsResponse(
    @SerializedName("1")
    val cardDetails: MwCardDetails? = null
) : CBBaseResponse()
