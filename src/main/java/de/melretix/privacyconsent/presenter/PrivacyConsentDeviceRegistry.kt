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

/**
 * Registers this device for the CONSENT purpose. A registration counts only while both the stored
 * purpose and the keystore key exist.
 */
class PrivacyConsentDeviceRegistry(
        private val configuration: Configuration,
        private val deviceSecret: DeviceSecret,
        private val keystoreServices: KeystoreServices,
        private val authenticationFacade: AuthenticationFacade,
        preferenceStorage: PreferenceStorage,
        encryptedPreferenceStorage: PreferenceStorage

): BaseDeviceRegistry(preferenceStorage, encryptedPreferenceStorage, DeviceRegistry.Purpose.PRIVACY_CONSENT) {

    /**
     * Used when an intent is already active. It reuses the known app instance id and marks CONSENT
     * as ACTIVE. The unnamed nulls bind by position, so keep their order if the constructor
     * changes.
     */
    private fun createModifyRequest(appInstanceId: String): ModifyDeviceBindingRequestBm{
        val devBindingPurpose = EsbCnsDeviceBindingPurpose(
                purpose = EsbCnsBindingPurpose.CONSENT,
                status = EsbCnsDeviceBindingStatus.ACTIVE)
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
     * Fresh registration. It reads the public key, so the keystore must already hold a key or this
     * throws.
     */
    private fun createRegisterRequest(): RegisterDeviceRequestBm {
       val devBindingPurpose = EsbCnsDeviceBindingPurpose(
                purpose = EsbCnsBindingPurpose.CONSENT,
                status = EsbCnsDeviceBindingStatus.ACTIVE)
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
     * Removes only the CONSENT purpose. The unnamed arguments bind by position.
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
        if (!keystoreServices.isKeyAvailable) {
            // Deletes any leftover entry first, so reading `keyPair` below creates a new pair. The
            // read happens only for that side effect.
            keystoreServices.deleteKey()
            keystoreServices.keyPair
        }
    }

    private fun getEncodedPublicKey(): String{
       // NO_WRAP gives one line of Base64 without line breaks. A missing key throws here, and
       // `register` turns that into FAILED.
       return keystoreServices.publicKey?.let { Base64.encodeToString(it.encoded, Base64.NO_WRAP) }
               ?: throw IllegalArgumentException()
    }

    private fun launchRegisterRequest(listener: DeviceRegistry.DeviceRegistryListener?){
        // An active intent selects modify instead of a new registration.
        if(isIntendActive()){
            val request = createModifyRequest(getAppInstanceId())
            authenticationFacade.modifyDeviceRegistry(
                    request = request,
                    callbackHandler =  RequestCallbackHandler(
                            success = {
                                if(it?.success ==true){
                                    setIntendActive()
                                    listener?.onRegistryResult(DeviceRegistry.Action.REGISTER,
                                            DeviceRegistry.StatusCode.SUCCESS)
                                }else{
                                    listener?.onRegistryResult(DeviceRegistry.Action.REGISTER,
                                            DeviceRegistry.StatusCode.FAILED)
                                }
                            },
                            error = {
                                listener?.onRegistryResult(DeviceRegistry.Action.REGISTER,
                                        DeviceRegistry.StatusCode.FAILED, it)
                            }))
        }else {
            val request = createRegisterRequest()
            authenticationFacade.registerDevice(request =  request,
                    callbackHandler =  RequestCallbackHandler(
                            success = {
                                if (!it?.appInstanceId.isNullOrBlank()) {
                                    storeAppInstanceId(it?.appInstanceId.orEmpty())
                                    listener?.onRegistryResult(DeviceRegistry.Action.REGISTER, DeviceRegistry.StatusCode.SUCCESS)
                                }else{
                                        listener?.onRegistryResult(DeviceRegistry.Action.REGISTER, DeviceRegistry.StatusCode.FAILED)
                                    }
                                  },
                            error = {
                                listener?.onRegistryResult(DeviceRegistry.Action.REGISTER,
                                        DeviceRegistry.StatusCode.FAILED, it)
                            }))
        }
    }

    override fun register(tan: String, listener: DeviceRegistry.DeviceRegistryListener?, token: String) {
        // Reports ALREADY_REGISTERED without any network call.
        if(isRegistered()){
            listener?.onRegistryResult(DeviceRegistry.Action.REGISTER,
                    DeviceRegistry.StatusCode.ALREADY_REGISTERED)
        }else{
            // Catches only exceptions raised while building and sending the request. Later
            // failures arrive through the error callbacks.
            try {
                prepareKeystore()
                launchRegisterRequest(listener)
            } catch (e: Exception) {
                CCLogger.error(this,"Consent registration failed ", e)
                listener?.onRegistryResult(DeviceRegistry.Action.REGISTER,
                        DeviceRegistry.StatusCode.FAILED)
            }
        }
    }

    override fun clearRegistration(){
       // Clears local data only; the server is not contacted.
       clearStoredData()
    }

    override fun isRegistered(): Boolean {
        // If the key is lost, the device counts as unregistered even while the purpose is still
        // stored.
        val keyPairAvailability = keystoreServices.isKeyAvailable
        return isPurposeRegistered(DeviceRegistry.Purpose.PRIVACY_CONSENT) && keyPairAvailability
    }

    override fun unregister(tan: String, listener: DeviceRegistry.DeviceRegistryListener?) {
      // Without a registration, FAILED is reported and no request is sent. On error, local data is
      // kept, so a retry is still possible.
      if(isRegistered()){
          val request = createUnregisterRequest()
          authenticationFacade.unregisterDevice(
                  request = request,
                  callbackHandler = RequestCallbackHandler(
                          success = {
                              clearRegistration()
                              listener?.onRegistryResult(DeviceRegistry.Action.UNREGISTER,
                                      DeviceRegistry.StatusCode.SUCCESS)
                          },
                          error = {
                              listener?.onRegistryResult(DeviceRegistry.Action.UNREGISTER,
                                      DeviceRegistry.StatusCode.FAILED, it)
                          }
                  ))
      }else{
          listener?.onRegistryResult(DeviceRegistry.Action.UNREGISTER,
                  DeviceRegistry.StatusCode.FAILED)
      }
    }
}
