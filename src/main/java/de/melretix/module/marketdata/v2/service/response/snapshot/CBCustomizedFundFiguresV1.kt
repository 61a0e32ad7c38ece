package de.melretix.module.marketdata.v2.service.response.snapshot

import com.google.gson.annotations.SerializedName

/**
 * Each object holds the figures for one timeSpan. Any figure may be null when it is not delivered.
 */
class CBCustomizedFundFiguresV1 {
    /**
     * Jeweils auf die verschiedenen Zeiträume bezogene Werte der fakultativ enthaltenen Kennzahlen:
     * - D
     * - W
     * - M1
     * - M2
     * - M3
     * - M6
     * - M9
     * - Y
     * - Y2
     * - Y3
     * - Y5
     * - Y10
     *
     *
     *
     * Bitte beachten Sie, dass z.B. "max. Drawdown", "Volatilität", "Track Record", "Sharpe Ratio" nur geliefert werden, wenn sie auch in traderweb vom Nutzer eingeschaltet wurden.
     */
    @SerializedName("1")
    var timeSpan: String? = null

    /**
     * Information Ratio
     */
    @SerializedName("8")
    var informationRatio: Number? = null

    /**
     * Maximaler Kursverlust
     */
    @SerializedName("3")
    var maxDrawdown: Number? = null

    /**
     * Volatilität
     */
    @SerializedName("4")
    var volatility: Number? = null

    /**
     * Multiajustierte Alpha
     */
    @SerializedName("5")
    var jensenAlpha: Number? = null

    /**
     * Bestimmtheitsmass
     */
    @SerializedName("6")
    private var rSquared: Number? = null

    /**
     * The field is private and has explicit getrSquared/setrSquared accessors. Gson still fills it
     * through key "6".
     */
    fun getrSquared(): Number? = rSquared

    /**
     * Takes a non-null Number, so the setter cannot reset the value to null.
     */
    fun setrSquared(rSquared: Number) {
        this.rSquared = rSquared
    }

    /**
     * Betafaktor
     */
    @SerializedName("7")
    var beta: Number? = null

    /**
     * Sharpe Ratio
     */
    @SerializedName("2")
    var sharpeRatio: Number? = null

    /**
     * Tracking Error
     */
    @SerializedName("9")
    var trackingError: Number? = null
}
