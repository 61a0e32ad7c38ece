/*
 * Builds one FundProspectusBm from a list of document entries by routing each entry on its type
 * code to a group of date, link and title fields. Entries of any other type are ignored, and a
 * null list returns the default FundProspectusBm untouched. Several entries of the same type
 * overwrite one another, so the last one in the list wins.
 */
package de.melretix.module.marketdata.v2.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.core.utilities.orDefault
import de.melretix.module.marketdata.v2.domain.models.snapshot.FundProspectusBm
import de.melretix.module.marketdata.v2.service.snapshot.CustomizedItemDocument

internal class FundProspectusMapper : Transform<List<CustomizedItemDocument>, FundProspectusBm> {

    override fun transform(response: List<CustomizedItemDocument>?): FundProspectusBm {
        val fundProspectusBm = FundProspectusBm()

        response?.forEach { it ->
            when (it.type) {
                "KIID" -> {
                    // For the KIID type, the same date fills both priipBasicInfoDate and
                    // keyInvestorDocDate. A missing date or url becomes an empty string, and the
                    // title falls back to "n.a." through orDefault.
                    fundProspectusBm.apply {
                        priipBasicInfoDate = it.date ?: ""
                        keyInvestorLink = it.url ?: ""
                        keyInvestorTitle = it.label.orDefault { "n.a." }
                        keyInvestorDocDate = it.date ?: ""
                    }
                }

                "VP" -> {
                    fundProspectusBm.apply {
                        prospectusDate = it.date ?: ""
                        prospectusPdfLink = it.url ?: ""
                        prospectusTitle = it.label.orDefault { "n.a." }
                    }
                }

                "RB" -> {
                    fundProspectusBm.apply {
                        accountabilityReport = it.date ?: ""
                        accountabilityPdfLink = it.url ?: ""
                        accountabilityTitle = it.label.orDefault { "n.a." }
                    }
                }

                "HB" -> {
                    fundProspectusBm.apply {
                        halfYearReport = it.date ?: ""
                        halfYearPdfLink = it.url ?: ""
                        halfYearTitle = it.label.orDefault { "n.a." }
                    }
                }
            }
        }
        return fundProspectusBm
    }
}
