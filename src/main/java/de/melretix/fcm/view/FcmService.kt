/*
 * Receives FCM messages and token refreshes for the app. For each message it builds a new
 * presenter and attaches itself as the view. It maps the RemoteMessage into an FcmDataPayload and
 * passes it to the presenter. The presenter calls back showPayload, which either lets the secure
 * chat handler take the message or forwards it to the navigation handler created in onCreate. When
 * a new token differs from the stored FCM_TOKEN, it is saved as a temporary token, and the token
 * change action runs if the user is authenticated.
 */
package de.melretix.fcm.view

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import de.melretix.authentication.postlogin.actions.FcmTokenChangeAction
import de.melretix.core.CBLoginCredentials
import de.melretix.core.crypto.CryptoFactory
import de.melretix.core.crypto.KeystoreServices
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.logging.CCLogger
import de.melretix.coreui.utils.AppExecutors
import de.melretix.fcm.contract.PushNotificationContract
import de.melretix.fcm.mapper.FcmDataPayloadMapper
import de.melretix.fcm.model.DataPayload
import de.melretix.fcm.presenter.PushNotificationPresenter
import de.melretix.pushmessaging.model.service.EsbCnsNotificationType
import de.melretix.pushmessaging.security.impl.EcdsaPublicKeyVerify
import de.melretix.pushmessaging.security.impl.RsaEcdsaHybridDecrypt
import de.melretix.securechat.SecureChatHandler

/**
 * Firebase Cloud Messaging Service Class:
 * To handle the received Push Notifications
 * and send new FCM token to the back-end.
 */
class FcmService : FirebaseMessagingService(), PushNotificationContract.PushNotificationView {

    companion object {
        private val TAG: String = FcmService::class.java.simpleName
    }

    /**
     * This stays null until onCreate, so showPayload navigates nowhere before then.
     */
    private var navigationHandler: PushNotificationContract.NavigationHandler? = null


    /**
     * An already set handler is reused instead of being replaced.
     */
    private fun createNavigationHandler() = navigationHandler ?: PushNotificationNavigationHandler(applicationContext)

    /**
     * This is called once per message, so the choice of keystore is made again for every message.
     */
    private fun createPresenter(): PushNotificationContract.PushNotificationPresenter {
        var cryptoServices = CryptoFactory.createKeystoreServices(
            KeystoreServices.Purpose.AUTH_LEVEL_1,
            applicationContext
        )
        // Example: with no AUTH_LEVEL_1 key present, the PUSH_NOTIFICATION keystore is used, and
        // the presenter still checks isKeyAvailable on it.
        if (!cryptoServices.isKeyAvailable()){
            // fall back to the push notification keystore when no auth key is available
            cryptoServices = CryptoFactory.createKeystoreServices(
                KeystoreServices.Purpose.PUSH_NOTIFICATION,
                applicationContext
            )
        }
        val decrypter = RsaEcdsaHybridDecrypt(EcdsaPublicKeyVerify())
        return PushNotificationPresenter(
            cryptoServices,
            decrypter,
            AppExecutors.backgroundExecutor,
            AppExecutors.uiExecutor
        )
    }


    /**
     * Saves the FCM token as temporary token and triggers the token change action
     * when the user is logged in
     */
    private fun saveFcmToken(token: String) {
        // This writes TEMPORARY_FCM_TOKEN, while onNewToken compares against FCM_TOKEN, which this
        // method does not write.
        CoreServiceFactory.getPreferenceStorage().putString("TEMPORARY_FCM_TOKEN", token)
        // If the user is not authenticated, the token is only stored and no action runs.
        if (CBLoginCredentials.isAuthenticated) {
            FcmTokenChangeAction().execute()
        }
    }

    override fun showPayload(dataPayload: DataPayload) {
        // A secure chat message is consumed only when onNewMessage returns true. If it returns
        // false, the message falls through to navigation like any other.
        if (dataPayload.getNotificationType() == EsbCnsNotificationType.SECC_MSG
            && SecureChatHandler.onNewMessage()) {
            return
        }
        navigationHandler?.navigate(dataPayload)
    }


    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from the Firebase Cloud Messaging
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        CCLogger.debugWithClass(null, TAG, "Notification Payload received: ${remoteMessage.notification?.body} / ${remoteMessage.notification?.title}")
        CCLogger.debugWithClass(null, TAG, "Notification Data Payload received: ${remoteMessage.data}")
        // attachView comes before handlePayload so the view is set by the time the decrypted
        // payload is posted back.
        var pushNotificationPresenter = createPresenter()
        pushNotificationPresenter?.attachView(this)
        try {
            // Only KotlinNullPointerException is caught here. Other exceptions from the mapper or
            // presenter propagate.
            val fcmDataPayload = FcmDataPayloadMapper().transform(remoteMessage)
            pushNotificationPresenter?.handlePayload(fcmDataPayload)
        } catch (e: KotlinNullPointerException) {
            CCLogger.errorWithClass(
                tag = TAG,
                log = e.localizedMessage,
                throwable = e
            )
        }
    }

    /**
     * Called when a new FCM token is generated.
     *
     * @param token The new token.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        CCLogger.debugWithClass(null, TAG, "New FCM token generated")
        val prevToken = CoreServiceFactory.getPreferenceStorage().getString("FCM_TOKEN")
        // Example: stored "abc" and new "abc" do nothing, while a new "xyz" is saved.
        if (prevToken != token) {
            saveFcmToken(token)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Android calls onCreate before it delivers messages, so the handler is normally set
        // before showPayload can run.
        navigationHandler = createNavigationHandler()
    }
}
