/*
 * Immutable postal address holding street, postcode, city, country name and country code.
 */
package de.melretix.product.model

data class Address(
        val street: String,
        val postCode: String,
        val city: String,
        val country: String,
        val countryCode: String
)
