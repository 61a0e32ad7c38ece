/*
 * Lists security classes that Gson reads and writes as the one-letter codes in their
 * SerializedName annotations, not by constant name.
 */
package de.melretix.tradingcore.base.model.service.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

enum class CBSecurityTypeClass : Serializable {
    @SerializedName("S")
    STOCK,

    @SerializedName("B")
    BOND,

    @SerializedName("W")
    WARRANT,

    @SerializedName("C")
    CERTIFICATE,

    @SerializedName("F")
    FUND,

    @SerializedName("H")
    HEDGE_FUND,

    @SerializedName("I")
    INDEX_FUND,

    @SerializedName("T")
    TRACKER,

    @SerializedName("E")
    ETF,

    @SerializedName("P")
    METAL,

    /**
     * DEFAULT is sent as "X". An unknown letter does not fall back to it, because Gson gives null
     * for an enum value it cannot match.
     */
    @SerializedName("X")
    DEFAULT,

    @SerializedName("J")
    PARTICIPATION_CERTIFICATE,

    @SerializedName("K")
    PARTICIPATION_CERTIFICATE_SHARE,

    @SerializedName("L")
    PARTICIPATION_CERTIFICATE_BOND
}
