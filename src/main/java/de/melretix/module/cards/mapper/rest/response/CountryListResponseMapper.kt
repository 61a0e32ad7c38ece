/*
 * Flattens a country-list response, made of several groups that each hold countries, into one
 * business list of CountryBm, keeping group order and the order within each group.
 */
package de.melretix.module.cards.mapper.rest.response

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.response.CountryBm
import de.melretix.module.cards.model.business.response.CountryListResponseBm
import de.melretix.module.cards.model.service.rest.response.CountryListResponse

class CountryListResponseMapper :
    Transform<CountryListResponse, CountryListResponseBm> {
    override fun transform(response: CountryListResponse?): CountryListResponseBm {
        // Null input throws IllegalArgumentException; an empty group list yields an empty country
        // list.
        val successResponse = requireNotNull(response) { "Response is null." }

        val countryList: MutableList<CountryBm> = mutableListOf()
        // Example: groups of 2 and 3 countries give a flat list of 5, and repeated country codes
        // are not merged.
        successResponse.countriesList.forEach { listOfCountries ->
            listOfCountries.countries.map { country ->
                CountryBm(
                    country.countryCode,
                    country.name,
                    country.continent,
                    country.isFavourite
                )
            }
                .also { countryList.addAll(it) }
        }
        return CountryListResponseBm(
            countries = countryList
        )
    }
}
