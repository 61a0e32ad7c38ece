/*
 * Satisfies the authentication facade contract without doing any work. Each callback-taking method
 * returns at once and never calls onResult or onError, so a flow that continues only from a
 * callback does not go on. The value-returning methods give fixed answers: an empty integrity
 * string, no valid session and no signature. No service, context or keystore is touched, so an
 * instance needs no constructor arguments.
 */
package de.melretix.module.service.impl

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.devicebinding.model.business.request.GetDeviceBindingListRequestBm
import de.melretix.module.devicebinding.model.business.request.ModifyDeviceBindingRequestBm
import de.melretix.module.devicebinding.model.business.request.RegisterDeviceRequestBm
import de.melretix.module.devicebinding.model.business.request.UnregisterDeviceRequestBm
import de.melretix.module.devicebinding.model.business.response.GetDeviceBindingListResponseBm
import de.melretix.module.devicebinding.model.business.response.ModifyDeviceBindingResponseBm
import de.melretix.module.devicebinding.model.business.response.RegisterDeviceResponseBm
import de.melretix.module.devicebinding.model.business.response.UnregisterDeviceResponseBm
import de.melretix.module.service.AuthenticationFacade
import de.melretix.module.tpp.model.business.request.GetDeviceAuthListRequestBm
import de.melretix.module.tpp.model.business.response.GetDeviceAuthListResponseBm
import de.melretix.module.verifysignature.model.business.DeviceBindingChallengeBm
import de.melretix.module.verifysignature.model.business.DeviceBindingChallengeResponseBm
import de.melretix.module.verifysignature.model.business.VerifySignatureRequestBm
import de.melretix.module.verifysignature.model.business.VerifySignatureResponseBm

/**
 * A no-op implementation of the [AuthenticationFacade] interface.
 */
class MockAuthenticationFacadeImpl : AuthenticationFacade {

    /**
     * The empty body means neither onResult nor onError is ever called for this request.
     */
    override fun getDeviceAuthorizations(requestBm: GetDeviceAuthListRequestBm, callback: RequestCallback<GetDeviceAuthListResponseBm?, ErrorResponseBm?>) {

    }

    override fun getDeviceBindingChallenge(requestBm: DeviceBindingChallengeBm, callback: RequestCallback<DeviceBindingChallengeResponseBm?, ErrorResponseBm?>) {

    }

    override fun getDeviceBindingList(requestBm: GetDeviceBindingListRequestBm , callback: RequestCallback<GetDeviceBindingListResponseBm, ErrorResponseBm>) {

    }

    override fun getIntegrityString(): String = ""

    /**
     * Always false, so any check of this method sees the session as invalid.
     */
    override fun haveValidSession(): Boolean = false

    override fun modifyDeviceRegistry(requestBm: ModifyDeviceBindingRequestBm, callback: RequestCallback<ModifyDeviceBindingResponseBm?, ErrorResponseBm?>) {

    }

    override fun registerDevice(requestBm: RegisterDeviceRequestBm, callback: RequestCallback<RegisterDeviceResponseBm?, ErrorResponseBm?>) {

    }

    /**
     * Null is also what the real facade returns when no private key is available, so callers
     * already face a null signature there.
     */
    override fun sign(data: String): ByteArray? = null

    override fun unregisterDevice(requestBm: UnregisterDeviceRequestBm, callback: RequestCallback<UnregisterDeviceResponseBm?, ErrorResponseBm?>) {

    }

    /**
     * Unlike the real facade, nothing is written to the accounts cache, because no verification
     * runs and the callback is never called.
     */
    override fun verifySignature(requestBm: VerifySignatureRequestBm, callback: RequestCallback<VerifySignatureResponseBm?, ErrorResponseBm?>) {

    }
}
