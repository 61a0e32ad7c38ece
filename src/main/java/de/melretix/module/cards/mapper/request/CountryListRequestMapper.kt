/*
 * Produces the Visa country list service request from its business model; the request carries no
 * fields, so the input only has to be non-null.
 */
package de.melretix.module.cards.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.request.CountryListRequestBm
import de.melretix.module.cards.model.service.request.VisaCountryListRequest

/**
 * Maps CountryListRequestBm Business Model to Service Model
 */
internal class CountryListRequestMapper : Transform<CountryListRequestBm, VisaCountryListRequest> {

    override fun transform(input: CountryListRequestBm?): VisaCountryListRequest {
        // The null check still applies although no field of the input is read below.
        input ?: throw IllegalArgumentException("CountryListRequestBm can't be null")
        return VisaCountryListRequest()
    }
}
