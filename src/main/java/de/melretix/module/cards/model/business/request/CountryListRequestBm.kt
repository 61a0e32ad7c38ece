package de.melretix.module.cards.model.business.request

import de.melretix.core.network.model.BaseRequestBm

/**
 * Country list request business model.
 */
data class CountryListRequestBm(
    override val customerNumber: String
) : BaseRequestBm
