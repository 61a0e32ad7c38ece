/*
 * Registers and unregisters the device for the privacy consent purpose on top of
 * BaseDeviceRegistry. registerDevice first checks isRegistered, then makes sure a key pair exists.
 * It sends a modify request when an app instance id is already stored and a full register request
 * otherwise; both carry the Base64 public key. Results reach the optional listener through
 * RequestCallbackHandler, and a successful result calls activatePurpose. unregisterDevice sends
 * its request only when the device counts as registered and calls removePurpose on success.
 * isRegistered needs both an active purpose and an available key.
 */
package de.melretix.privacyconsent.presenter

import android.util.Base64

import de.melretix.core.configuration.Configuration
import de.melretix.core.crypto.KeystoreServices
import de.melretix.core.deviceregistry.BaseDeviceRegistry
import de.melretix.core.deviceregistry.DeviceRegistry
import de.melretix.core.logging.CCLogger
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.utilities.DeviceSecret
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.module.devicebinding.model.business.request.ModifyDeviceBindingRequestBm
import de.melretix.module.devicebinding.model.business.request.RegisterDeviceRequestBm
import de.melretix.module.devicebinding.model.business.request.UnregisterDeviceRequestBm
import de.melretix.module.devicebinding.model.service.request.EsbCnsBindingPurpose
import de.melretix.module.devicebinding.model.service.request.EsbCnsDeviceBindingPurpose
import de.melretix.module.devicebinding.model.service.request.EsbCnsDeviceBindingStatus
import de.melretix.module.service.AuthenticationFacade

