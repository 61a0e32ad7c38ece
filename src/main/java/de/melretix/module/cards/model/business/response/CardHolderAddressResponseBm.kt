/*
 * Mutable cardholder name and address; every field defaults to null, so an empty instance can be
 * filled later.
 */
package de.melretix.module.cards.model.business.response

data class CardHolderAddressResponseBm(
    var title: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var addressLine1: String? = null,
    var addressLine2: String? = null,
    var zipCode: String? = null,
    var city: String? = null,
    var country: String? = null,
)
