package de.melretix.module.cards.model.business.request

import de.melretix.core.network.model.BaseRequestBm

/**
 * The business model for the request of a VTS auth code.
 *
 * @property cardNumber The card number.
 * @property customerNumber The customer number.
 */
data class VtsAuthCodeRequestBm(
    override val customerNumber: String?,
    val cardNumber: String
) : BaseRequestBm
