/*
 * Gson-mapped search response whose category list getter returns an empty list when none was sent,
 * so callers need no null check.
 */
package de.melretix.module.marketdata.v2.service.response.search

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

class SecuritySearchResponse : CBBaseResponse() {
    /**
     * Ergebnisse für die durchgeführte Suche, zusammenfast nach Kategorie(n)
     */
    @SerializedName("1")
    var searchResponses: List<SearchResponseByCategory>? = null
        get() = field ?: ArrayList()

    override fun isSecuredResponse(): Boolean {
        return false
    }
}
