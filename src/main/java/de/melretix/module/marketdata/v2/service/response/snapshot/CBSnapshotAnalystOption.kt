/*
 * One analyst entry within a snapshot, which CBSnapshotAnalystResponse holds as a list. Gson fills
 * it from the numbered JSON keys "1" to "9" rather than from the field names.
 */
package de.melretix.module.marketdata.v2.service.response.snapshot

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

class CBSnapshotAnalystOption: CBBaseResponse() {

    @SerializedName("1")
    var author: String? = null

    @SerializedName("2")
    var isValid: Boolean = false

    @SerializedName("3")
    var pubDateFormated: String? = null

    @SerializedName("4")
    var title: String? = null

    @SerializedName("5")
    var link: String? = null

    @SerializedName("6")
    var extId: String? = null

    @SerializedName("7")
    var publicationDate: String? = null

    @SerializedName("8")
    var extendedItemContent: String? = null

    @SerializedName("9")
    var categories: List<String>? = null
}
