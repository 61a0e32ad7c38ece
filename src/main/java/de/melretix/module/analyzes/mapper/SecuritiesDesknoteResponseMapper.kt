/*
 * Turns the service desknote response into the business model, copying file name, content type and
 * the still-encoded base64 content unchanged. The return type is nullable, but the method either
 * returns an object or throws on null input.
 */
package de.melretix.module.analyzes.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.analyzes.model.business.SecuritiesDesknoteResponseBm
import de.melretix.module.analyzes.model.service.EsbGetSecuritiesDesknoteResponse

class SecuritiesDesknoteResponseMapper :
    Transform<EsbGetSecuritiesDesknoteResponse, SecuritiesDesknoteResponseBm> {
    override fun transform(response: EsbGetSecuritiesDesknoteResponse?): SecuritiesDesknoteResponseBm? {
        requireNotNull(response) { "Can not map null model" }
        return SecuritiesDesknoteResponseBm(
            fileName = response.fileName,
            contentType = response.contentType,
            base64Content = response.base64Content
        )
    }
}
