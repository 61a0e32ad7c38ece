/*
 * Loads the available mock notifications on a background executor and delivers them to the view on
 * the UI executor. It also turns a chosen mock into the DataPayload consumed by push navigation.
 * Both paths reach the view through a null-safe call, so nothing is shown while no view is
 * attached.
 */
package de.melretix.settings.view.developermenu.dialogs.mocknotification

import de.melretix.core.mock.MockConfigurationFacade
import de.melretix.core.mock.model.business.notifications.NotificationMockResponseBm
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.fcm.model.DataPayload
import de.melretix.fcm.model.NotificationMetadata
import de.melretix.fcm.model.PnTargetScreen
import de.melretix.pushmessaging.model.service.EsbCnsNotificationType
import java.util.concurrent.Executor

internal class MockNotificationTypesPresenter(
    private val mockConfigFacade: MockConfigurationFacade,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) : AbstractPresenter<MockNotificationTypesContract.View>(
    backgroundExecutor, viewExecutor
), MockNotificationTypesContract.Presenter {

    /**
     * Copies the title, body, ID and metadata field by field. notificationType must exactly match
     * an EsbCnsNotificationType constant name, because valueOf throws IllegalArgumentException
     * otherwise. targetScreen is compared with each PnTargetScreen id and becomes null when none
     * matches.
     */
    private fun toDataPayload(notificationMockResponse: NotificationMockResponseBm): DataPayload {
        return DataPayload(
            title = notificationMockResponse.notificationTitle,
            body = notificationMockResponse.notificationBody,
            notificationId = notificationMockResponse.notificationId,
            notificationType = EsbCnsNotificationType.valueOf(notificationMockResponse.notificationType),
            metadata = with(notificationMockResponse.notificationMetadata) {
                NotificationMetadata(
                    productId = productId,
                    productType = productType,
                    orderId = orderId,
                    idNotation = idNotation,
                    transactionId = transactionId,
                    cardId = cardId,
                    authorisationId = authorisationId,
                    authFlow = authFlow,
                    consentIdExternal = consentIdExternal,
                    deviceAuthRequestId = deviceAuthRequestId,
                    targetScreen = PnTargetScreen.values().firstOrNull { it.id == targetScreen }
                )
            }
        )
    }

    /**
     * The facade call starts on the IO executor, and its result callback switches back to the main
     * executor before touching the view; the error callback does nothing, so a failed fetch does
     * not update the view.
     */
    fun fetchAvailableMockNotifications() {
        postToIo {
            mockConfigFacade.fetchNotificationMocks(
                RequestCallbackHandler(
                    resultCallback = {
                        postToMain {
                            view?.showNotifications(it)
                        }
                    },
                    errorCallback = { }
                )
            )
        }
    }

    /**
     * Runs on the caller's thread, which is the UI thread when it is triggered from the dialog's
     * click handlers.
     */
    fun sendNotification(notificationData: NotificationMockResponseBm) {
        view?.showPushNotification(toDataPayload(notificationData))
    }
}
