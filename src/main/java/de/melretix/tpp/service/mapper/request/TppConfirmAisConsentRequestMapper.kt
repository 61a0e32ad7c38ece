/*
 * Turns a business AIS consent confirmation into the service request: identifiers, TAN and flags
 * are copied, the operation mode and TAN auth type are converted, and each account access right
 * goes through mapAccessTokenRight.
 */
package de.melretix.tpp.service.mapper.request

import de.melretix.core.utilities.Transform
import de.melretix.module.login.model.MWServiceOperationMode
import de.melretix.module.login.model.service.response.MWAuthType
import de.melretix.tpp.service.model.business.request.AccessTokenRightBm
import de.melretix.tpp.service.model.business.request.TppConfirmAisConsentRequestBm
import de.melretix.tpp.service.model.service.request.AccessTokenRight
import de.melretix.tpp.service.model.service.request.TppConfirmAisConsentRequest

internal class TppConfirmAisConsentRequestMapper : Transform<TppConfirmAisConsentRequestBm, TppConfirmAisConsentRequest> {

    /**
     * Copies product id and level one-to-one; transform applies it to each element of the accounts
     * list.
     */
    private fun mapAccessTokenRight(bm: AccessTokenRightBm): AccessTokenRight =
        AccessTokenRight(productId = bm.productId, level = bm.level)

    override fun transform(item: TppConfirmAisConsentRequestBm?): TppConfirmAisConsentRequest {
        item ?: throw IllegalArgumentException("TppConfirmAisConsentRequestBm cannot be null")
        // A null accounts list stays null rather than becoming empty, and an empty list maps to an
        // empty list; tanAuthType is converted by constant name and throws if no same-named
        // MWAuthType constant exists.
        return TppConfirmAisConsentRequest(
            serviceOpMode = MWServiceOperationMode.fromBusiness(mode = item.serviceOpMode),
            tan = item.tan,
            consentId = item.consentId,
            authorizationId = item.authorizationId,
            txId = item.txId,
            tanAuthType = item.tanAuthType?.let { MWAuthType.valueOf(value = it.name) },
            authorizationType = item.authorizationType,
            validateOnly = item.validateOnly,
            consentIdExternal = item.consentIdExternal,
            accounts = item.accounts?.map { mapAccessTokenRight(bm = it) }
        )
    }
}
