/*
 * Get-alerts reply in which Gson fills alertsList from key "1", with one ESBAlertResponse for each
 * alert.
 */
package de.melretix.module.mdalerts.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

internal data class ESBGetMDAlertsResponse(
        @SerializedName("1")
        val alertsList: List<ESBAlertResponse>
) : CBBaseResponse()
