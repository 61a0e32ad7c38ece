/*
 * Reply to a delete request; Gson fills the single isDeleted flag from key "1".
 */
package de.melretix.module.mdalerts.model.service

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

internal data class ESBDeleteMDAlertResponse(
        @SerializedName("1")
        val isDeleted: Boolean
) : CBBaseResponse()
