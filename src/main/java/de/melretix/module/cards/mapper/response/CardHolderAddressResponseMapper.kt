/*
 * Maps a cardholder address service response one-to-one onto CardHolderAddressResponseBm, covering
 * the title, name, address lines, zip code, city and country. A null response throws
 * IllegalArgumentException, so callers always get a populated object or an exception.
 */
package de.melretix.module.cards.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.response.CardHolderAddressResponseBm
import de.melretix.module.cards.model.service.response.EsbGetCardHolderAddressResponse

class CardHolderAddressResponseMapper :
    Transform<EsbGetCardHolderAddressResponse?, CardHolderAddressResponseBm> {

    /**
     * Field values are passed through unchanged, including any nulls inside a non-null response.
     */
    override fun transform(response: EsbGetCardHolderAddressResponse?): CardHolderAddressResponseBm =
        response?.let {
            CardHolderAddressResponseBm(
                title = response.title,
                firstName = response.firstName,
                lastName = response.lastName,
                addressLine1 = response.addressLine1,
                addressLine2 = response.addressLine2,
                zipCode = response.zipCode,
                city = response.city,
                country = response.country
            )
        } ?: throw IllegalArgumentException("EsbGetCardHolderAddressResponse cannot be null")
}
