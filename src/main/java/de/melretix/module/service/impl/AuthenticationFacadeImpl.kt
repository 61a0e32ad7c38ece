/*
 * Implements the authentication facade mostly by forwarding each request and callback unchanged to
 * one of three lazily created services. Device-binding calls go to the device-binding service,
 * device authorization lookups go to the TPP login service, and signature verification goes to the
 * verify-signature service. Signature verification is the one call that wraps the callback: it
 * caches roles and accounts from a result before passing that result on. The remaining methods
 * work locally: one gathers device integrity checks into an encoded string, one reports the shared
 * login state, and one signs data with a keystore private key found through the Android context.
 */
package de.melretix.module.service.impl

import android.content.Context
import de.melretix.authentication.AccountsInfoCache
import de.melretix.core.CBLoginCredentials
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.crypto.CryptoFactory
import de.melretix.core.crypto.KeystoreServices
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.IntegrityUtils
import de.melretix.core.utilities.RequestCallback
import de.melretix.core.utilities.RootDetectionHelper
import de.melretix.module.devicebinding.DeviceBindingService
import de.melretix.module.devicebinding.model.business.request.GetDeviceBindingListRequestBm
import de.melretix.module.devicebinding.model.business.request.ModifyDeviceBindingRequestBm
import de.melretix.module.devicebinding.model.business.request.RegisterDeviceRequestBm
import de.melretix.module.devicebinding.model.business.request.UnregisterDeviceRequestBm
import de.melretix.module.devicebinding.model.business.response.GetDeviceBindingListResponseBm
import de.melretix.module.devicebinding.model.business.response.ModifyDeviceBindingResponseBm
import de.melretix.module.devicebinding.model.business.response.RegisterDeviceResponseBm
import de.melretix.module.devicebinding.model.business.response.UnregisterDeviceResponseBm
import de.melretix.module.service.AuthenticationFacade
import de.melretix.module.tpp.TppLoginService
import de.melretix.module.tpp.model.business.request.GetDeviceAuthListRequestBm
import de.melretix.module.tpp.model.business.response.GetDeviceAuthListResponseBm
import de.melretix.module.verifysignature.VerifySignatureService
import de.melretix.module.verifysignature.model.business.DeviceBindingChallengeBm
import de.melretix.module.verifysignature.model.business.DeviceBindingChallengeResponseBm
import de.melretix.module.verifysignature.model.business.VerifySignatureRequestBm
import de.melretix.module.verifysignature.model.business.VerifySignatureResponseBm
import java.security.PrivateKey

/**
 * The actual implementation of [AuthenticationFacade].
 */
class AuthenticationFacadeImpl(private val context: Context) : AuthenticationFacade {

    /**
     * Each service is built on first use and then reused for the facade's lifetime, so a service
     * that is never called is never constructed.
     */
    private val deviceBindingService: DeviceBindingService by lazy { DeviceBindingService() }
    private val verifySignatureService: VerifySignatureService by lazy { VerifySignatureService() }
    private val tppLoginService: TppLoginService by lazy { TppLoginService() }

    override fun getDeviceAuthorizations(requestBm: GetDeviceAuthListRequestBm, callback: RequestCallback<GetDeviceAuthListResponseBm?, ErrorResponseBm?>) {
        tppLoginService.getDeviceAuthorizations(requestBm, callback)
    }

    override fun getDeviceBindingChallenge(requestBm: DeviceBindingChallengeBm, callback: RequestCallback<DeviceBindingChallengeResponseBm?, ErrorResponseBm?>) {
        deviceBindingService.getDeviceBindingChallenge(requestBm, callback)
    }

    override fun getDeviceBindingList(requestBm: GetDeviceBindingListRequestBm, callback: RequestCallback<GetDeviceBindingListResponseBm, ErrorResponseBm>) {
        deviceBindingService.getDeviceBindingList(requestBm, callback)
    }

    override fun getIntegrityString(): String {
        // The expected hash signature comes from sticky configuration data; when there is no
        // sticky data, a null signature is handed to the signature check.
        val data = CBConfigHelper.getInstance().stickyData
        val signature = data?.getStickyValue("HASH_SIGNATURE")

        val integrityUtils = IntegrityUtils
        val signatureFlag = integrityUtils.verifySignature(signature, context)
        val rooted = RootDetectionHelper.isRooted()
        val debuggable = integrityUtils.isDebuggable(context)
        val emulator = integrityUtils.isEmulator()

        // Two results are inverted before encoding, so every argument is true when a check fails:
        // a signature that does not verify and an install not from the Play Store both become
        // true, alongside rooted, emulator and debuggable. The arguments are positional, so their
        // order must stay as it is.
        return integrityUtils.encodeFlags(rooted, !signatureFlag, !integrityUtils.isInstalledFromPlayStore(context), emulator, debuggable)
    }

    /**
     * Reads the shared credential state on each call; the facade keeps no session state of its
     * own.
     */
    override fun haveValidSession(): Boolean = CBLoginCredentials.isAuthenticated

    override fun modifyDeviceRegistry(requestBm: ModifyDeviceBindingRequestBm, callback: RequestCallback<ModifyDeviceBindingResponseBm?, ErrorResponseBm?>) {
        deviceBindingService.modifyDeviceRegistry(requestBm, callback)
    }

    override fun registerDevice(requestBm: RegisterDeviceRequestBm, callback: RequestCallback<RegisterDeviceResponseBm?, ErrorResponseBm?>) {
        deviceBindingService.registerDevice(requestBm, callback)
    }

    override fun sign(data: String): ByteArray? {
        // Keystore services for the secure-login purpose are created anew on every call, and the
        // private key is looked up from them.
        val privateKey: PrivateKey? = CryptoFactory
            .createKeystoreServices(KeystoreServices.Purpose.SECURE_LOGIN, context)
            .getPrivateKey()

        // With no private key, null is returned and nothing is signed; otherwise the UTF-8 bytes
        // of the string are signed.
        return privateKey?.let {
            CryptoFactory.createSigner().sign(data.toByteArray(), it)
        }
    }

    override fun unregisterDevice(requestBm: UnregisterDeviceRequestBm, callback: RequestCallback<UnregisterDeviceResponseBm?, ErrorResponseBm?>) {
        deviceBindingService.unregisterDevice(requestBm, callback)
    }

    override fun verifySignature(requestBm: VerifySignatureRequestBm, callback: RequestCallback<VerifySignatureResponseBm?, ErrorResponseBm?>) {
        // The callback is wrapped so that the caller hears of a result only after the accounts
        // cache has been updated; errors pass straight through unchanged.
        verifySignatureService.verifySignature(requestBm, object : RequestCallback<VerifySignatureResponseBm?, ErrorResponseBm?> {
            override fun onResult(bm: VerifySignatureResponseBm?) {
                // Null entries are dropped from the role and account lists, while a null result or
                // a missing list passes null to the cache.
                AccountsInfoCache.store(bm?.role?.filterNotNull(), bm?.account?.filterNotNull())
                callback.onResult(bm)
            }

            override fun onError(bm: ErrorResponseBm?) { callback.onError(bm) }
        })
    }
}
