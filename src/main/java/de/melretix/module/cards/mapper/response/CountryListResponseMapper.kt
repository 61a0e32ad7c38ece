/*
 * Maps a country-list service response into CountryListResponseBm, converting each country field
 * by field and keeping the source order. A null response, or a missing or empty country list,
 * throws a NullPointerException.
 */
package de.melretix.module.cards.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.response.CountryBm
import de.melretix.module.cards.model.business.response.CountryListResponseBm
import de.melretix.module.cards.model.service.response.MwCountry
import de.melretix.module.cards.model.service.response.VisaCountryListResponse

class CountryListResponseMapper :
    Transform<VisaCountryListResponse, CountryListResponseBm> {

    private fun transformToCountryBm(country: MwCountry): CountryBm = CountryBm(
        country.countryCode,
        country.name,
        country.continent,
        country.isFavourite
    )

    /**
     * An empty country list also throws, so a returned model always holds at least one country.
     */
    override fun transform(response: VisaCountryListResponse?): CountryListResponseBm? =
        if (response != null && !response.countries.isNullOrEmpty()) {
            CountryListResponseBm(response.countries.map { transformToCountryBm(it) })
        } else {
            throw NullPointerException("Response is null.")
        }
}
