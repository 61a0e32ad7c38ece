package de.melretix.module.products.model.business.request

import de.melretix.core.network.model.BaseRequestBm

/**
 * postCode and cityName default to null; countryCode and streetName must always be passed.
 */
data class AddressValidationRequestBm(
    override val customerNumber: String?,
    val maxHits: Int,
    val countryCode: String,
    val postCode: String?=null,
    val cityName: String?=null,
    val streetName: String
): BaseRequestBm
