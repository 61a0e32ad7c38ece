package de.melretix.module.service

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
import de.melretix.module.tpp.model.business.request.GetDeviceAuthListRequestBm
import de.melretix.module.tpp.model.business.response.GetDeviceAuthListResponseBm
import de.melretix.module.verifysignature.model.business.DeviceBindingChallengeBm
import de.melretix.module.verifysignature.model.business.DeviceBindingChallengeResponseBm
import de.melretix.module.verifysignature.model.business.VerifySignatureRequestBm
import de.melretix.module.verifysignature.model.business.VerifySignatureResponseBm

/**
 * Every request method here reports its outcome through a RequestCallback instead of a return
 * value. Both the result type and the error type are nullable, so callbacks must cope with a null
 * argument on either path. sign and getIntegrityString are the only synchronous calls, and sign
 * may return null. Implementations are not required to call the callback: the no-op implementation
 * never does.
 */
interface AuthenticationFacade {

    /**
     * Is called to retrieve the device authorizations.
     * @param requestBm The [GetDeviceAuthListRequestBm]
     * @param callback The [RequestCallback]
     */
    fun getDeviceAuthorizations(requestBm: GetDeviceAuthListRequestBm, callback: RequestCallback<GetDeviceAuthListResponseBm?, ErrorResponseBm?>)

    /**
     * Is called to request a device binding challenge.
     * @param requestBm The [DeviceBindingChallengeBm]
     * @param callback The [RequestCallback]
     */
    fun getDeviceBindingChallenge(requestBm: DeviceBindingChallengeBm, callback: RequestCallback<DeviceBindingChallengeResponseBm?, ErrorResponseBm?>)

    /**
     * Is called to retrieve the device binding list.
     * @param requestBm The [GetDeviceBindingListRequestBm]
     * @param callback The [RequestCallback]
     */
    fun getDeviceBindingList(requestBm: GetDeviceBindingListRequestBm, callback: RequestCallback<GetDeviceBindingListResponseBm, ErrorResponseBm>)

    /**
     * Is called to build the integrity data.
     * @return The [String] value with the integrity data.
     */
    fun getIntegrityString(): String

    /**
     * A getter for the session boolean.
     * @return [Boolean]
     */
    fun haveValidSession(): Boolean

    /**
     * Is called to change a registered device.
     *
     * @param requestBm The [ModifyDeviceBindingRequestBm]
     * @param callback The [RequestCallback]
     */
    fun modifyDeviceRegistry(requestBm: ModifyDeviceBindingRequestBm, callback: RequestCallback<ModifyDeviceBindingResponseBm?, ErrorResponseBm?>)

    /**
     * Is called to perform device registration.
     * @param requestBm The [RegisterDeviceRequestBm]
     * @param callback The [RequestCallback]
     */
    fun registerDevice(requestBm: RegisterDeviceRequestBm, callback: RequestCallback<RegisterDeviceResponseBm?, ErrorResponseBm?>)

    /**
     * Uses the [PrivateKey] to [Sign][Signer] the given data.
     * @param data The [String] to sign
     * @return The signed [ByteArray]
     */
    fun sign(data: String): ByteArray?

    /**
     * Is called to perform device unregistration.
     * @param requestBm The [UnregisterDeviceRequestBm]
     * @param callback The [RequestCallback]
     */
    fun unregisterDevice(requestBm: UnregisterDeviceRequestBm, callback: RequestCallback<UnregisterDeviceResponseBm?, ErrorResponseBm?>)

    /**
     * Is called to verify the signed data.
     * @param requestBm The [VerifySignatureRequestBm]
     * @param callback The [RequestCallback]
     */
    fun verifySignature(requestBm: VerifySignatureRequestBm, callback: RequestCallback<VerifySignatureResponseBm?, ErrorResponseBm?>)
}
