/*
 * Derives which order limit inputs are visible and which title resources to show. It works only
 * from the selected order type code and the sell order models the backend supports. Each flag is
 * computed on its own per call, and the object holds no state, so the same model always gives the
 * same result.
 */
package de.melretix.trading.mapper

import de.melretix.core.utilities.Transform
import de.melretix.trading.R
import de.melretix.trading.model.OrderLimitsBm
import de.melretix.trading.model.OrderLimitsVm
import de.melretix.trading.utils.CBTradingUtils
import de.melretix.tradingcore.base.model.business.CBTrailingNotation
import de.melretix.tradingcore.base.model.service.response.OrderModel

/**
 * Object class of [Transform] to convert [OrderLimitsBm] to [OrderLimitsVm].
 */
object OrderLimitsVmMapper : Transform<OrderLimitsBm, OrderLimitsVm> {

    /**
     * Only order type 5 takes its title from the selected stop type. Every other type, including a
     * null model, shows the plain stop-loss title.
     */
    private fun getStopLossTitleRes(bm: OrderLimitsBm?): Int =
        if (bm?.selectedOrderType == 5) {
            CBTradingUtils.getOrderTypeNameResId(bm.selectedStopType)
        } else R.string.trading_stoploss

    /**
     * For type 4, a missing trailing notation falls back to notation A. Any other type reuses the
     * stop-loss title.
     */
    private fun getTrailingTitleRes(bm: OrderLimitsBm?): Int =
        if (bm?.selectedOrderType == 4) {
            CBTradingUtils.getTrailingNotationResId(
                bm.selectedTrailingNotation ?: CBTrailingNotation.A
            )
        } else R.string.trading_stoploss

    /**
     * Because && binds tighter than ||, this is true when type 2 or 3 has SL supported, or when
     * type 5 has OSL supported and the stop type string is exactly "OSL". For example, type 5 with
     * OSL supported but stop type "SL" gives false.
     */
    private fun isStopLossAllowed(bm: OrderLimitsBm?): Boolean =
        (bm?.selectedOrderType == 3 ||
                bm?.selectedOrderType == 2) && bm.wsSupportedSellOrderModels.contains(
            OrderModel.SL
        ) || (bm?.selectedOrderType == 5
                && bm.wsSupportedSellOrderModels.contains(OrderModel.OSL)
                && "OSL" == bm.selectedStopType)

    private fun isTrailingStopAllowed(bm: OrderLimitsBm?): Boolean =
        (bm?.selectedOrderType == 4 && bm.wsSupportedSellOrderModels.contains(
            OrderModel.TSL
        ))


    private fun isOslAllowed(bm: OrderLimitsBm?): Boolean =
        (bm?.selectedOrderType == 5 && bm.wsSupportedSellOrderModels.contains(
            OrderModel.OSL
        ))


    override fun transform(bm: OrderLimitsBm?): OrderLimitsVm =
        OrderLimitsVm(
            isStopTypeVisible = isOslAllowed(bm),
            isTrailingDistanceVisible = bm?.selectedOrderType == 4,
            isToleranceVisible = isTrailingStopAllowed(bm),
            isTrailingNotationVisible = bm?.selectedOrderType == 4,
            isLimitToStopVisible = isStopLossAllowed(bm),
            isLimitLabelVisible = bm?.selectedOrderType == 5,
            isLimitVisible = bm?.selectedOrderType == 5 || bm?.selectedOrderType == 1,
            isStopBuyOrLossLabelVisible = bm?.selectedOrderType == 5 || bm?.selectedOrderType == 4,
            isStopBuyOrLossVisible = bm?.selectedOrderType == 5 ||
                    bm?.selectedOrderType == 4 ||
                    bm?.selectedOrderType == 3 ||
                    bm?.selectedOrderType == 2,
            trailingNotationText = getTrailingTitleRes(bm),
            stopTypeText = getStopLossTitleRes(bm),
        )

}
