/*
 * Pairs a continent's name and description with one CountriesVm of country lists.
 */
package de.melretix.cct.presenter.model

data class ContinentVm(
    val name: String,
    val description: String,
    val countries : CountriesVm,
)
