/*
 * Kinds of instrument identifier; Gson maps each JSON string onto the like-named constant.
 */
package de.melretix.wlvp.base.model.service.rest.response

import com.google.gson.annotations.SerializedName

enum class InstrumentIdType {
    @SerializedName("ID") ID,
    @SerializedName("WKN") WKN,
    @SerializedName("ISIN") ISIN,
    @SerializedName("ID_NOTATION") ID_NOTATION,
    @SerializedName("ID_OSI") ID_OSI
}
