/*
 * Builds a fund profile from a possibly null security response, taking its strategy text and its
 * investor information document URL.
 */
package de.melretix.module.marketdata.v2.domain.models.mappers

import de.melretix.core.utilities.Transform
import de.melretix.core.utilities.orDefault
import de.melretix.module.marketdata.v2.domain.models.snapshot.FundProfileBm
import de.melretix.module.marketdata.v2.service.CustomizedSecurityResponse

object FundProfileResponseMapper : Transform<CustomizedSecurityResponse?, FundProfileBm> {

    override fun transform(response: CustomizedSecurityResponse?): FundProfileBm {
        // Both fields go through orDefault, with a lambda supplying "n.a." as the fallback text.
        return FundProfileBm(
            strategy = response?.strategy.orDefault { "n.a." },
            investorInformationDocumentUrl = response?.investorInformationDocumentUrl.orDefault { "n.a." }
        )
    }
}
