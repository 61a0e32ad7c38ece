/*
 * Checks after login whether this device's push notification binding is still active, and removes
 * local push state when it is not. execute hands runExecuteAction to the background executor. A
 * device binding request goes out only if the registry reports a registration. An inactive push
 * purpose in the result triggers clearArtifacts and markFirstAccess, and the listener then
 * receives INVALID_PUSH_NOTIFICATION_REGISTRY. Every other branch, a service error included, ends
 * in a plain onComplete.
 */
package de.melretix.authentication.postlogin.actions

import de.melretix.cbauthenticationui.PostLoginAction
import de.melretix.cbauthenticationui.PostLoginCallback
import de.melretix.cbauthenticationui.PostLoginListener
import de.melretix.core.configuration.Configuration
import de.melretix.core.deviceregistry.DeviceRegistry
import de.melretix.core.logging.CCLogger
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.utilities.DeviceSecret
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.module.devicebinding.model.DeviceBindingPurposeBm
import de.melretix.module.devicebinding.model.business.request.GetDeviceBindingListRequestBm
import de.melretix.module.devicebinding.model.service.request.EsbCnsBindingPurpose
import de.melretix.module.devicebinding.model.service.request.EsbCnsDeviceBindingStatus
import de.melretix.module.service.AuthenticationFacade
import de.melretix.pushmessaging.PushMessagingUtils
import de.melretix.pushmessaging.service.PushNotificationFacade
import de.melretix.pushmessaging.service.SubscriptionsManagement
import java.util.concurrent.Executor

class PushNotificationRegistrationAction(
    private val completionListener: PostLoginListener,
    private val configuration: Configuration,
    private val deviceSecret: DeviceSecret,
    private val authenticationFacade: AuthenticationFacade,
    private val pushNotificationFacade: PushNotificationFacade,
    private val pushNotificationDeviceRegistry: DeviceRegistry,
    private val preferenceStorage: PreferenceStorage,
    private val subscriptionsManagement: SubscriptionsManagement,
    private val backgroundExecutor: Executor
) : PostLoginAction {

    private companion object {
        /**
         * Used as the class tag in debug log lines.
         */
        private val simpleClassName: String =
            PushNotificationRegistrationAction::class.java.simpleName
    }

    override fun isCompleted(): Boolean =
        true

    override fun execute() {
        // The unregistered branch therefore calls the listener on the executor's thread.
        backgroundExecutor.execute { runExecuteAction() }
    }

    private fun markFirstAccess() {
        // Runs after clearArtifacts, so the alert center is treated as newly accessed once push
        // state is wiped.
        preferenceStorage.putBoolean("PREF_ALERT_CENTER_FIRST_ACCESS", true)
    }

    private fun clearArtifacts() {
        CCLogger.debugWithClass(null, simpleClassName, "clearing artifacts")
        // Subscriptions are emptied and registrations cleared before the instance id is deleted.
        // FCM_TOKEN is removed only when the deletion's result callback runs.
        subscriptionsManagement.saveSubscriptions(emptyList())
        pushNotificationDeviceRegistry.clearRegistrations()
        pushNotificationFacade.deleteInstanceId(
            RequestCallbackHandler(
                { preferenceStorage.remove("FCM_TOKEN") }
            )
        )
        // Both push trigger preferences are removed, so each starts again from an absent value.
        preferenceStorage.remove(
            "PREF_PUSH_NOTIFICATION_TRIGGER_DISABLED"
        )
        preferenceStorage.remove(
            "PREF_PUSH_NOTIFICATION_TRIGGER_USER_INTERACTION_COUNT"
        )
    }

    private fun runExecuteAction() {
        CCLogger.debugWithClass(null, simpleClassName, "start to execute")
        // An unregistered device skips the service call and completes at once.
        if (pushNotificationDeviceRegistry.isRegistered()) {
            authenticationFacade.getDeviceBindingList(
                buildDeviceBindingRequest(),
                RequestCallbackHandler(
                    resultCallback = { bm ->
                        if (PushMessagingUtils.hasInactivePushPurpose(bm)) {
                            // Cleanup runs before the listener is told, so listeners see the
                            // cleared state.
                            clearArtifacts()
                            markFirstAccess()
                            completionListener.onComplete(
                                this,
                                PostLoginCallback.INVALID_PUSH_NOTIFICATION_REGISTRY
                            )
                        } else {
                            completionListener.onComplete(this)
                        }
                    },
                    errorCallback = {
                        completionListener.onComplete(this)
                    },
                )
            )
        } else {
            completionListener.onComplete(this)
        }
    }

    // region:: Device binding service request

    private fun buildDeviceBindingRequest(): GetDeviceBindingListRequestBm {
        // Asks only about the push notification purpose in ACTIVE status.
        val purposesToCheck =
            listOf(
                DeviceBindingPurposeBm(
                    bindingPurpose = EsbCnsBindingPurpose.PUSH_NOTIFICATION,
                    deviceBindingStatus = EsbCnsDeviceBindingStatus.ACTIVE
                )
            )
        // The device is identified by the app instance id and the device id of the device secret.
        return GetDeviceBindingListRequestBm(
            customerNumber = configuration.appIdentifier,
            businessLine = configuration.businessLine,
            deviceTag = deviceSecret.getEncryptedAppInstanceId(),
            deviceId = deviceSecret.getAdvertisingId(),
            purposes = purposesToCheck
        )
    }
    // endregion
}
