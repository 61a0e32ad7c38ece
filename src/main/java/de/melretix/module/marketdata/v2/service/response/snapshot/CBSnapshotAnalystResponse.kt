package de.melretix.module.marketdata.v2.service.response.snapshot

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

class CBSnapshotAnalystResponse: CBBaseResponse() {

    @SerializedName("1")
    var isin: String? = null

    /**
     * Gson writes this field directly, so it is null when key "2" is missing, even though
     * setOption takes no null.
     */
    @SerializedName("2")
    private var option: ArrayList<CBSnapshotAnalystOption>? = null

    fun getOption(): ArrayList<CBSnapshotAnalystOption>? = option

    // Only non-null lists can be set, although the parsed value may be null
    fun setOption(option: ArrayList<CBSnapshotAnalystOption>) {
        this.option = option
    }

    override fun isSecuredResponse(): Boolean = false

}
