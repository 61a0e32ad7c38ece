/*
 * Economy calendar event as mapped by Gson: event time, category, logo URL and title, with no
 * company or identifier fields.
 */
package de.melretix.module.marketdata.v2.service.response.appointments

import com.google.gson.annotations.SerializedName

class CCByEconomyItem {

    @SerializedName("1")
    var dateTimeEvent: String? = null

    @SerializedName("2")
    var nameSubcategoryDelivery: String? = null

    /**
     * Private setter, so only Gson or this class assigns the logo URL.
     */
    @SerializedName("3")
    var urlLogoLarge: String? = null
        private set

    @SerializedName("4")
    var title: String? = null

    /**
     * Prints title before urlLogoLarge, so the output order differs from the key order.
     */
    override fun toString(): String {
        return "CCByEconomyItem{" +
                "dateTimeEvent='" + dateTimeEvent + '\''.toString() +
                ", nameSubcategoryDelivery='" + nameSubcategoryDelivery + '\''.toString() +
                ", title='" + title + '\''.toString() +
                ", urlLogoLarge='" + urlLogoLarge + '\''.toString() +
                '}'.toString()
    }
}
