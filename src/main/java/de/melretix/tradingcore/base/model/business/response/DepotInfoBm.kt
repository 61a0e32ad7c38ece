package de.melretix.tradingcore.base.model.business.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable
import java.math.BigDecimal

/**
 * Information about a debit account or a portfolio of a customer
 *
 * @param depotNumber Depot number
 * @param ownerName Owner name of a depot, i.e. customer name
 * @param buyingPowerList A list of buying powers.
 * @param stocks A list of all instruments in a portfolio.
 * @param currency A currency
 * @param depotBalance The balance of a depot (debit account)
 */
@Parcelize
data class DepotInfoBm(
    var depotNumber: String?,
    var ownerName: String?,
    var buyingPowerList: List<BuyingPowerBm>?,
    var stocks: List<StockPosBm>?,
    var currency: String?,
    var depotBalance: BigDecimal?,
    val contractGroup: String?,
    var selectedPosition: StockPosBm?,
    var nominalAmount: Double?,
    val isSellPossible: Boolean?,
    val accountTypeDescription: String,
    val hasMultipleStockPos: Boolean
) : Serializable, Parcelable
