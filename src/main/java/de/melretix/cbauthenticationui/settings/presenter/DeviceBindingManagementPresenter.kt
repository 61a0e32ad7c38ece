/*
 * Loads the customer's device bindings through the authentication facade, keeps only those with an
 * active SECURE_LOGIN purpose, and turns them into view models for the management screen. Network
 * work runs through postToIo, and every view update or callback runs through postToMain.
 * loadBoundDevices shows the activity indicator first, and both the success and error handlers
 * hide it again. setConfirmCallback runs the same request to report two flags to its caller.
 * Unbinding only hands the chosen device to the view's TAN step.
 */
package de.melretix.cbauthenticationui.settings.presenter

import de.melretix.cbauthenticationui.settings.contract.DeviceBindingManagementContract
import de.melretix.core.configuration.Configuration
import de.melretix.core.deviceregistry.DeviceRegistry
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.DeviceSecret
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.coreui.CBBasePresenter
import de.melretix.module.devicebinding.model.DeviceBindingPurposeBm
import de.melretix.module.devicebinding.model.business.request.GetDeviceBindingListRequestBm
import de.melretix.module.devicebinding.model.business.response.DeviceBinding
import de.melretix.module.devicebinding.model.business.response.GetDeviceBindingListResponseBm
import de.melretix.module.devicebinding.model.service.request.EsbCnsBindingPurpose
import de.melretix.module.devicebinding.model.service.request.EsbCnsDeviceBindingPurpose
import de.melretix.module.devicebinding.model.service.request.EsbCnsDeviceBindingStatus
import de.melretix.module.devicebinding.view.model.BoundDeviceVm
import de.melretix.module.service.AuthenticationFacade
import org.apache.commons.lang.StringUtils
import java.util.Locale
import java.util.concurrent.Executor

/**
 * Presenter for the Device Binding Management screen.
 *
 * Responsibilities:
 *  - Load the list of bound devices
 *  - Handle the unbind flow
 *  - Determine whether the screen is presentable
 */
