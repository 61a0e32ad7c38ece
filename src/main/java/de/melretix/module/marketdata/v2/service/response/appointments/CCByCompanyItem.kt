/*
 * Company calendar event as mapped by Gson: event time, company name, logo URL, category, title,
 * and an identifier with its type. The logo URL, identifier and identifier type have private
 * setters, so outside code only reads them and Gson fills them through reflection. toString prints
 * every field in single quotes.
 */
package de.melretix.module.marketdata.v2.service.response.appointments

import com.google.gson.annotations.SerializedName

class CCByCompanyItem {

    /**
     * Kept as a raw string; nothing here parses it into a date.
     */
    @SerializedName("1")
    var dateTimeEvent: String? = null

    @SerializedName("2")
    var nameCompany: String? = null

    @SerializedName("3")
    var urlLogoLarge: String? = null
        private set

    @SerializedName("4")
    var nameSubcategoryDelivery: String? = null

    @SerializedName("5")
    var title: String? = null

    @SerializedName("6")
    var identifier: String? = null
        private set

    @SerializedName("7")
    var identifierType: String? = null
        private set

    /**
     * A null field is printed as the text null inside quotes, for example title='null'.
     */
    override fun toString(): String {
        return "CCByCompanyItem{" +
                "dateTimeEvent='" + dateTimeEvent + '\''.toString() +
                ", nameCompany='" + nameCompany + '\''.toString() +
                ", urlLogoLarge='" + urlLogoLarge + '\''.toString() +
                ", nameSubcategoryDelivery='" + nameSubcategoryDelivery + '\''.toString() +
                ", title='" + title + '\''.toString() +
                ", identifier='" + identifier + '\''.toString() +
                ", identifierType='" + identifierType + '\''.toString() +
                '}'.toString()
    }
}
