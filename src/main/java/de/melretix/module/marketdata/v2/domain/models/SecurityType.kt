/*
 * Domain enum of security categories, mapped one-to-one from the service-layer MWSecurityType.
 */
package de.melretix.module.marketdata.v2.domain.models

import de.melretix.module.marketdata.v2.service.models.MWSecurityType

enum class SecurityType {
    BONDS,
    CERTIFICATES,
    COMMODITIES,
    CURRENCIES,
    FUNDS,
    FUTURES,
    INDICES,
    INDICATIONS,
    LEVPRODUCTS,
    SECURITIES,
    STOCKS,
    ;

    companion object {
        /**
         * Maps null to null and each service constant to the domain constant of the same name. As
         * an expression, the when must be exhaustive, so a new MWSecurityType constant without a
         * branch here fails to compile.
         */
        fun fromService(type: MWSecurityType?) = when (type) {
            null -> null
            MWSecurityType.BONDS -> BONDS
            MWSecurityType.CERTIFICATES -> CERTIFICATES
            MWSecurityType.COMMODITIES -> COMMODITIES
            MWSecurityType.CURRENCIES -> CURRENCIES
            MWSecurityType.FUNDS -> FUNDS
            MWSecurityType.FUTURES -> FUTURES
            MWSecurityType.INDICES -> INDICES
            MWSecurityType.INDICATIONS -> INDICATIONS
            MWSecurityType.LEVPRODUCTS -> LEVPRODUCTS
            MWSecurityType.SECURITIES -> SECURITIES
            MWSecurityType.STOCKS -> STOCKS
        }
    }
}