class DeviceBindingManagementPresenter(
    private val authenticationFacade: AuthenticationFacade,
    private val configuration: Configuration,
    private val deviceSecret: DeviceSecret,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) :
    AbstractPresenter<DeviceBindingManagementContract.View>(
        backgroundExecutor,
        viewExecutor
    ),
    DeviceBindingManagementContract.Presenter {

    /** Constructs the request body for fetching device binding list. */
    private fun buildBindingListRequest(): GetDeviceBindingListRequestBm {
        // The server is asked only for active SECURE_LOGIN bindings, yet callers still re-filter
        // each response with hasSecureLoginPurpose before using it.
        val purpose = DeviceBindingPurposeBm(
            bindingPurpose = EsbCnsBindingPurpose.SECURE_LOGIN,
            deviceBindingStatus = EsbCnsDeviceBindingStatus.ACTIVE
        )
        // Device tag and device id stay null, so the request is identified only by customer
        // number, business line and purpose.
        return GetDeviceBindingListRequestBm(
            customerNumber = configuration.appIdentifier,
            businessLine = configuration.businessLine,
            deviceTag = null,
            deviceId = null,
            purposes = listOf(purpose)
        )
    }

    /** Returns true if the binding belongs to the device currently running the app. */
    private fun isCurrentDeviceBinding(binding: DeviceBinding): Boolean {
        // Both the app instance id and the device id must match, ignoring case. If either current
        // id is null, equals returns false, so no binding counts as the current device.
        val currentAppInstanceId: String? = deviceSecret.getEncryptedAppInstanceId()
        val currentDeviceId: String? = deviceSecret.getAdvertisingId()
        return binding.appInstanceId.equals(currentAppInstanceId, ignoreCase = true) &&
                binding.deviceId.equals(currentDeviceId, ignoreCase = true)
    }

    /**
     * Checks if the device has an active [EsbCnsBindingPurpose.SECURE_LOGIN] purpose.
     *
     * @param purposes The binding purposes from [DeviceBinding.bindingPurposes]
     * @return true if at least one purpose is [EsbCnsBindingPurpose.SECURE_LOGIN] AND Active
     */
    private fun hasSecureLoginPurpose(purposes: List<EsbCnsDeviceBindingPurpose>): Boolean {
        // An empty purpose list yields false, so a binding without purposes is dropped from every
        // list built here.
        return purposes.any { purpose ->
            purpose.bindingPurpose == EsbCnsBindingPurpose.SECURE_LOGIN &&
                    purpose.deviceBindingStatus == EsbCnsDeviceBindingStatus.ACTIVE
        }
    }

    /** Handles error response from device binding list call. */
    private fun handleListError(bm: ErrorResponseBm?) {
        CCLogger.debugWithClass(null, tag = tag, log = "#getDeviceBindingList -> error $bm")
        // A null error response passes a null error type into toBasicErrorCode.
        val errorCodes: CBBasePresenter.BasicErrorCodes = toBasicErrorCode(bm?.errorType)
        // The indicator is hidden before the error is shown, on the view executor, because this
        // runs on the background thread.
        postToMain {
            view?.setActivityIndicator(false)
            view?.showError(errorCodes)
        }
    }

    /** Handles success response from device binding list call. */
    private fun handleListResponse(bm: GetDeviceBindingListResponseBm?) {
        CCLogger.debugWithClass(
            null,
            tag = tag,
            log = "#getDeviceBindingList -> response ${bm?.deviceBindings}"
        )
        // A null response or a null binding list becomes an empty list, which leads to the empty
        // state below rather than a crash.
        val deviceBindings: List<DeviceBinding> = bm?.deviceBindings
            ?.filter { hasSecureLoginPurpose(it.bindingPurposes) }
            .orEmpty()
        val boundDeviceVmList: List<BoundDeviceVm> = deviceBindings.map { toBoundDeviceVm(binding = it) }
        postToMain {
            view?.setActivityIndicator(false)
            if (boundDeviceVmList.isEmpty()) {
                view?.showEmptyState()
            } else {
                view?.showBoundDevices(boundDeviceVmList)
            }
        }
    }

    /** Converts domain [DeviceBinding] to presentation [BoundDeviceVm]. */
    private fun toBoundDeviceVm(binding: DeviceBinding): BoundDeviceVm {
        // The brand is lowercased with the German locale and then capitalized, so "SAMSUNG"
        // becomes "Samsung". This normalized form is both shown and used to strip the brand from
        // the name.
        val rawBrand: String = binding.deviceBrand.lowercase(locale = Locale.GERMAN)
        val brand: String = StringUtils.capitalize(rawBrand)
        val rawName: String = binding.deviceName
        val modelName: String =
            if (rawName.contains(brand)) {
                rawName.replace(oldValue = brand, newValue = "").trim()
            } else {
                rawName.trim()
            }
        val isCurrent: Boolean = isCurrentDeviceBinding(binding = binding)
        // The same registration timestamp is parsed twice, once for the date part and once for the
        // time part. Both parts expect a timestamp without zone or fractional seconds.
        val formattedDate: String = CCDateFormatter.formatParsedDate(
            inputFormat = "yyyy-MM-dd'T'HH:mm:ss",
            outputFormat = "dd.MM.yyyy",
            value = binding.registeredOn
        )
        val formattedTime: String = CCDateFormatter.formatParsedDate(
            inputFormat = "yyyy-MM-dd'T'HH:mm:ss",
            outputFormat = "HH:mm",
            value = binding.registeredOn
        )
        return BoundDeviceVm(
            deviceName = modelName,
            deviceBrand = brand,
            deviceOsVersion = binding.osVersion,
            registeredBy = binding.appType,
            registeredDate = formattedDate,
            registeredTime = formattedTime,
            isCurrentDevice = isCurrent,
            appInstanceId = binding.appInstanceId,
            customerId = binding.customerId,
            businessLine = binding.businessLine
        )
    }

    /**
     * Asynchronously determines whether the device binding management is presentable.
     *
     * Runs on the background thread. The [onComplete] callback is dispatched to the view executor
     * with the presentable flag and whether no binding belongs to the current device.
     */
    override fun setConfirmCallback(onComplete: (Boolean, Boolean) -> Unit) {
        // The whole check, including the demo-mode test, runs on the background executor, and
        // onComplete is always delivered through postToMain.
        postToIo {
            // Outside demo mode the caller gets (false, false) at once and no binding request is
            // sent.
            if (!configuration.isDemoMode) {
                postToMain { onComplete(false, false) }
                CCLogger.debugWithClass(
                    null,
                    tag = tag,
                    log = "isPresentable() -> Not presentable : Not a trusted device",
                )
                return@postToIo
            }
            // This builds the same request that loadBoundDevices uses, so both paths judge the
            // same filtered set of bindings.
            val request = buildBindingListRequest()

            authenticationFacade.getDeviceBindingList(
                requestBm = request,
                callback = RequestCallbackHandler(
                    resultCallback = { bm ->
                        val deviceBindings = bm?.deviceBindings
                            ?.filter { hasSecureLoginPurpose(it.bindingPurposes) }
                            .orEmpty()
                        val isTrustedDevice = if (deviceBindings.size == 1) {
                            // With exactly one binding, the flag is true only if that binding is
                            // not this device. With two or more, it is always true; with none, it
                            // is false. For example, [this] gives false, [other] gives true, and
                            // [this, other] gives true.
                            !isCurrentDeviceBinding(deviceBindings[0])
                        } else deviceBindings.isNotEmpty()
                        // No binding record corresponds to this device
                        val isCurrentDeviceUnbound = deviceBindings.none {
                            // An empty list also counts as unbound, so zero bindings yields
                            // (false, true).
                            isCurrentDeviceBinding(it)
                        }
                        postToMain {
                            onComplete(isTrustedDevice, isCurrentDeviceUnbound)
                        }
                        CCLogger.debugWithClass(
                            null,
                            tag = tag,
                            log = "isPresentable() -> presentable: $isTrustedDevice"
                        )
                    },
                    errorCallback = { bm ->
                        CCLogger.debugWithClass(
                            null,
                            tag = tag,
                            log = "isPresentable() -> error: $bm"
                        )
                        postToMain { onComplete(false, false) }
                    }
                )
            )
        }
    }

    /**
     * No network call is made here. The unbind flow continues in the view, which receives the
     * selected device together with the UNREGISTER action.
     */
    override fun unbindDevice(boundDevice: BoundDeviceVm) {
        postToIo {
            // The method returns silently, with no view feedback, when the instance id is blank or
            // demo mode is off.
            if (boundDevice.appInstanceId.isBlank() || !configuration.isDemoMode) return@postToIo
            postToMain {
                view?.showDeviceBindingTan(action = DeviceRegistry.Action.UNREGISTER, device = boundDevice)
            }
        }
    }

    override fun loadBoundDevices() {
        // The indicator is turned on before the background request; handleListResponse and
        // handleListError each turn it off.
        postToMain { view?.setActivityIndicator(true) }
        postToIo {
            val request: GetDeviceBindingListRequestBm = buildBindingListRequest()
            authenticationFacade.getDeviceBindingList(
                requestBm = request,
                callback = RequestCallbackHandler(
                    { bm: GetDeviceBindingListResponseBm? -> handleListResponse(bm = bm) },
                    { bm: ErrorResponseBm? -> handleListError(bm = bm) }
                )
            )
        }
    }

    companion object {

        /**
         * Shared by every log call in this presenter to tag its entries.
         */
        private val tag: String = DeviceBindingManagementPresenter::class.java.simpleName
    }
}
