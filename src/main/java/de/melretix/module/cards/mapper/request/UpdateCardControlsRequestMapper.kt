/*
 * Converts a card controls update from the business to the ESB model. transform first requires a
 * non-blank card id and at least one non-empty list of global or transaction controls. It then
 * maps each list through its own private extension function. Both extensions translate business
 * enum values into service enums by matching constant names, and they keep a null list as null.
 */
package de.melretix.module.cards.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.request.UpdateCardControlsRequestBm
import de.melretix.module.cards.model.business.response.CardGlobalControlsBm
import de.melretix.module.cards.model.business.response.CardTransactionControlBm
import de.melretix.module.cards.model.service.request.EsbUpdateCardControlsRequest
import de.melretix.module.cards.model.service.response.MwGlobalControls
import de.melretix.module.cards.model.service.response.MwSpendLimit
import de.melretix.module.cards.model.service.response.MwSpendLimitType
import de.melretix.module.cards.model.service.response.MwTransactionControl
import de.melretix.module.cards.model.service.response.MwTransactionControlType

/**
 * Maps User Card Controls request from Business Model to Service Model
 */
internal class UpdateCardControlsRequestMapper() :
    Transform<UpdateCardControlsRequestBm, EsbUpdateCardControlsRequest> {

    /**
     * Each global control copies its flags and Google Pay setting; a spend limit is built only
     * when a MwSpendLimitType constant has the same name as the business spend limit type,
     * otherwise spendLimit is null and the decline threshold is dropped.
     */
    private fun List<CardGlobalControlsBm>?.transformGlobalControls(): List<MwGlobalControls>? {
        // A null receiver list yields null, and an empty list yields an empty list.
        return this?.map {

            MwGlobalControls(
                isControlEnabled = it.isControlEnabled,
                shouldDeclineAll = it.shouldDeclineAll,
                spendLimit = MwSpendLimitType.values().find { mwSpendLimitType ->
                    mwSpendLimitType.name == it.spendLimitType.name
                }?.run {
                    // Inside run, this is the matched spend limit type, while it still refers to
                    // the business control element.
                    MwSpendLimit(
                        type = this,
                        declineThreshold = it.declineThreshold
                    )
                },
                isGooglePayEnabled = it.isGooglePayEnabled
            )
        }
    }

    private fun List<CardTransactionControlBm>?.transformTransactionControl(): List<MwTransactionControl>? {
        return this?.map {
            // An unmatched control type name leaves controlType null instead of throwing, and
            // disabledCountryList is passed through unchanged.
            MwTransactionControl(
                isControlEnabled = it.isControlEnabled,
                shouldDeclineAll = it.shouldDeclineAll,
                controlType = MwTransactionControlType.values().find { mwTransactionControlType ->
                    mwTransactionControlType.name == it.controlType.name
                },
                disabledCountryList = it.disabledCountryList
            )

        }
    }

    override fun transform(
        input: UpdateCardControlsRequestBm?
    ): EsbUpdateCardControlsRequest =
        when {
            (input == null || input.cardId.isBlank()) -> {
                // Checked first, so a null input never reaches the list checks below, which read
                // its properties.
                throw IllegalArgumentException("Invalid request parameters. Card id cannot be empty")
            }
            (input.globalControls.isNullOrEmpty() && input.transactionControls.isNullOrEmpty()) -> {
                // For example, null globalControls with empty transactionControls ends here; one
                // non-empty list is enough to go on, and the other may be null or empty.
                throw IllegalArgumentException("Invalid request parameters.")
            }
            else -> {
                // A list that was null or empty but passed the check because the other list had
                // entries is passed on unchanged as null or empty.
                EsbUpdateCardControlsRequest(
                    cardId = input.cardId,
                    globalControls = input.globalControls.transformGlobalControls(),
                    transactionControls = input.transactionControls.transformTransactionControl()
                )
            }
        }
}
