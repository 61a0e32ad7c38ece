package de.melretix.fcm.model

import com.google.gson.annotations.SerializedName

/**
 * Holds the list of available target screens on the detail view
 *
 */
enum class PnTargetScreen(val id: Int) {
    /**
     * Gson matches the SerializedName string, not id. Keep each id equal to its annotation.
     */
    @SerializedName("11")
    ORDER_DETAILS(11),

    @SerializedName("12")
    SNAPSHOT(12),

    @SerializedName("51")
    ACC_TURN_OVER_LIST(51),

    @SerializedName("52")
    CARD_LIST(52),

    @SerializedName("53")
    CARD_SETTINGS(53),

    @SerializedName("54")
    CARD_COUNTRY_SETTINGS(54),

    @SerializedName("55")
    CARD_LIMIT(55),


    @SerializedName("61")
    DEV_AUTH_MSG(61)
}
