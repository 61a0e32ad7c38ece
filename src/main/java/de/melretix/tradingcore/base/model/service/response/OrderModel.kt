/*
 * Maps the eight MWOrderModel order kinds to short-coded Parcelable constants. Each constant's
 * value() is its own name, so MWOrderModel.STOP_LIMIT becomes SL with value "SL".
 */
package de.melretix.tradingcore.base.model.service.response

import android.os.Parcelable
import de.melretix.tradingcore.base.model.service.MWOrderModel
import kotlinx.parcelize.Parcelize

@Parcelize
enum class OrderModel : Parcelable {
    M,
    L,
    SM,
    SL,
    OSM,
    OSL,
    TSM,
    TSL;

    /**
     * Returns the constant name, so renaming a constant changes the string it yields.
     */
    fun value() = name

    companion object {
        /**
         * The when has no else branch, so a new MWOrderModel constant stops compiling here until
         * it is mapped; null passes through as null.
         */
        fun fromMWOrderModel(model: MWOrderModel?): OrderModel? {
            return when (model) {
                null -> null
                MWOrderModel.MARKET -> M
                MWOrderModel.LIMIT -> L
                MWOrderModel.STOP_MARKET -> SM
                MWOrderModel.STOP_LIMIT -> SL
                MWOrderModel.OCO_STOP_MARKET -> OSM
                MWOrderModel.OCO_STOP_LIMIT -> OSL
                MWOrderModel.TRAILING_STOP_MARKET -> TSM
                MWOrderModel.TRAILING_STOP_LIMIT -> TSL
            }
        }
    }
}
