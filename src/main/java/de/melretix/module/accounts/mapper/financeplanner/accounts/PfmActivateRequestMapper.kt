/*
 * Copies the two values of a PfmActivateRequestBm, pfmEnabled and iban, into an
 * MWPfmActivateRequest by named constructor arguments. A null argument throws
 * IllegalArgumentException, so every call that returns yields a filled request.
 */
package de.melretix.module.accounts.mapper.financeplanner.accounts

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.request.financeplanner.accounts.PfmActivateRequestBm
import de.melretix.module.accounts.model.webservice.request.financeplanner.accounts.MWPfmActivateRequest

class PfmActivateRequestMapper : Transform<PfmActivateRequestBm, MWPfmActivateRequest> {
    override fun transform(bm: PfmActivateRequestBm?): MWPfmActivateRequest {
        requireNotNull(bm) { "PfmActivateRequestBm can't be null" }
        return MWPfmActivateRequest(
            pfmEnabled = bm.pfmEnabled,
            iban = bm.iban
        )
    }
}
