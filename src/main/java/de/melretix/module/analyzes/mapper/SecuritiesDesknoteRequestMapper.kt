/*
 * Builds the desknote service request by copying isin and language unchanged from the business
 * request; a null input throws IllegalArgumentException instead of producing a request.
 */
package de.melretix.module.analyzes.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.analyzes.model.business.SecuritiesDesknoteRequestBm
import de.melretix.module.analyzes.model.service.EsbGetSecuritiesDesknoteRequest

class SecuritiesDesknoteRequestMapper :
    Transform<SecuritiesDesknoteRequestBm, EsbGetSecuritiesDesknoteRequest> {
    override fun transform(bm: SecuritiesDesknoteRequestBm?): EsbGetSecuritiesDesknoteRequest {
        requireNotNull(bm) { "Can not map null model" }
        return EsbGetSecuritiesDesknoteRequest(isin = bm.isin, language = bm.language)
    }
}
