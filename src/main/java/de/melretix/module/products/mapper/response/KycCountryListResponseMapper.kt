/*
 * Turns a middleware map of country entries, keyed by string, into the business country-list
 * model. transform rejects a null map and passes every value through mapCountry. The keys are not
 * carried over, and the list order follows the HashMap's iteration order, which HashMap does not
 * guarantee.
 */
package de.melretix.module.products.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.response.KycCountry
import de.melretix.module.products.model.business.response.KycCountryListResponseBm
import de.melretix.module.products.model.service.response.MwKycCountry

/**
 * Mapper class to transform Mw(MiddleWare) models [HashMap] of [String] to [MwKycCountry] to Bm(BusinessModel)
 * model: [KycCountryListResponseBm]
 */
internal class KycCountryListResponseMapper :
    Transform<HashMap<String, MwKycCountry>, KycCountryListResponseBm> {
    /**
     * Missing TIN flags default to false, so a country without TIN data counts as needing neither
     * TIN retrieval nor a mandatory TIN.
     */
    private fun mapCountry(mwCountry: MwKycCountry) = KycCountry(
        countryCode = mwCountry.countryCode,
        name = mwCountry.name,
        tinRetrievalNeeded = mwCountry.tinRetrievalNeeded ?: false,
        tinIsMandatory = mwCountry.tinIsMandatory ?: false
    )

    override fun transform(
        input: HashMap<String, MwKycCountry>?
    ): KycCountryListResponseBm {
        if (input == null) {
            throw IllegalArgumentException(
                "HashMap<String, MwKycCountry> can't be null"
            )
        }
        return KycCountryListResponseBm().apply {
            countries = if (input.keys.isNotEmpty()) {
                input.values.map {
                    mapCountry(it)
                }
            } else listOf()
        }
    }
}
