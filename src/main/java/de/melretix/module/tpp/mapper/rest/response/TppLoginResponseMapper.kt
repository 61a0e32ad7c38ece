/*
 * Converts the REST login response into the business login response. Only the user name and the
 * three lists are filled in: accounts via AccountMapper, failed accounts locally, and consents via
 * TppConsentConfirmationMapper.
 */
package de.melretix.module.tpp.mapper.rest.response

import de.melretix.core.utilities.Transform
import de.melretix.module.login.mapper.AccountMapper
import de.melretix.module.tpp.mapper.TppConsentConfirmationMapper
import de.melretix.module.tpp.model.business.response.TppAccountErrorBm
import de.melretix.module.tpp.model.business.response.TppLoginResponseBm
import de.melretix.module.tpp.model.service.response.MwTppAccountError
import de.melretix.module.tpp.model.service.response.rest.TppLoginResponse

/**
 * [Transform]-er to transform [TppLoginResponse] to [TppLoginResponseBm]
 */
class TppLoginResponseMapper : Transform<TppLoginResponse, TppLoginResponseBm> {

    /**
     * Reduces each failed account entry to its IBAN and message.
     */
    private fun transformAccountsWithError(e: MwTppAccountError): TppAccountErrorBm =
        TppAccountErrorBm(e.iban, e.message)

    /**
     * A null response throws IllegalArgumentException from requireNotNull.
     */
    override fun transform(response: TppLoginResponse?): TppLoginResponseBm =
        with(requireNotNull(response) { "MwTppLoginResponse cannot be null." }) {
            // Every TppLoginResponseBm field not named here keeps its constructor default. Null
            // lists stay null, and each consent element gets a fresh mapper.
            TppLoginResponseBm(
                userName = userName,
                accountList = accountList?.map { AccountMapper.transform(it) },
                accountsWithAnError = accountsWithAnError?.map { transformAccountsWithError(it) },
                consent = consent?.map { TppConsentConfirmationMapper().transform(it) },
            )
        }
}
