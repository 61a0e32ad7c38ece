package de.melretix.tradingcore.base.model.service.response

import de.melretix.tradingcore.base.model.service.MWOrderSupplement
import java.io.Serializable

enum class CBOrdersupplement : Serializable {
    N, //NORMAL
    E, //ICEBERG
    I, //IMMEDIATE_OR_CANCEL
    F; //FILL_OR_KILL

    /**
     * Returns the letter itself, for example "I" for immediate-or-cancel.
     */
    fun value(): String {
        return name
    }

    companion object {
        fun fromMWOrderSupplement(orderSupplement: MWOrderSupplement?): CBOrdersupplement? {
            // Null passes through as null. With no else branch, the when must cover every
            // MWOrderSupplement constant, so adding a new one breaks compilation here until it is
            // mapped.
            return when (orderSupplement) {
                null -> null
                MWOrderSupplement.NORMAL -> N
                MWOrderSupplement.ICEBERG -> E
                MWOrderSupplement.IMMEDIATE_OR_CANCEL -> I
                MWOrderSupplement.FILL_OR_KILL -> F
            }
        }
    }
}
