/*
 * Builds the REST AIS consent confirmation from the business request, copying the identifiers, TAN
 * and external consent id and mapping each account right into the REST AccessTokenRight type;
 * operation mode, auth types and validateOnly are left out.
 */
package de.melretix.tpp.service.mapper.request.rest

import de.melretix.core.utilities.Transform
import de.melretix.tpp.service.model.business.request.AccessTokenRightBm
import de.melretix.tpp.service.model.business.request.TppConfirmAisConsentRequestBm
import de.melretix.tpp.service.model.service.request.rest.AccessTokenRight
import de.melretix.tpp.service.model.service.request.rest.TppConfirmAisConsentRequest

class TppConfirmAisConsentRequestMapper : Transform<TppConfirmAisConsentRequestBm, TppConfirmAisConsentRequest> {

    /**
     * Copies product id and level into the REST-package AccessTokenRight, a different type from
     * the one the non-REST mapper builds.
     */
    private fun mapAccessTokenRight(bm: AccessTokenRightBm): AccessTokenRight =
        AccessTokenRight(productId = bm.productId, level = bm.level)

    override fun transform(item: TppConfirmAisConsentRequestBm?): TppConfirmAisConsentRequest {
        item ?: throw IllegalArgumentException("TppConfirmAisConsentRequestBm cannot be null")
        return TppConfirmAisConsentRequest(
            consentId = item.consentId,
            authorizationId = item.authorizationId,
            txId = item.txId,
            tan = item.tan,
            consentIdExternal = item.consentIdExternal,
            accounts = item.accounts?.map { mapAccessTokenRight(bm = it) }
        )
    }
}
