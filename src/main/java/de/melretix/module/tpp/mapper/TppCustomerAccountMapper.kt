/*
 * Converts a service-layer customer account into its business model by copying each scalar field
 * unchanged. Each entry of the optional limits list is converted through TppAccountBalancesMapper.
 */
package de.melretix.module.tpp.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.tpp.model.business.TppCustomerAccountBm
import de.melretix.module.tpp.model.service.MwTppCustomerAccount

/**
 * [Transform]-er to transform [MwTppCustomerAccount] to [TppCustomerAccountBm]
 */
class TppCustomerAccountMapper : Transform<MwTppCustomerAccount, TppCustomerAccountBm> {

    /**
     * A null input fails requireNotNull with an IllegalArgumentException. A null limits list stays
     * null rather than becoming empty, and each limit element gets its own new
     * TppAccountBalancesMapper instance.
     */
    override fun transform(account: MwTppCustomerAccount?): TppCustomerAccountBm =
        with(requireNotNull(account) { "MwTppCustomerAccount cannot be null." }) {
            TppCustomerAccountBm(
                accountno = accountno,
                ownerName = ownerName,
                accountCurrency = accountCurrency,
                accessLevel = accessLevel,
                accountTypeDescription = accountTypeDescription,
                backendOwnerNumber = backendOwnerNumber,
                iban = iban,
                bic = bic,
                limits = limits?.map { TppAccountBalancesMapper().transform(it) }
            )
        }
}
