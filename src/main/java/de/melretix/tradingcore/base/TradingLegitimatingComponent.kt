/*
 * A parcelable enum of legitimating components for the order add, modify and cancel calls, each
 * carrying a service path as its identifier. Every constant overrides isTrading to return true, so
 * all three count as trading components.
 */
package de.melretix.tradingcore.base

import de.melretix.module.legitimation.model.CBLegitimatingComponent
import kotlinx.parcelize.Parcelize

@Parcelize
enum class TradingLegitimatingComponent(override val identifier: String) : CBLegitimatingComponent {
    ORDER_ADD("de/consorsbank/mobile/mw/v2/trading/OrderAddExtendedV3") {
        override fun isTrading(): Boolean {
            return true
        }
    },
    ORDER_MODIFY("de/consorsbank/mobile/mw/v2/trading/OrderChange") {
        override fun isTrading(): Boolean {
            return true
        }
    },
    ORDER_CANCEL("de/consorsbank/mobile/mw/v2/trading/OrderCancel") {
        override fun isTrading(): Boolean {
            return true
        }
    };
}
