/*
 * Defines integer request identifiers, each taken from the hash code of one request class's Class
 * object.
 */
package de.melretix.module.legitimation

import de.melretix.module.legitimation.model.service.request.MWLegitimationStateInformationInqRequest
import de.melretix.module.legitimation.model.service.request.MWSessionTanActivateRequest
import de.melretix.module.legitimation.model.service.request.MWSessionTanStatusInqRequest
import de.melretix.module.nonce.model.service.MwTransAuthNonceInqRequest

class CBLegitmationConst {
    interface RequestId{
        companion object {
            /**
             * Class hash codes are identity hashes, so these values can change between process
             * runs and two classes are not guaranteed distinct values; compare them only within
             * one run.
             */
            val LEGIT_STATE_INFO = MWLegitimationStateInformationInqRequest::class.java.hashCode()
            val SESSION_TAN_ACTIVATE = MWSessionTanActivateRequest::class.java.hashCode()
            val SESSION_TAN_STATUS = MWSessionTanStatusInqRequest::class.java.hashCode()

            val NONCE_INQUIRY = MwTransAuthNonceInqRequest::class.java.hashCode()
        }
    }
}
