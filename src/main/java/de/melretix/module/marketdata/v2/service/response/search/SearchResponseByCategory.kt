package de.melretix.module.marketdata.v2.service.response.search

import com.google.gson.annotations.SerializedName
import de.melretix.module.marketdata.v2.service.request.search.SearchRequestItem

/**
 * securities reads as a new empty list when the key is missing. typeName becomes null for a
 * missing key or for a category name the enum does not contain.
 */
class SearchResponseByCategory {
    /**
     * Liste von Suchergebnissen
     */
    @SerializedName("1")
    var securities: List<SecuritySearchResultItem>? = null
        get() = field ?: ArrayList()

    /**
     * Gesamtanzahl der Ergebnisse für die Anfrage
     */
    @SerializedName("2")
    var totalCount: String? = null

    /**
     * Name der Category für die die Anzahl an Objekten geliefert wird
     */
    @SerializedName("3")
    var typeName: SearchRequestItem.SearchCategoryType? = null

    /**
     * Anzahl der Objekte innerhalb der Kategorie
     */
    @SerializedName("4")
    var resultSize: Int? = null

    /**
     * Paging-Offset
     */
    @SerializedName("5")
    var offset: Int? = null
}
