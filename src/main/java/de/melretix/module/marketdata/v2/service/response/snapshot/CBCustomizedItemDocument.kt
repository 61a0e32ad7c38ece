package de.melretix.module.marketdata.v2.service.response.snapshot

import com.google.gson.annotations.SerializedName

/**
 * url and date stay raw strings. Nothing here validates them, and each may be null.
 */
class CBCustomizedItemDocument {

    /**
     * Bezeichnung des Dokuments
     */
    @SerializedName("2")
    var label: String? = null

    /**
     * Type des Dokuments
     */
    @SerializedName("1")
    var type: String? = null

    /**
     * URL des Dokuments
     */
    @SerializedName("3")
    var url: String? = null

    /**
     * Datum des Dokuments
     */
    @SerializedName("4")
    var date: String? = null
}
