/*
 * Response holding lists of company events and economy events, and it reports itself as not
 * secured. The internal fields stay null when the JSON lacks them. The getters hide this by
 * returning an empty list, so consumers can iterate without null checks.
 */
package de.melretix.module.marketdata.v2.service.response.appointments

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

class CCEventResponse : CBBaseResponse() {

    @SerializedName("1")
    internal var companyEvents: List<CCByCompanyItem>? = null

    @SerializedName("2")
    internal var economyEvents: List<CCByEconomyItem>? = null

    /**
     * When the field is null, each call returns a new empty list and the field itself stays null.
     */
    fun getCompanyEvents() : List<CCByCompanyItem> {
        return companyEvents ?: ArrayList()
    }

    fun getEconomyEvents() : List<CCByEconomyItem> {
        return economyEvents ?: ArrayList()
    }

    /**
     * The setters only take non-null lists, but Gson can still leave either field null.
     */
    fun setCompanyEvents(companyEvents: List<CCByCompanyItem>) {
        this.companyEvents = companyEvents
    }

    fun setEconomyEvents(economyEvents: List<CCByEconomyItem>) {
        this.economyEvents = economyEvents
    }

    /**
     * Prints the raw fields, so a missing list shows as null rather than as an empty list.
     */
    override fun toString(): String {
        return "CCEventResponse{" +
                "companyEvents=" + companyEvents +
                ", economyEvents=" + economyEvents +
                '}'.toString()
    }

    override fun isSecuredResponse(): Boolean {
        return false
    }
}
