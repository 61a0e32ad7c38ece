package de.melretix.module.cards.model.business.response

/**
 * Business model for countries and continents
 */
data class CountryListResponseBm(val countries: List<CountryBm>)
