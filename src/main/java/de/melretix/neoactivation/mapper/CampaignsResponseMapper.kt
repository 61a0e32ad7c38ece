/*
 * Flattens the campaigns of every page in the response list into one list and keeps only their
 * non-null lead source ids, in page order and then campaign order.
 */
package de.melretix.neoactivation.mapper

import de.melretix.core.utilities.Transform
import de.melretix.neoactivation.model.business.CampaignsBm
import de.melretix.neoactivation.model.service.CampaignDto
import de.melretix.neoactivation.model.service.CampaignsDto

class CampaignsResponseMapper : Transform<List<CampaignsDto>, CampaignsBm> {

    override fun transform(input: List<CampaignsDto>?): CampaignsBm {
        val dtos = requireNotNull(input)

        val campaigns = arrayListOf<CampaignDto>()

        dtos.forEach {
            campaigns.addAll(it.campaigns)
        }

        // For example, pages with lead source ids [a, null] and [b] give [a, b]; duplicate ids are
        // kept.
        return CampaignsBm(leadSourceIds = campaigns.mapNotNull { it.leadSourceId })
    }
}
