/*
 * Defines the parcelable order types used by the business model and two factories for building
 * them. One factory maps a service-layer MWOrderType to the same-named value, and the other parses
 * a constant name. Both return null instead of throwing when nothing matches, so callers must
 * handle a null result.
 */
package de.melretix.tradingcore.base.model.business

import android.os.Parcelable
import de.melretix.tradingcore.base.model.service.MWOrderType
import kotlinx.parcelize.Parcelize

@Parcelize
enum class OrderType : Parcelable {
    BUY,
    SELL,
    INBOOKING,
    OUTBOOKING,
    PREBOOKING,
    PREEMPTIVE_RIGHT_SELL,
    PREEMPTIVE_RIGHT_BUY,
    OVERBOOKING_OUT,
    OVERBOOKING_IN,
    STORNO_BUY,
    STORNO_SELL,
    KAUF_ZEICHNUNG,
    SHORT_SELL,
    SHORT_COVER,
    FORCED_SHORT_COVER,
    BEZUG,
    CONSIGNMENT,
    VORTRAG;

    companion object {
        /**
         * Returns OrderType?; a null argument, or any MWOrderType not listed below, falls through
         * to else and yields null.
         */
        fun fromServiceType(type: MWOrderType?) = when (type) {
            MWOrderType.BUY -> BUY
            MWOrderType.SELL -> SELL
            MWOrderType.INBOOKING -> INBOOKING
            MWOrderType.OUTBOOKING -> OUTBOOKING
            MWOrderType.PREBOOKING -> PREBOOKING
            MWOrderType.PREEMPTIVE_RIGHT_SELL -> PREEMPTIVE_RIGHT_SELL
            MWOrderType.PREEMPTIVE_RIGHT_BUY -> PREEMPTIVE_RIGHT_BUY
            MWOrderType.OVERBOOKING_OUT -> OVERBOOKING_OUT
            MWOrderType.OVERBOOKING_IN -> OVERBOOKING_IN
            MWOrderType.STORNO_BUY -> STORNO_BUY
            MWOrderType.STORNO_SELL -> STORNO_SELL
            MWOrderType.KAUF_ZEICHNUNG -> KAUF_ZEICHNUNG
            MWOrderType.SHORT_SELL -> SHORT_SELL
            MWOrderType.SHORT_COVER -> SHORT_COVER
            MWOrderType.FORCED_SHORT_COVER -> FORCED_SHORT_COVER
            MWOrderType.BEZUG -> BEZUG
            MWOrderType.CONSIGNMENT -> CONSIGNMENT
            MWOrderType.VORTRAG -> VORTRAG
            else -> null
        }

        /**
         * Matching is exact and case-sensitive: "BUY" gives BUY, while "buy" or "" gives null.
         */
        fun fromNameOrNull(name: String?) = if (name == null) {
            null
        } else {
            try {
                // valueOf throws for an unknown name; the catch turns that into null instead of
                // passing the failure on.
                valueOf(name)
            } catch (ex: Exception) {
                null
            }
        }
    }
}
