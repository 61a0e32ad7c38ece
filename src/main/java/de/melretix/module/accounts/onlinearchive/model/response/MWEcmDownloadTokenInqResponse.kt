package de.melretix.module.accounts.onlinearchive.model.response

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

/**
 * Response containing tokens for download urls
 *
 * @param downloadUrl url string for document download
 * @param downloadToken download token as string
 */
data class MWEcmDownloadTokenInqResponse(
    @SerializedName(
        value = "1"
    ) val downloadUrl: String?,
    @SerializedName(
        value = "2"
    ) val downloadToken: String?,
) : CBBaseResponse()
