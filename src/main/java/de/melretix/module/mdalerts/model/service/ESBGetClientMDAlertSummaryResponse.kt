/*
 * Summary reply in which Gson reads alertCount from key "1" and maxAlert from key "2".
 */
package de.melretix.module.mdalerts.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

internal data class ESBGetClientMDAlertSummaryResponse(
    @SerializedName("1")
    val alertCount: Int,
    @SerializedName("2")
    val maxAlert: Int
) : CBBaseResponse()