internal class PrivacyConsentDeviceRegistry(
        private val configuration: Configuration,
        private val deviceSecret: DeviceSecret,
        private val keystoreServices: KeystoreServices,
        private val authenticationFacade: AuthenticationFacade,
        preferenceStorage: PreferenceStorage,
        encryptedPreferenceStorage: PreferenceStorage

): BaseDeviceRegistry(preferenceStorage, encryptedPreferenceStorage, DeviceRegistry.Purpose.PRIVACY_CONSENT) {

    /**
     * Builds the modify request for a device that already has an app instance id, asking for the
     * CONSENT binding purpose as ACTIVE; getEncodedPublicKey can throw here when no public key
     * exists.
     */
    private fun createModifyRequest(appInstanceId: String): ModifyDeviceBindingRequestBm{
        val devBindingPurpose = EsbCnsDeviceBindingPurpose(
                bindingPurpose = EsbCnsBindingPurpose.CONSENT,
                deviceBindingStatus = EsbCnsDeviceBindingStatus.ACTIVE)
        return ModifyDeviceBindingRequestBm(
                securityToken = "",
                businessLine = configuration.businessLine,
                appInstanceId = appInstanceId,
                deviceToken = deviceSecret.deviceToken,
                deviceUniqueId = deviceSecret.deviceUniqueId,
                publicKey = getEncodedPublicKey(),
                null,
                devicePurposeList = listOf(devBindingPurpose),
                null)
    }

    /**
     * Builds a first-time registration from configuration and device secret values with one
     * CONSENT purpose marked ACTIVE; like the modify request, it throws when no public key is
     * available.
     */
    private fun createRegisterRequest(): RegisterDeviceRequestBm {
       val devBindingPurpose = EsbCnsDeviceBindingPurpose(
                bindingPurpose = EsbCnsBindingPurpose.CONSENT,
                deviceBindingStatus = EsbCnsDeviceBindingStatus.ACTIVE)
       return  RegisterDeviceRequestBm(
                securityToken = "",
                appType = configuration.appType,
                tanGeneratorDeviceUniqueId = deviceSecret.tanGeneratorDeviceUniqueId,
                userType = configuration.userType,
                businessLine = configuration.businessLine,
                deviceToken = deviceSecret.deviceToken,
                sourceTimestamp = deviceSecret.sourceTimestamp,
                deviceUniqueId = deviceSecret.deviceUniqueId,
                tanId = deviceSecret.tanId,
                null,
                null,
                devicePurposeList = listOf(devBindingPurpose),
                null,
                publicKey = getEncodedPublicKey(),
                null)
    }

    /**
     * Builds the unregister request for the app instance id held in the device secret, limited to
     * the CONSENT purpose.
     */
    private fun createUnregisterRequest(): UnregisterDeviceRequestBm {
        return UnregisterDeviceRequestBm(securityToken = "",
                 businessLine = configuration.businessLine,
                 appInstanceId = deviceSecret.appInstanceId,
                 "",
                 null,
        unregistrationPurpose = listOf(EsbCnsBindingPurpose.CONSENT))
    }

    // Creates a fresh key pair when none is available yet
    private fun prepareKeystore(){
        if (!keystoreServices.isKeyAvailable()) {
            keystoreServices.deleteKey()
            keystoreServices.getKeyPair()
        }
    }

    private fun getEncodedPublicKey(): String{
       // Encodes the public key bytes as Base64 on a single line (NO_WRAP); a null key becomes an
       // IllegalArgumentException, which registerDevice catches and reports as FAILED.
       return keystoreServices.getPublicKey()?.let { Base64.encodeToString(it.encoded, Base64.NO_WRAP) }
               ?: throw IllegalArgumentException()
    }

    private fun launchRegisterRequest(listener: DeviceRegistry.DeviceRegistryListener?){
        // A stored app instance id selects the modify path; otherwise a full registration runs,
        // and its response supplies the id.
        if(hasAppInstanceIdentifier()){
            val request = createModifyRequest(getAppInstanceIdentifier())
            authenticationFacade.modifyDeviceRegistry(
                    requestBm = request,
                    callback =  RequestCallbackHandler(
                            resultCallback = {
                                if(it?.success ==true){
                                    // Reached only when success is exactly true; a null response
                                    // or a null or false flag reports FAILED below.
                                    activatePurpose()
                                    listener?.onFinished(DeviceRegistry.Action.REGISTER,
                                            DeviceRegistry.StatusCode.SUCCESS)
                                }else{
                                    listener?.onFinished(DeviceRegistry.Action.REGISTER,
                                            DeviceRegistry.StatusCode.FAILED)
                                }
                            },
                            errorCallback = {
                                listener?.onFinished(DeviceRegistry.Action.REGISTER,
                                        DeviceRegistry.StatusCode.FAILED, it)
                            }))
        }else {
            val request = createRegisterRequest()
            authenticationFacade.registerDevice(requestBm =  request,
                    callback =  RequestCallbackHandler(
                            resultCallback = {
                                if (!it?.appInstanceId.isNullOrBlank()) {
                                    // A non-blank appInstanceId counts as success and is handed to
                                    // activatePurpose; a null or blank id reports FAILED with no
                                    // error object.
                                    activatePurpose(it?.appInstanceId.orEmpty())
                                    listener?.onFinished(DeviceRegistry.Action.REGISTER, DeviceRegistry.StatusCode.SUCCESS)
                                }else{
                                        listener?.onFinished(DeviceRegistry.Action.REGISTER, DeviceRegistry.StatusCode.FAILED)
                                    }
                                  },
                            errorCallback = {
                                listener?.onFinished(DeviceRegistry.Action.REGISTER,
                                        DeviceRegistry.StatusCode.FAILED, it)
                            }))
        }
    }

    /**
     * Returns ALREADY_REGISTERED without a request when isRegistered holds; otherwise the outcome
     * arrives later through the listener, which may be null.
     */
    override fun registerDevice(tan: String, listener: DeviceRegistry.DeviceRegistryListener?, token: String) {
        if(isRegistered()){
            listener?.onFinished(DeviceRegistry.Action.REGISTER,
                    DeviceRegistry.StatusCode.ALREADY_REGISTERED)
        }else{
            // Catches exceptions thrown while preparing the keystore or building a request, such
            // as a missing public key, and reports FAILED without an error object; request errors
            // arrive through errorCallback instead.
            try {
                prepareKeystore()
                launchRegisterRequest(listener)
            } catch (e: Exception) {
                CCLogger.error(this,"Consent registration failed ", e)
                listener?.onFinished(DeviceRegistry.Action.REGISTER,
                        DeviceRegistry.StatusCode.FAILED)
            }
        }
    }

    /**
     * Only removes the purpose locally through removePurpose; no server request is sent.
     */
    override fun clearRegistrations(){
       removePurpose()
    }

    override fun isRegistered(): Boolean {
        // Both conditions must hold, so a lost key makes the device count as unregistered even
        // with the purpose active, and registerDevice will then try again.
        val keyPairAvailability = keystoreServices.isKeyAvailable()
        return isPurposeActive(DeviceRegistry.Purpose.PRIVACY_CONSENT) && keyPairAvailability
    }

    override fun unregisterDevice(tan: String, listener: DeviceRegistry.DeviceRegistryListener?) {
      if(isRegistered()){
          // Any result from the server counts as success, whatever its content, and clears the
          // local purpose.
          val request = createUnregisterRequest()
          authenticationFacade.unregisterDevice(
                  requestBm = request,
                  callback = RequestCallbackHandler(
                          resultCallback = {
                              clearRegistrations()
                              listener?.onFinished(DeviceRegistry.Action.UNREGISTER,
                                      DeviceRegistry.StatusCode.SUCCESS)
                          },
                          errorCallback = {
                              listener?.onFinished(DeviceRegistry.Action.UNREGISTER,
                                      DeviceRegistry.StatusCode.FAILED, it)
                          }
                  ))
      }else{
          // Not registered, so FAILED is reported at once without contacting the server.
          listener?.onFinished(DeviceRegistry.Action.UNREGISTER,
                  DeviceRegistry.StatusCode.FAILED)
      }
    }
}
