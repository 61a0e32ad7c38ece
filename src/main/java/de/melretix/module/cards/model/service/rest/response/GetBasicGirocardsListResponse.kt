/*
 * Gson maps the girocardList JSON array to a list of BasicGirocard entries.
 */
package de.melretix.module.cards.model.service.rest.response

import com.google.gson.annotations.SerializedName

data class GetBasicGirocardsListResponse(
    @SerializedName("girocardList") val girocards: List<BasicGirocard>
)
