/*
 * A client-side facade for device-binding backend calls: fetching a challenge, listing bindings,
 * modifying one, and registering or unregistering a device. Every method follows the same path. A
 * request mapper turns the business request into a network request. A ResponseHandler pairs the
 * caller's callback with the matching response mapper and an ErrorResponseMapper. Both go into a
 * CBRequestMessage sent for the request's customerNumber. The class keeps no state beyond its log
 * tag, so its methods can be called in any order.
 */
package de.melretix.module.devicebinding

import de.melretix.core.logging.CCLogger
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.NetworkHelper
import de.melretix.core.network.ResponseHandler
import de.melretix.core.network.SyncConnectionHelper
import de.melretix.core.network.connection.ConnectionConfigHelper
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.ErrorResponseMapper
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.devicebinding.mapper.GetDeviceBindingListRequestMapper
import de.melretix.module.devicebinding.mapper.GetDeviceBindingListResponseMapper
import de.melretix.module.devicebinding.mapper.ModifyDeviceBindingRequestMapper
import de.melretix.module.devicebinding.mapper.ModifyDeviceBindingResponseMapper
import de.melretix.module.devicebinding.mapper.RegisterDeviceRequestMapper
import de.melretix.module.devicebinding.mapper.RegisterDeviceResponseMapper
import de.melretix.module.devicebinding.mapper.UnRegisterDeviceRequestMapper
import de.melretix.module.devicebinding.mapper.UnRegisterDeviceResponseMapper
import de.melretix.module.devicebinding.model.business.request.GetDeviceBindingListRequestBm
import de.melretix.module.devicebinding.model.business.request.ModifyDeviceBindingRequestBm
import de.melretix.module.devicebinding.model.business.request.RegisterDeviceRequestBm
import de.melretix.module.devicebinding.model.business.request.UnregisterDeviceRequestBm
import de.melretix.module.devicebinding.model.business.response.GetDeviceBindingListResponseBm
import de.melretix.module.devicebinding.model.business.response.ModifyDeviceBindingResponseBm
import de.melretix.module.devicebinding.model.business.response.RegisterDeviceResponseBm
import de.melretix.module.devicebinding.model.business.response.UnregisterDeviceResponseBm
import de.melretix.module.verifysignature.mapper.GetChallengeRequestMapper
import de.melretix.module.verifysignature.mapper.GetChallengeResponseMapper
import de.melretix.module.verifysignature.model.business.DeviceBindingChallengeBm
import de.melretix.module.verifysignature.model.business.DeviceBindingChallengeResponseBm

class DeviceBindingService {
    companion object {
        /**
         * The class object itself, passed to CCLogger.error as the log source in every catch
         * block.
         */
        private val TAG = DeviceBindingService::class.java
    }

    /**
     * This is the only call that uses SyncConnectionHelper with
     * ConnectionConfigHelper.getDeviceBindingConfig() rather than NetworkHelper.send.
     */
    fun getDeviceBindingChallenge(requestBm: DeviceBindingChallengeBm,
                                  callback: RequestCallback<DeviceBindingChallengeResponseBm,
                                          ErrorResponseBm>) {
        // Anything thrown while mapping, building the handler or connecting is caught below and
        // passed to the same callback as an UNHANDLED_EXCEPTION. The caller therefore gets
        // failures through onError, not as a thrown exception.
        try {
            val request = GetChallengeRequestMapper().transform(requestBm)
            val handler = ResponseHandler(callback,
                    GetChallengeResponseMapper(), ErrorResponseMapper())
            // The helper is built and connected in one expression and not kept, so no handle to it
            // remains after this method returns.
            SyncConnectionHelper(CBRequestMessage(request, handler), requestBm.customerNumber,
                    ConnectionConfigHelper.getDeviceBindingConfig()).connect()
        } catch (e: Exception) {
            // Logging happens before onError, so the exception is recorded even if the callback
            // itself throws.
            CCLogger.error(TAG, "Exception on getDeviceBindingChallenge: ", e)
            // The three middle arguments are left null, and the caught exception goes in as the
            // last argument.
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, null,
                    null, null, e))
        }
    }

    /**
     * Unlike the challenge call, this goes through NetworkHelper.send. The handler is given
     * GetDeviceBindingListResponseMapper for replies and ErrorResponseMapper for errors.
     */
    fun getDeviceBindingList(requestBm: GetDeviceBindingListRequestBm,
                             callback: RequestCallback<GetDeviceBindingListResponseBm, ErrorResponseBm>) {
        try {
            val request = GetDeviceBindingListRequestMapper().transform(requestBm)
            val handler = ResponseHandler(callback,
                    GetDeviceBindingListResponseMapper(), ErrorResponseMapper())
            NetworkHelper.send(requestBm.customerNumber,
                    CBRequestMessage(request, handler))
        } catch (e: Exception) {
            CCLogger.error(TAG, "Exception on getDeviceBindingList: ", e)
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, null,
                    null, null, e))
        }
    }

    /**
     * Same flow as getDeviceBindingList, using ModifyDeviceBindingRequestMapper and
     * ModifyDeviceBindingResponseMapper.
     */
    fun modifyDeviceRegistry(requestBm: ModifyDeviceBindingRequestBm,
                             callback: RequestCallback<ModifyDeviceBindingResponseBm, ErrorResponseBm>) {
        try {
            val request = ModifyDeviceBindingRequestMapper().transform(requestBm)
            val handler = ResponseHandler(callback,
                    ModifyDeviceBindingResponseMapper(),
                    ErrorResponseMapper())
            NetworkHelper.send(requestBm.customerNumber,
                    CBRequestMessage(request, handler))
        } catch (e: Exception) {
            CCLogger.error(TAG, "Exception on modifyDeviceRegistry: ", e)
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, null,
                    null, null, e))
        }
    }

    /**
     * Same send-and-catch flow, using RegisterDeviceRequestMapper and
     * RegisterDeviceResponseMapper.
     */
    fun registerDevice(requestBm: RegisterDeviceRequestBm,
                       callback: RequestCallback<RegisterDeviceResponseBm, ErrorResponseBm>) {
        try {
            val request = RegisterDeviceRequestMapper().transform(requestBm)
            val handler = ResponseHandler(callback, RegisterDeviceResponseMapper(),
                    ErrorResponseMapper())
            NetworkHelper.send(requestBm.customerNumber,
                    CBRequestMessage(request, handler))
        } catch (e: Exception) {
            CCLogger.error(TAG, "Exception on registerDevice: ", e)
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, null,
                    null, null, e))
        }
    }

    /**
     * The mappers here are spelled UnRegister while the business types are spelled Unregister.
     * Otherwise the flow matches registerDevice.
     */
    fun unregisterDevice(requestBm: UnregisterDeviceRequestBm,
                         callback: RequestCallback<UnregisterDeviceResponseBm,
                                 ErrorResponseBm>) {
        try {
            val request = UnRegisterDeviceRequestMapper().transform(requestBm)
            val handler = ResponseHandler(callback,
                    UnRegisterDeviceResponseMapper(), ErrorResponseMapper())
            NetworkHelper.send(requestBm.customerNumber,
                    CBRequestMessage(request, handler))
        } catch (e: Exception) {
            CCLogger.error(TAG, "Exception on unregisterDevice: ", e)
            callback.onError(ErrorResponseBm(ServiceErrors.UNHANDLED_EXCEPTION, null,
                    null, null, e))
        }
    }
}
