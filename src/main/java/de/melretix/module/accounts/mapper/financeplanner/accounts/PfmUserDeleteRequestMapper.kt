/*
 * Checks that a PfmUserDeleteRequestBm is present and returns a new, empty MWPfmUserDeleteRequest
 * that carries none of its values. A null argument throws IllegalArgumentException.
 */
package de.melretix.module.accounts.mapper.financeplanner.accounts

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.request.financeplanner.accounts.PfmUserDeleteRequestBm
import de.melretix.module.accounts.model.webservice.request.financeplanner.accounts.MWPfmUserDeleteRequest

class PfmUserDeleteRequestMapper: Transform<PfmUserDeleteRequestBm, MWPfmUserDeleteRequest> {
    override fun transform(bm: PfmUserDeleteRequestBm?): MWPfmUserDeleteRequest {
        requireNotNull(bm) { "PfmUserDeleteRequestBm can't be null" }
        return MWPfmUserDeleteRequest()
    }
}
