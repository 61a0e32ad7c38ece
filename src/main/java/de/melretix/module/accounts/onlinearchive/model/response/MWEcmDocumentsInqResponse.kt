package de.melretix.module.accounts.onlinearchive.model.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * Response containing the information of a document list
 *
 * @param hitsFound available size as string
 * @param hitsReturned returned documents size as string
 * @param downloadUrl download endpoint string
 * @param documents list of [MWDocuments] of the call
 */
data class MWEcmDocumentsInqResponse(
    @SerializedName(
        value = "1",
        alternate = ["totalSize"]
    ) val hitsFound: String,
    @SerializedName(
        value = "2",
        alternate = ["hitsReturned"]
    ) val hitsReturned: String,
    @SerializedName(
        value = "3",
        alternate = ["downloadUrl"]
    ) val downloadUrl: String?,
    @SerializedName(
        value = "4",
        alternate = ["documents"]
    ) val documents: List<MWDocuments>?,
) : CBBaseResponse()
