/*
 * Declares the instant search call, which gives back its list of securities or an error through a
 * callback rather than a return value.
 */
package de.melretix.module.search.v2.service

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity

interface CBSearchService {
    fun sendInstantSearchRequest(
        query: String,
        callback: RequestCallback<List<CBMarketSecurity?>, ErrorResponseBm?>
    )
}
