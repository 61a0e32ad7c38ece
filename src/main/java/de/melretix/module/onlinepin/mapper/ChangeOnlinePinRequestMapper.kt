/*
 * Copies the four fields of a ChangeOnlinePinRequestBm unchanged into the ChangeOnlinePinRequest
 * that ChangePinFacadeImpl sends.
 */
package de.melretix.module.onlinepin.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.onlinepin.model.business.ChangeOnlinePinRequestBm
import de.melretix.module.onlinepin.model.service.ChangeOnlinePinRequest

class ChangeOnlinePinRequestMapper :
    Transform<ChangeOnlinePinRequestBm, ChangeOnlinePinRequest> {

    override fun transform(bm: ChangeOnlinePinRequestBm?): ChangeOnlinePinRequest {
        // A null bm falls through to the elvis operator and throws IllegalArgumentException, which
        // ChangePinFacadeImpl catches as a Failure.
        return bm?.let {
            ChangeOnlinePinRequest(
                oldPin = it.oldPin,
                newPin = it.newPin,
                isForced = it.isForced,
                tan = it.tan
            )
        } ?: throw IllegalArgumentException("ChangeOnlinePinRequestBm cannot be null")
    }

}
