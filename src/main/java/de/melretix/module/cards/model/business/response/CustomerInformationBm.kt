/*
 * Holds optional customer contact and address details; every property may be null.
 */
package de.melretix.module.cards.model.business.response

data class CustomerInformationBm(
    val displayName: String?,
    val phoneNumber: String?,
    val postalCode: String?,
    val city: String?,
    val country: String?,
    val addressLine: String?
)
