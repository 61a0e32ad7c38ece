package de.melretix.module.cards.model.business.request

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.cards.model.business.response.CardGlobalControlsBm
import de.melretix.module.cards.model.business.response.CardTransactionControlBm

/**
 * The business model for the request to update card controls.
 * (globals and/or transaction controls).
 *
 * @property customerNumber Same as base.
 * @property cardId The ID of the card for which the controls should be updated.
 * @property globalControls The global controls to update (optional).
 * @property transactionControls The transaction controls to update (optional).
 */
data class UpdateCardControlsRequestBm(
    override val customerNumber: String?,
    val cardId: String,
    val globalControls: List<CardGlobalControlsBm>?,
    val transactionControls: List<CardTransactionControlBm>?
) : BaseRequestBm
