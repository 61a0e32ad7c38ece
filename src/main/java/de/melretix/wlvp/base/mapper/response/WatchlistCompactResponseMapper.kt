/*
 * Turns a market data WatchlistResponse into a CBWLCompact that holds the watchlist's intraday
 * performance and one compact item per security. Each item copies name, performance, price,
 * currency and identifier, and adds a display label built from the WKN.
 */
package de.melretix.wlvp.base.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.service.response.watchlistwidget.WatchlistResponse
import de.melretix.wlvp.base.domain.models.watchlist.CBWLCompact
import de.melretix.wlvp.base.domain.models.watchlist.CBWLCompactItem

/**
 * Mapper for WatchlistResponse
 */
internal class WatchlistCompactResponseMapper :
    Transform<WatchlistResponse, CBWLCompact> {
    /**
     * Transform function for watch list response
     */
    override fun transform(response: WatchlistResponse?): CBWLCompact {
        // A null response throws IllegalArgumentException instead of producing an empty compact
        // watchlist.
        val watchListResponse: WatchlistResponse = response
            ?: throw IllegalArgumentException("WatchlistResponse can't be null")
        val securityResponses = watchListResponse.securityResponses
        // A null security list maps to an empty list, so securities is never null; items keep the
        // order of the response.
        val compactItems: List<CBWLCompactItem> = if (securityResponses != null) {
            val itemList = ArrayList<CBWLCompactItem>(securityResponses.size)
            for (securityResponse in securityResponses) {
                // A WKN of "123456" gives the label "WKN 123456"; a null or empty WKN gives an
                // empty label rather than the bare prefix.
                val identifierString = if (securityResponse.wkn.isNullOrEmpty()) {
                    ""
                } else {
                    "WKN ${securityResponse.wkn}"
                }
                val item =
                    CBWLCompactItem(
                        name = securityResponse.name,
                        perfPercChange = securityResponse.intradayPerformance,
                        price1 = securityResponse.price,
                        currency = securityResponse.currency,
                        identifierType = securityResponse.identifierType,
                        identifier = securityResponse.identifier,
                        wkn = identifierString
                    )
                itemList.add(item)
            }
            itemList
        } else {
            emptyList<CBWLCompactItem>()
        }
        return CBWLCompact(
            intradayPerf = watchListResponse.intradayPerformance,
            securities = compactItems
        )
    }

}
