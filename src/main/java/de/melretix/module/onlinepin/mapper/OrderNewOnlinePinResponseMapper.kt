package de.melretix.module.onlinepin.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.onlinepin.model.business.GlobalAuthorizationType
import de.melretix.module.onlinepin.model.business.OrderNewOnlinePinResponseBm
import de.melretix.module.onlinepin.model.business.TxStatus
import de.melretix.module.onlinepin.model.service.MwOrderNewOnlinePinResponse

/**
 * Mapper class that is used to map the [MwOrderNewOnlinePinResponse] object to a [OrderNewOnlinePinResponseBm]
 * objects.
 *
 * In the case that the given object is null, exception is thrown
 */
class OrderNewOnlinePinResponseMapper :
    Transform<MwOrderNewOnlinePinResponse, OrderNewOnlinePinResponseBm> {

    /**
     * @return A new instance of [OrderNewOnlinePinResponseBm].
     *
     * @param response The object that will be transformed into [OrderNewOnlinePinResponseBm]
     *
     * @throws IllegalArgumentException If the given [MwOrderNewOnlinePinResponse] object is null
     */
    override fun transform(response: MwOrderNewOnlinePinResponse?): OrderNewOnlinePinResponseBm {
        if (response == null) {
            throw IllegalArgumentException("MwOrderNewOnlinePinResponse can't be null")
        }

        // The service enum is converted by constant name, so each name must also exist in
        // GlobalAuthorizationType, or valueOf throws IllegalArgumentException. A null value stays
        // null.
        val requiredAuthorizationType = response.requiredAuthorizationType?.let { authorizationType ->
            GlobalAuthorizationType.valueOf(
                authorizationType.name
            )
        }

        // Same name-based conversion as above. A TxStatus with no matching constant name throws,
        // and null stays null.
        val txStatus = response.txStatus?.let { txStatus ->
            TxStatus.valueOf(
                txStatus.name
            )
        }

        // All other fields are passed through unchanged, including null values.
        return OrderNewOnlinePinResponseBm(
            requiredAuthorizationType = requiredAuthorizationType,
            requiredLegitimationLevel = response.requiredLegitimationLevel,
            txId = response.txId,
            qrCode = response.qrCode,
            qrCodePayload = response.qrCodePayload,
            qrCodeCreatedAt = response.qrCodeCreatedAt,
            qrCodeValidTo = response.qrCodeValidTo,
            txStatus = txStatus
        )
    }
}
