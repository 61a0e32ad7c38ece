/*
 * Holds the mood-image reply for SNAPSHOT_MOOD. Gson fills the fields from the JSON keys "1" to
 * "5"; absent keys leave the strings null and width and height at 0.
 */
package de.melretix.module.marketdata.v2.service

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/***
 * SnapshotMoodResponse contains response content for
 * [COMPONENT.SNAPSHOT_MOOD]
 */
class CBSnapshotMoodResponse : CBBaseResponse() {

    @SerializedName("1") var isIn: String? = null

    @SerializedName("2") var wkn: String? = null

    @SerializedName("3") var width: Long = 0

    @SerializedName("4") var height: Long = 0

    @SerializedName("5") var recommendationImage: String? = null

    override fun toString(): String {
        return "CBSnapshotMoodResponse{" +
                "isIn='" + isIn + '\''.toString() +
                ", wkn='" + wkn + '\''.toString() +
                ", width=" + width +
                ", height=" + height +
                ", recommendationImage='" + recommendationImage + '\''.toString() +
                '}'.toString()
    }

    /**
     * Returns false for every instance, whatever the fields contain.
     */
    override fun isSecuredResponse(): Boolean {
        return false
    }
}
