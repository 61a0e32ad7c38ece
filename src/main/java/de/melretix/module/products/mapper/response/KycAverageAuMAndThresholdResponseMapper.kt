/*
 * Builds the business KYC average-AuM-and-threshold model from its middleware counterpart. Person
 * number, average AuM and the threshold-crossing value are copied unchanged, and a null input
 * throws IllegalArgumentException.
 */
package de.melretix.module.products.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.response.KycAverageAuMAndThresholdResponseBm
import de.melretix.module.products.model.business.response.SourceSystemBm
import de.melretix.module.products.model.service.response.MwKycAverageAuMAndThresholdResponse

/**
 * Mapper class to transform Mw(MiddleWare) model [MwKycAverageAuMAndThresholdResponse] to Bm(BusinessModel)
 * model: [KycAverageAuMAndThresholdResponseBm]
 */
internal class KycAverageAuMAndThresholdResponseMapper :
    Transform<MwKycAverageAuMAndThresholdResponse, KycAverageAuMAndThresholdResponseBm> {
    override fun transform(input: MwKycAverageAuMAndThresholdResponse?): KycAverageAuMAndThresholdResponseBm {
        if (input == null) {
            throw IllegalArgumentException(
                "MwKycAverageAuMAndThresholdResponse can't be null"
            )
        }
        // The source system is converted by constant name through valueOf, which throws
        // IllegalArgumentException if SourceSystemBm has no constant with that name. A null source
        // system stays null.
        return KycAverageAuMAndThresholdResponseBm(
            personNo = input.personNo,
            sourceSystem = input.sourceSystem?.let { SourceSystemBm.valueOf(it.name) },
            averageAuM = input.averageAuM,
            aumThresholdCrossing = input.aumThresholdCrossing,
        )
    }
}
