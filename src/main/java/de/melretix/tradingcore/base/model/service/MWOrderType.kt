/*
 * Order and booking types in their service wire form: Gson writes each constant as its code, and
 * fromOrderType converts the business OrderType one-to-one by matching constant name, passing null
 * through.
 */
package de.melretix.tradingcore.base.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.tradingcore.base.model.business.OrderType

enum class MWOrderType {

    @SerializedName("B")
    BUY,

    @SerializedName("S")
    SELL,

    @SerializedName("I")
    INBOOKING,

    @SerializedName("O")
    OUTBOOKING,

    @SerializedName("P")
    PREBOOKING,

    @SerializedName("Z")
    PREEMPTIVE_RIGHT_SELL,

    @SerializedName("X")
    PREEMPTIVE_RIGHT_BUY,


    /**
     * Übertrag raus.
     */
    @SerializedName("T")
    OVERBOOKING_OUT,

    /**
     * Übertrag rein.
     */
    @SerializedName("N")
    OVERBOOKING_IN,

    /**
     * Storno Kauf.
     */
    @SerializedName("U")
    STORNO_BUY,

    /**
     * Storno Verkauf.
     */
    @SerializedName("E")
    STORNO_SELL,

    /**
     * Kauf nach Zeichnung.
     */
    @SerializedName("K")
    KAUF_ZEICHNUNG,

    /**
     * Codes from here on have two characters; every code must stay unique in this enum so that a
     * decoded string names exactly one constant.
     */
    @SerializedName("ST")
    SHORT_SELL,

    @SerializedName("SC")
    SHORT_COVER,

    @SerializedName("FC")
    FORCED_SHORT_COVER,

    @SerializedName("BZ")
    BEZUG,

    @SerializedName("C")
    CONSIGNMENT,

    /**
     * VORTRAG is written as the digit string "00", the only code in this enum not made of letters.
     */
    @SerializedName("00")
    VORTRAG;

    companion object{
        /**
         * The when has a branch for every OrderType constant and no else, so adding a constant
         * there without a branch here stops compilation, since the expression must be exhaustive.
         */
        fun fromOrderType(type: OrderType?) = when(type){
            null -> null
            OrderType.BUY -> BUY
            OrderType.SELL -> SELL
            OrderType.INBOOKING -> INBOOKING
            OrderType.OUTBOOKING -> OUTBOOKING
            OrderType.PREBOOKING -> PREBOOKING
            OrderType.PREEMPTIVE_RIGHT_SELL -> PREEMPTIVE_RIGHT_SELL
            OrderType.PREEMPTIVE_RIGHT_BUY -> PREEMPTIVE_RIGHT_BUY
            OrderType.OVERBOOKING_OUT -> OVERBOOKING_OUT
            OrderType.OVERBOOKING_IN -> OVERBOOKING_IN
            OrderType.STORNO_BUY -> STORNO_BUY
            OrderType.STORNO_SELL -> STORNO_SELL
            OrderType.KAUF_ZEICHNUNG -> KAUF_ZEICHNUNG
            OrderType.SHORT_SELL -> SHORT_SELL
            OrderType.SHORT_COVER -> SHORT_COVER
            OrderType.FORCED_SHORT_COVER -> FORCED_SHORT_COVER
            OrderType.BEZUG -> BEZUG
            OrderType.CONSIGNMENT -> CONSIGNMENT
            OrderType.VORTRAG -> VORTRAG
        }
    }

}
