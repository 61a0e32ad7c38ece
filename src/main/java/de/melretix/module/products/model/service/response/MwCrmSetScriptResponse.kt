/*
 * Holds the script-setting reply, whose nullable scriptInstanceObjId Gson reads only from key "1",
 * with no named alternate.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

data class MwCrmSetScriptResponse(
    @SerializedName(value = "1")
    val scriptInstanceObjId: String?
) : CBBaseResponse()
