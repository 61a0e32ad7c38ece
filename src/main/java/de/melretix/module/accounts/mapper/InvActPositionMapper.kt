/*
 * Maps an investment account position from the middleware model to the business model as a
 * stateless singleton. Unlike the mappers around it, it accepts a null input without throwing.
 */
package de.melretix.module.accounts.mapper

import de.melretix.core.network.CBWebserviceResponseUtils
import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.response.InvActPositionBm
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWInvActPosition

/**
 * Mapper to map [MWInvActPosition] to [InvActPositionBm]
 *
 */
object InvActPositionMapper : Transform<MWInvActPosition, InvActPositionBm> {

    /**
     * A null position still yields an object. Its nullable fields are null, while
     * quotationCurrency, sellPossible and exceptions default through orEmpty.
     */
    override fun transform(position: MWInvActPosition?): InvActPositionBm {
        // filteredQuotationCurrency is computed by CBWebserviceResponseUtils.resolveUnit from the
        // defaulted currency and the nullable unitNote.
        return InvActPositionBm(
            securityNominalAmount = position?.securityNominalAmount,
            quotation = position?.quotation,
            quotationDate = position?.quotationDate,
            quotationCurrency = position?.quotationCurrency.orEmpty(),
            positionValue = position?.positionValue,
            sellPossible = position?.sellPossible.orEmpty(),
            blockedUntil = position?.blockedUntil,
            exceptions = position?.exceptions.orEmpty(),
            filteredQuotationCurrency = CBWebserviceResponseUtils.resolveUnit(
                position?.quotationCurrency.orEmpty(),
                position?.unitNote
            )
        )
    }
}
