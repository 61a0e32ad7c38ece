/*
 * Builds a card holder's name and address from CRM user data, choosing one address from the user's
 * address list.
 */
package de.melretix.module.accounts.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.response.CardHolderAddressResponseBm
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm

class CrmUserInfoBmToCardHolderBmMapper : Transform<CrmUserInfoResponseBm, CardHolderAddressResponseBm> {

    override fun transform(bm: CrmUserInfoResponseBm?): CardHolderAddressResponseBm {
        requireNotNull(bm) { "CrmUserInfoResponseBm cannot be null" }
        // Prefers the first address whose type equals SHIPPING, ignoring case, and otherwise takes
        // the first address. For example, [BILLING, shipping] picks the second and [BILLING, HOME]
        // picks BILLING. A null or empty list leaves every address field below null.
        val address =
            bm.address?.firstOrNull { "SHIPPING".equals(it.type, true) } ?: bm.address?.firstOrNull()
        return CardHolderAddressResponseBm(
            title = bm.title,
            firstName = bm.firstname,
            lastName = bm.lastname,
            addressLine1 = address?.address,
            addressLine2 = address?.address2,
            zipCode = address?.zipcode,
            city = address?.city,
            country = address?.countryName
        )
    }
}
