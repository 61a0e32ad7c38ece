/*
 * Plain record of a target account's bank and postal address details. Every field is a nullable
 * String defaulting to null, so any subset may be set.
 */
package de.melretix.module.tpp.model.business

data class TppTargetAccountBm(
    val iban: String? = null,
    val bic: String? = null,
    val bankName: String? = null,
    val ownerName: String? = null,
    val street: String? = null,
    val streetno: String? = null,
    val zipCode: String? = null,
    val city: String? = null,
    val country: String? = null,
)
