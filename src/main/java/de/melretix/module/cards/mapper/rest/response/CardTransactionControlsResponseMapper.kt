/*
 * Turns the card transaction-controls response into its business model, refusing responses without
 * controls or without a non-blank card id. Global and transaction control lists are mapped item by
 * item; null lists stay null, and null items still produce an entry whose fields are all null.
 * Limit and control types are matched by uppercased name and fall back to UNKNOWN, so unexpected
 * type values never fail the mapping.
 */
package de.melretix.module.cards.mapper.rest.response

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.CardLimitType
import de.melretix.module.cards.model.business.CardTransactionControlType
import de.melretix.module.cards.model.business.response.CardGlobalControlsBm
import de.melretix.module.cards.model.business.response.CardTransactionControlBm
import de.melretix.module.cards.model.business.response.CardTransactionControlsResponseBm
import de.melretix.module.cards.model.service.rest.response.GetCardTransactionControlsResponse
import java.util.Locale

class CardTransactionControlsResponseMapper :
    Transform<GetCardTransactionControlsResponse, CardTransactionControlsResponseBm> {
    override fun transform(
        response: GetCardTransactionControlsResponse?
    ): CardTransactionControlsResponseBm {
        val cardTransactionControls = response?.cardTransactionControls
        // A null response, a null controls object, or a card id that is null, empty or
        // whitespace-only all lead to the IllegalArgumentException in the else branch.
        return if (cardTransactionControls != null && !cardTransactionControls.cardId.isNullOrBlank()) {
            CardTransactionControlsResponseBm(
                cardId = cardTransactionControls.cardId,
                cardType = cardTransactionControls.cardType,
                globalControls = cardTransactionControls.globalControls?.map {
                    CardGlobalControlsBm(
                        isControlEnabled = it?.isControlEnabled,
                        shouldDeclineAll = it?.shouldDeclineAll,
                        // Missing or unknown types fall back to UNKNOWN
                        spendLimitType = try {
                            // Names are uppercased with the German locale before lookup, so a name
                            // that differs from a constant only in letter case still matches; a
                            // null type becomes an empty string, which valueOf rejects, so it also
                            // ends in UNKNOWN.
                            CardLimitType.valueOf(it?.spendLimit?.type?.name?.uppercase(Locale.GERMAN) ?: "")
                        } catch (e: Exception) {
                            CardLimitType.UNKNOWN
                        },
                        declineThreshold = it?.spendLimit?.declineThreshold,
                        isGooglePayEnabled = it?.isGooglePayEnabled
                    )
                },
                transactionControls = cardTransactionControls.transactionControls?.map {
                    CardTransactionControlBm(
                        isControlEnabled = it?.isControlEnabled,
                        shouldDeclineAll = it?.shouldDeclineAll,
                        // Missing or unknown types fall back to UNKNOWN
                        controlType = try {
                            CardTransactionControlType.valueOf(it?.controlType?.name?.uppercase(Locale.GERMAN) ?: "")
                        } catch (e: Exception) {
                            CardTransactionControlType.UNKNOWN
                        },
                        disabledCountryList = it?.disabledCountryList?.controlEnabledCountryList
                    )
                },
                cbMonthlyLimit = cardTransactionControls.cbMonthlyLimit,
                cbLimitChangePendingFlag = cardTransactionControls.cbLimitChangePendingFlag ?: false
            )
        } else throw IllegalArgumentException("Invalid response parameters.")
    }
}
