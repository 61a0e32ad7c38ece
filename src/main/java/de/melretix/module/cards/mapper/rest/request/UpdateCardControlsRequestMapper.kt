/*
 * Validates a card-controls update request and converts it into the REST model. transform checks
 * the card id and that at least one control list has entries, then hands each list to its private
 * helper. Each helper maps items one to one and keeps a null list as null. Enum values cross
 * between the two models by constant name rather than by position.
 */
package de.melretix.module.cards.mapper.rest.request

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.request.UpdateCardControlsRequestBm
import de.melretix.module.cards.model.business.response.CardGlobalControlsBm
import de.melretix.module.cards.model.business.response.CardTransactionControlBm
import de.melretix.module.cards.model.service.rest.FilterByCountry
import de.melretix.module.cards.model.service.rest.GlobalControls
import de.melretix.module.cards.model.service.rest.SpendLimit
import de.melretix.module.cards.model.service.rest.SpendLimitType
import de.melretix.module.cards.model.service.rest.TransactionControl
import de.melretix.module.cards.model.service.rest.TransactionControlType
import de.melretix.module.cards.model.service.rest.request.UpdateCardControlsRequest

class UpdateCardControlsRequestMapper :
    Transform<UpdateCardControlsRequestBm, UpdateCardControlsRequest> {

    private fun transformGlobalControls(controlListBm: List<CardGlobalControlsBm>?): List<GlobalControls>? =
        controlListBm?.map {
            GlobalControls(
                isControlEnabled = it.isControlEnabled,
                shouldDeclineAll = it.shouldDeclineAll,
                spendLimit = SpendLimitType.values()
                    .firstOrNull { type -> type.name == it.spendLimitType.name }
                    ?.let { spendLimitType -> SpendLimit(spendLimitType, it.declineThreshold) },
                isGooglePayEnabled = it.isGooglePayEnabled
            )
        }

    private fun transformTransactionControl(controlListBm: List<CardTransactionControlBm>?): List<TransactionControl>? =
        controlListBm?.map {
            TransactionControl(
                isControlEnabled = it.isControlEnabled,
                shouldDeclineAll = it.shouldDeclineAll,
                controlType = TransactionControlType.values()
                    .firstOrNull { type -> type.name == it.controlType.name },
                disabledCountryList = FilterByCountry(it.disabledCountryList)
            )
        }

    override fun transform(modelBm: UpdateCardControlsRequestBm?): UpdateCardControlsRequest {
        if (modelBm == null || modelBm.cardId.isBlank()) {
            throw IllegalArgumentException("Invalid request parameters. Card id cannot be empty")
        }
        // Only one list needs entries: with globalControls empty and transactionControls null the
        // call throws, but with globalControls empty and one transaction control it passes and
        // sends an empty global list.
        if (modelBm.globalControls.isNullOrEmpty() && modelBm.transactionControls.isNullOrEmpty()) {
            throw IllegalArgumentException("Invalid request parameters.")
        }
        return UpdateCardControlsRequest(
            cardId = modelBm.cardId,
            globalControls = transformGlobalControls(modelBm.globalControls),
            transactionControls = transformTransactionControl(modelBm.transactionControls)
        )
    }
}
