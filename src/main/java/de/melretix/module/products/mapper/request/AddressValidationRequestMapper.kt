/*
 * Converts an address validation business model into the service request, copying max hits,
 * country code, post code, city and street field by field without changing any value.
 */
package de.melretix.module.products.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.request.AddressValidationRequestBm
import de.melretix.module.products.model.service.request.MWAddressValidationRequest

class AddressValidationRequestMapper:
    Transform<AddressValidationRequestBm, MWAddressValidationRequest> {

    override fun transform(bm: AddressValidationRequestBm?): MWAddressValidationRequest {
        // A null input throws IllegalArgumentException with this message rather than producing an
        // empty request.
        requireNotNull(bm) { "Cannot transform null model." }
        return MWAddressValidationRequest(
            maxHits = bm.maxHits,
            countryCode = bm.countryCode,
            postCode = bm.postCode,
            cityName = bm.cityName,
            streetName = bm.streetName
        )
    }
}
