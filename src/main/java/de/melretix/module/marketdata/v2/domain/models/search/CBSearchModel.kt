/*
 * Holds a nullable list of CBMarketSecurity results, plus size, offset and total values kept as
 * nullable strings.
 */
package de.melretix.module.marketdata.v2.domain.models.search

import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity

import java.util.ArrayList

class CBSearchModel {
    var searchModelsList: ArrayList<CBMarketSecurity>? = null
    var resultSize: String? = null
    var offset: String? = null
    var totalCount: String? = null
    /**
     * Inferred as Int and starts at 0.
     */
    var type = 0
}
