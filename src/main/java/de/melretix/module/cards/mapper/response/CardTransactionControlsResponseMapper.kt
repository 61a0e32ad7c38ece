/*
 * Converts a card transaction-controls service response into CardTransactionControlsResponseBm.
 * The response must contain controls with a non-blank card id, or an IllegalArgumentException is
 * thrown. Each global control's spend-limit type and each transaction control's type are mapped to
 * business enums by name. A name that is missing or unknown becomes UNKNOWN, so a single bad entry
 * never aborts the mapping.
 */
package de.melretix.module.cards.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.CardLimitType
import de.melretix.module.cards.model.business.CardTransactionControlType
import de.melretix.module.cards.model.business.response.CardGlobalControlsBm
import de.melretix.module.cards.model.business.response.CardTransactionControlBm
import de.melretix.module.cards.model.business.response.CardTransactionControlsResponseBm
import de.melretix.module.cards.model.service.response.EsbGetCardTransactionControlsResponse

import java.util.Locale

class CardTransactionControlsResponseMapper :
    Transform<EsbGetCardTransactionControlsResponse, CardTransactionControlsResponseBm> {
    override fun transform(response: EsbGetCardTransactionControlsResponse?): CardTransactionControlsResponseBm {

        // A null response, null controls, or a null or blank cardId all fall through to the throw
        // at the end.
        response?.cardTransactionControls?.takeIf { !it.cardId.isNullOrBlank() }
            ?.let { transactionControls ->

                val globalControlsList =
                    transactionControls.globalControls?.map { controls ->
                        val limitType = try {
                            // The name is uppercased with a German locale before lookup, so "abc"
                            // becomes "ABC". A missing type becomes "", which valueOf rejects, and
                            // the catch turns that into UNKNOWN.
                            CardLimitType.valueOf(
                                controls?.spendLimit?.type?.name?.uppercase(
                                    Locale.GERMAN
                                ) ?: ""
                            )
                        } catch (ex: Exception) {
                            CardLimitType.UNKNOWN
                        }

                        // A null list element still produces an entry: every field is null and
                        // spendLimitType is UNKNOWN.
                        CardGlobalControlsBm(
                            isControlEnabled = controls?.isControlEnabled,
                            shouldDeclineAll = controls?.shouldDeclineAll,
                            spendLimitType = limitType,
                            declineThreshold = controls?.spendLimit?.declineThreshold,
                            isGooglePayEnabled = controls?.isGooglePayEnabled
                        )
                    }?.toCollection(ArrayList())

                val cardTransactionControlList =
                    transactionControls.transactionControls?.map { control ->
                        val controlType = try {
                            // This uses the same lookup as the spend-limit type, so a missing or
                            // unmatched control type maps to UNKNOWN.
                            CardTransactionControlType.valueOf(
                                control?.controlType?.name?.uppercase(
                                    Locale.GERMAN
                                ) ?: ""
                            )
                        } catch (ex: Exception) {
                            CardTransactionControlType.UNKNOWN
                        }

                        CardTransactionControlBm(
                            isControlEnabled = control?.isControlEnabled,
                            shouldDeclineAll = control?.shouldDeclineAll,
                            controlType = controlType,
                            disabledCountryList = control?.disabledCountryList
                        )
                    }?.toCollection(ArrayList())

                // This return leaves transform directly from inside let. orEmpty only satisfies
                // typing, since the blank check above already guarantees a non-blank cardId. A
                // missing pending flag becomes false.
                return CardTransactionControlsResponseBm(
                    cardId = transactionControls.cardId.orEmpty(),
                    cardType = transactionControls.cardType,
                    globalControls = globalControlsList,
                    transactionControls = cardTransactionControlList,
                    cbMonthlyLimit = transactionControls.cbMonthlyLimit,
                    cbLimitChangePendingFlag = transactionControls.cbLimitChangePendingFlag ?: false
                )
            } ?: throw IllegalArgumentException("Invalid response parameters.")
    }
}
