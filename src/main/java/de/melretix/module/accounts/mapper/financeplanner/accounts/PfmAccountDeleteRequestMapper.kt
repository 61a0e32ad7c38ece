/*
 * Turns a PfmAccountDeleteRequestBm into the MWPfmAccountDeleteRequest for the web service,
 * passing on only its iban. A null argument throws IllegalArgumentException instead of producing a
 * request.
 */
package de.melretix.module.accounts.mapper.financeplanner.accounts

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.request.financeplanner.accounts.PfmAccountDeleteRequestBm
import de.melretix.module.accounts.model.webservice.request.financeplanner.accounts.MWPfmAccountDeleteRequest

class PfmAccountDeleteRequestMapper : Transform<PfmAccountDeleteRequestBm, MWPfmAccountDeleteRequest> {
    override fun transform(bm: PfmAccountDeleteRequestBm?): MWPfmAccountDeleteRequest {
        requireNotNull(bm) { "PfmAccountDeleteRequestBm can't be null" }
        return MWPfmAccountDeleteRequest(bm.iban)
    }
}
