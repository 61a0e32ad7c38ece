package de.melretix.module.products.model.business.request

import de.melretix.core.network.model.BaseRequestBm

/**
 * postCode and cityName default to null; countryCode and streetName must always be passed. Without a
 * maxHits the bank returns at most ten suggestions; purpose and application tell what the check is for
 * and which app asks.
 */
data class AddressValidationRequestBm(
    override val customerNumber: String? = null,
    val maxHits: Int = 10,
    val countryCode: String,
    val postCode: String?=null,
    val cityName: String?=null,
    val streetName: String,
    val purpose: Int? = null,
    val application: String? = null
): BaseRequestBm
