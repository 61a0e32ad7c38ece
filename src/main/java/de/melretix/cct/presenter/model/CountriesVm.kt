/*
 * Holds two country lists; the mutable isExpanded flag defaults to false.
 */
package de.melretix.cct.presenter.model

data class CountriesVm(
    val countries: List<CountryVm>,
    val favouriteCountries: List<CountryVm>,
    var isExpanded: Boolean = false,
)
