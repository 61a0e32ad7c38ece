/*
 * Defines the push-notification settings roles. The presenter receives toggles for push, email,
 * cash turnover and single notification types, as well as limit changes, search queries and
 * refreshes. The view reflects the push and email switches, renders the filtered list, opens limit
 * or expiry dialogs and system settings, and reports errors or an empty state. The view also
 * answers whether push permission is granted.
 */
package de.melretix.settings.contract.notifications

import de.melretix.core.subscriptionregistry.NotificationType
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.settings.presenter.notifications.NotificationVm
import java.math.BigDecimal

interface PushNotificationSettingsContract {

    interface Presenter : CBBasePresenter<View> {

        fun onPushToggled(enabled: Boolean)

        fun onNotificationToggled(type: NotificationType, enabled: Boolean)

        fun onNotificationLimitChanged(type: NotificationType, enabled: Boolean, limit: BigDecimal)

        fun onEmailToggled(enabled: Boolean)

        /**
         * The type is nullable, so a selection may arrive without a notification type.
         */
        fun onNotificationSelected(type: NotificationType?)

        fun onTurnoverLimitChanged(limit: BigDecimal)

        fun onLimitChanged(limit: BigDecimal)

        fun onCashTurnoverToggled(enabled: Boolean)

        fun onSearchQueryChanged(query: String)

        fun onRefresh()

    }

    interface View : CBBaseView {

        fun setPushEnabled(enabled: Boolean)

        fun setEmailEnabled(enabled: Boolean)

        /**
         * The email flag travels with the list on every update.
         */
        fun showNotifications(notifications: List<NotificationVm>, emailEnabled: Boolean)

        fun showAccountBalanceLimitDialog(limit: BigDecimal)

        fun showOrderExpiryDialog(limit: BigDecimal)

        /**
         * Callers that pass no limit open the dialog with zero.
         */
        fun showCashTurnoverLimitEditDialog(limit: BigDecimal = BigDecimal.ZERO)

        fun openSystemSettings()

        /**
         * Answered synchronously by the view, so the presenter can check permission before acting
         * on a toggle.
         */
        fun isPushPermissionGranted(): Boolean

        /**
         * The error code may be null; the basic error code is always given.
         */
        fun showError(
            errorCode: String?,
            basicErrorCode: CBBasePresenter.BasicErrorCodes
        )

        fun showSettingsError()

        fun showEmptyState()

        fun showEmailUnconfirmedDialog()

        fun hideLoading()
    }
}
