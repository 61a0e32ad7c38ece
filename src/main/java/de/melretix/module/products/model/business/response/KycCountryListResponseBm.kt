/*
 * Wraps KycCountry entries; countries defaults to an empty, non-null list.
 */
package de.melretix.module.products.model.business.response

data class KycCountryListResponseBm(
        var countries: List<KycCountry> = listOf()
)
