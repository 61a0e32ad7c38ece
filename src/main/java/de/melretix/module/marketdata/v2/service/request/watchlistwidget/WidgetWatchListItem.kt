/*
 * Gson-mapped watchlist entry pairing a security identifier with a quantity, under JSON keys "1"
 * and "2".
 */
package de.melretix.module.marketdata.v2.service.request.watchlistwidget

import com.google.gson.annotations.SerializedName

class WidgetWatchListItem {

    @SerializedName("1")
    var securityIdentifier: String? = null
    @SerializedName("2")
    var currentQuantity: Double = 0.toDouble()

}
