/*
 * Converts a service-layer target account into its business model, copying the bank data, owner
 * name and postal address field by field without any change.
 */
package de.melretix.module.tpp.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.tpp.model.business.TppTargetAccountBm
import de.melretix.module.tpp.model.service.MwTppTargetAccount

/**
 * [Transform]-er to transform [MwTppTargetAccount] to [TppTargetAccountBm]
 */
class TppTargetAccountMapper : Transform<MwTppTargetAccount, TppTargetAccountBm> {

    /**
     * A null account fails requireNotNull with an IllegalArgumentException. Each field is copied
     * as is, so nullable fields stay null.
     */
    override fun transform(account: MwTppTargetAccount?): TppTargetAccountBm =
        with(requireNotNull(account) { "MwTppTargetAccount cannot be null." }) {
            TppTargetAccountBm(
                iban = iban,
                bic = bic,
                bankName = bankName,
                ownerName = ownerName,
                street = street,
                streetno = streetno,
                zipCode = zipCode,
                city = city,
                country = country
            )
        }
}
