/*
 * Copies maxHits, country code, post code, city name and street name one to one into the REST
 * address validation request. No value is checked or changed on the way.
 */
package de.melretix.module.products.mapper.request.rest

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.request.AddressValidationRequestBm
import de.melretix.module.products.model.service.request.rest.MwAddressValidationRequest

class AddressValidationRequestMapper :

    Transform<AddressValidationRequestBm, MwAddressValidationRequest> {

    override fun transform(model: AddressValidationRequestBm?): MwAddressValidationRequest {

        // A null model fails here with IllegalArgumentException before any field is read.
        requireNotNull(model) { "Cannot transform null model." }

        return MwAddressValidationRequest(
            maxHits = model.maxHits,
            countryCode = model.countryCode,
            postCode = model.postCode,
            cityName = model.cityName,
            streetName = model.streetName
        )
    }

}
