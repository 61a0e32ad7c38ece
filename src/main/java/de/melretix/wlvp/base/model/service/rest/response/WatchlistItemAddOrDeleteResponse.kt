/*
 * Gson maps the add-or-delete reply into optional metadata and a list of results, both null when
 * missing.
 */
package de.melretix.wlvp.base.model.service.rest.response

import com.google.gson.annotations.SerializedName

data class WatchlistItemAddOrDeleteResponse(
    @SerializedName("metaData") val metaData: MetaData?=null,
    @SerializedName("results") val results: List<Result>?=null
)
