/*
 * Gson model for a personal-document archive reply; each field accepts either a numbered key or a
 * named alternate, so hitsFound is filled from "1" or "totalSize".
 */
package de.melretix.module.accounts.onlinearchive.model.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

data class MWEcmGetPersonLevelOnlineArchiveResponse(
    @SerializedName(value = "1", alternate = ["totalSize"])
    val hitsFound: String,
    @SerializedName(value = "2", alternate = ["hitsReturned"])
    val hitsReturned: String,
    @SerializedName(value = "3", alternate = ["downloadUrl"])
    val downloadUrl: String?,
    @SerializedName(value = "4", alternate = ["documents"])
    val documents: List<MWDocuments>?
) : CBBaseResponse()
