/*
 * Request body listing the instruments to add as package-level Item entries, with equality and
 * hashing delegated to the list; a null list hashes to 0.
 */
package de.melretix.wlvp.base.model.service.rest.request

import com.google.gson.annotations.SerializedName

class WatchlistItemAddRequest(
        @SerializedName(value = "items") private val items: List<Item>? = null
) {

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is WatchlistItemAddRequest -> false
        else -> items == other.items
    }

    override fun hashCode(): Int = items.hashCode()

    override fun toString(): String = "WatchlistItemAddRequest(items=$items)"

}
