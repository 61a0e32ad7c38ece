/*
 * Carries one country's code, name and continent, as listed by CountryListResponseBm.
 */
package de.melretix.module.cards.model.business.response

/**
 * Callers that omit isFavourite get false.
 */
data class CountryBm(
    val code: String,
    val name: String,
    val continent: String,
    val isFavourite: Boolean = false
)
