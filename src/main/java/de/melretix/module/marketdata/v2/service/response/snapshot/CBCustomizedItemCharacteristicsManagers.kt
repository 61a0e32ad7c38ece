/*
 * Gson-mapped first and last name of one manager, read from the numeric JSON keys "1" and "2".
 */
package de.melretix.module.marketdata.v2.service.response.snapshot

import com.google.gson.annotations.SerializedName

class CBCustomizedItemCharacteristicsManagers {
    /**
     * Vorname
     */
    @SerializedName("1")
    var firstName: String? = null

    /**
     * Nachname:
     */
    @SerializedName("2")
    var lastName: String? = null
}
