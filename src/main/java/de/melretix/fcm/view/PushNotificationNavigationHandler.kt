/*
 * Turns a push payload into a tap action and posts the notification. navigate builds an intent for
 * the Melretix activity and lets buildBundle choose extras by notification type. For some types,
 * buildScreenBundle chooses them by the metadata's target screen instead. Every bundle carries the
 * mapped notification type. The extras go into a PendingIntent keyed by the notification id's
 * hash, which NotificationHelper attaches to the shown notification.
 */
package de.melretix.fcm.view

import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import de.melretix.Melretix
import de.melretix.core.logging.CCLogger
import de.melretix.fcm.contract.PushNotificationContract
import de.melretix.fcm.model.DataPayload
import de.melretix.fcm.model.PnTargetScreen
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.pushmessaging.mapper.service.NotificationTypeMapper
import de.melretix.pushmessaging.model.service.EsbCnsNotificationType

class PushNotificationNavigationHandler(
    private val context: Context?
): PushNotificationContract.NavigationHandler {

    /**
     * Created once per handler with the same, possibly null, context; every navigate call reuses
     * it to post.
     */
    private val notificationHelper = NotificationHelper(context)

    /**
     * Only reached for the types buildBundle routes here; missing metadata, a missing target
     * screen or any other screen yields null, so the tap opens the activity with just the
     * notification flag.
     */
    private fun buildScreenBundle(dataPayload: DataPayload): Bundle? = when (dataPayload.getMetadata()?.getTargetScreen()) {
        PnTargetScreen.ACC_TURN_OVER_LIST -> buildTurnoverBundle(dataPayload)
        PnTargetScreen.CARD_SETTINGS -> buildCardBundle(dataPayload, "CARD_SETTINGS")
        PnTargetScreen.CARD_LIMIT -> buildCardBundle(dataPayload, "CARD_LIMIT")
        PnTargetScreen.CARD_LIST -> buildCardBundle(dataPayload, "CARD_LIST")
        PnTargetScreen.CARD_COUNTRY_SETTINGS -> buildCardBundle(dataPayload, "CARD_COUNTRY_SETTINGS")
        PnTargetScreen.DEV_AUTH_MSG -> buildDeviceAuthBundle(dataPayload)
        else -> null
    }

    /**
     * Unlike the order bundle, AccountNumber is left out entirely when no product id exists,
     * rather than set to an empty string.
     */
    private fun buildTurnoverBundle(dataPayload: DataPayload) = Bundle().apply {
        putSerializable("notificationType", NotificationTypeMapper().transform(dataPayload.getNotificationType()))
        putInt("accountType", -2)
        putString("DESTINATION", "TURNOVER_DETAIL")
        dataPayload.getMetadata()?.getProductId()?.let { putString("AccountNumber", it) }
    }

    /**
     * targetScreen is stored verbatim as DESTINATION; a missing card id becomes an empty
     * CARD_IDENTIFIER.
     */
    private fun buildCardBundle(dataPayload: DataPayload, targetScreen: String) = Bundle().apply {
        putSerializable("notificationType", NotificationTypeMapper().transform(dataPayload.getNotificationType()))
        putString("DESTINATION", targetScreen)
        putString("CARD_IDENTIFIER", dataPayload.getMetadata()?.getCardId() ?: "")
    }

    private fun buildPrimeDataBundle(dataPayload: DataPayload) = Bundle().apply {
        putSerializable("notificationType", NotificationTypeMapper().transform(dataPayload.getNotificationType()))
        val data = CBMarketSecurity()
        data.defaultIdnotation = dataPayload.getMetadata()?.getIdNotation() ?: ""
        data.securityCodeType = "ID_NOTATION"
        putSerializable("PRIMEDATA", data)
    }

    private fun buildOrderBundle(dataPayload: DataPayload) = Bundle().apply {
        putSerializable("notificationType", NotificationTypeMapper().transform(dataPayload.getNotificationType()))
        putInt("accountType", -1)
        putString("DESTINATION", "ORDER_INFO")
        putString("AccountNumber", dataPayload.getMetadata()?.getProductId() ?: "")
        // An id such as "12a" makes toLong throw; the error is logged and TransactionId is not
        // added, while "123" stores 123L.
        val orderId = try {
            dataPayload.getMetadata()?.getOrderId()?.toLong()
        } catch (exc: NumberFormatException) {
            CCLogger.error(logTag, exc.localizedMessage)
            null
        }
        orderId?.let {
            putLong("TransactionId", it)
        }
    }

    private fun buildTypeOnlyBundle(dataPayload: DataPayload) = Bundle().apply {
        putSerializable("notificationType", NotificationTypeMapper().transform(dataPayload.getNotificationType()))
    }

    /**
     * Absent metadata leaves the three string extras null, while the request id falls back to 0L.
     */
    private fun buildDeviceAuthBundle(dataPayload: DataPayload) = Bundle().apply {
        putSerializable("notificationType", NotificationTypeMapper().transform(dataPayload.getNotificationType()))
        putString("AUTHORIZATION_ID", dataPayload.getMetadata()?.getAuthorisationId())
        putString("CONSENT_TYPE", dataPayload.getMetadata()?.getAuthFlow())
        putString("EXTERNAL_CONSENT_ID", dataPayload.getMetadata()?.getConsentIdExternal())
        putLong("DEVICE_AUTH_REQUEST_ID", dataPayload.getMetadata()?.getDeviceAuthRequestId() ?: 0L)
    }

    /**
     * Top-level dispatch on notification type; any unlisted type, including a null type, gives no
     * bundle.
     */
    private fun buildBundle(dataPayload: DataPayload): Bundle? = when (dataPayload.getNotificationType()) {
        EsbCnsNotificationType.ORDER_FULLY_EXECUTED,
        EsbCnsNotificationType.ORDER_STATUS_CHANGED,
        EsbCnsNotificationType.ORDER_PARTIALLY_EXECUTED,
        EsbCnsNotificationType.ORDER_VALIDITY_DATE_EXPIRES,
        EsbCnsNotificationType.ORDER_VALIDITY_EXPIRES_IN_N_DAYS -> buildOrderBundle(dataPayload)
        EsbCnsNotificationType.MD_ALERTING -> buildPrimeDataBundle(dataPayload)
        EsbCnsNotificationType.CASH_TURN_OVER,
        EsbCnsNotificationType.ACCOUNT_BALANCE,
        EsbCnsNotificationType.CCT_DECLINE,
        EsbCnsNotificationType.DEV_AUTH_MSG -> buildScreenBundle(dataPayload)

        EsbCnsNotificationType.SECC_MSG -> buildTypeOnlyBundle(dataPayload)
        else -> null
    }

    override fun navigate(dataPayload: DataPayload) {
        val intent = Intent(context, Melretix::class.java).apply {
            putExtra("notification_call", true)
            // REORDER_TO_FRONT brings an existing instance of the activity forward instead of
            // stacking a new one.
            flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        }
        // putExtras merges the bundle into the intent, so notification_call stays set whether or
        // not a bundle exists.
        buildBundle(dataPayload)?.run {
            intent.putExtras(this)
        }
        val pendingIntent = TaskStackBuilder.create(context).run {
            addNextIntent(intent)
            val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // ImmutableFlag
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            // The request code is the notification id's hashCode, so "abc" gives 96354. A null id
            // gives 0, so such notifications share one PendingIntent, and FLAG_UPDATE_CURRENT
            // overwrites its extras with the newest payload's.
            getPendingIntent(
                dataPayload.getNotificationId()?.hashCode() ?: 0,
                flag
            )
        }
        notificationHelper.showNotification(dataPayload, pendingIntent)
    }

    companion object {

        private val logTag: String = PushNotificationNavigationHandler::class.java.simpleName
    }
}
