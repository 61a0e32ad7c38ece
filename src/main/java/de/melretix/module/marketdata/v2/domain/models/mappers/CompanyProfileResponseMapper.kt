/*
 * Builds a company profile model from a possibly null security response, copying the three logo
 * URLs and both portrait texts.
 */
package de.melretix.module.marketdata.v2.domain.models.mappers

import de.melretix.core.utilities.Transform
import de.melretix.module.marketdata.v2.domain.models.snapshot.CompanyProfileBm
import de.melretix.module.marketdata.v2.service.CustomizedSecurityResponse

object CompanyProfileResponseMapper : Transform<CustomizedSecurityResponse?, CompanyProfileBm> {

    override fun transform(response: CustomizedSecurityResponse?): CompanyProfileBm {
        // Each field falls back to an empty string through orEmpty, so a null response yields a
        // profile whose five strings are all empty.
        return CompanyProfileBm(
            logoUrlSmall = response?.urlLogoSmall.orEmpty(),
            logoUrlMedium = response?.urlLogoMedium.orEmpty(),
            logoUrlLarge = response?.urlLogoLarge.orEmpty(),
            portrait = response?.portrait.orEmpty(),
            portraitFull = response?.portraitFull.orEmpty()
        )
    }
}
