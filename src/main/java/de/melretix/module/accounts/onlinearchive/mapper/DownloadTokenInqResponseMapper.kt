/*
 * Copies the download URL and token from the middleware response into the business model.
 */
package de.melretix.module.accounts.onlinearchive.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.onlinearchive.model.business.response.EcmDownloadTokenResponseBm
import de.melretix.module.accounts.onlinearchive.model.response.MWEcmDownloadTokenInqResponse

class DownloadTokenInqResponseMapper : Transform<MWEcmDownloadTokenInqResponse, EcmDownloadTokenResponseBm> {
    /**
     * Unlike the other response mappers, a null response yields a model whose URL and token are
     * both null, not empty strings.
     */
    override fun transform(response: MWEcmDownloadTokenInqResponse?): EcmDownloadTokenResponseBm =
        EcmDownloadTokenResponseBm(
            downloadUrl = response?.downloadUrl,
            downloadToken = response?.downloadToken
        )
}
