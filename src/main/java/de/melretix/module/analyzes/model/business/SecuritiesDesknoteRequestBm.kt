/*
 * Request data that supplies the customerNumber BaseRequestBm requires, plus an isin and a
 * language.
 */
package de.melretix.module.analyzes.model.business

import de.melretix.core.network.model.BaseRequestBm

data class SecuritiesDesknoteRequestBm(
    override val customerNumber: String,
    val isin: String,
    val language: String
) : BaseRequestBm
