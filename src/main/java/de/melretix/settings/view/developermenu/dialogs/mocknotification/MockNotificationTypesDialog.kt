/*
 * Displays mock push notifications in a full-screen dialog and lets a developer fire one through
 * the app's push navigation. onCreateView sets up the list, builds the presenter, attaches this
 * view and starts the fetch. The presenter later calls showNotifications with the results and
 * showPushNotification when a row is sent. Rows of type DEV_AUTH_MSG first open an input dialog
 * whose three fields overwrite IDs in the notification metadata before sending.
 */
package de.melretix.settings.view.developermenu.dialogs.mocknotification

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.melretix.core.mock.impl.MockConfigurationFacadeImpl
import de.melretix.core.mock.model.business.notifications.NotificationMockResponseBm
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.coreui.CCBaseDialogFragment
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.widgets.CCTextView
import de.melretix.fcm.contract.PushNotificationContract
import de.melretix.fcm.model.DataPayload
import de.melretix.fcm.view.PushNotificationNavigationHandler

/**
 * Simple dialog that shows a list of available mocked notifications, from which the user can select
 * a notification, and trigger to test the push handling.
 */
class MockNotificationTypesDialog : CCBaseDialogFragment(), MockNotificationTypesContract.View {

    /**
     * Assigned in onCreateView after setupViews; the send listener reads it only on a click, after
     * creation has finished.
     */
    private lateinit var presenter: MockNotificationTypesPresenter
    private lateinit var notificationListAdapter: NotificationsListAdapter
    /**
     * Created on the first push and reused afterwards, so it keeps the context from that first
     * call.
     */
    private var navigationHandler: PushNotificationContract.NavigationHandler? = null

    /**
     * Navigates from any state once data payload is filled correctly
     */
    override fun showPushNotification(dataPayload: DataPayload) {
        if (navigationHandler == null) {
            navigationHandler = PushNotificationNavigationHandler(context)
        }
        navigationHandler?.navigate(dataPayload)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? {
        val view = inflater.inflate(R.layout.fragment_dev_menu_mock_notification, container, true)
        setupViews(view)

        // setupViews must run before the fetch starts, so notificationListAdapter is initialised
        // by the time results arrive through showNotifications.
        presenter = MockNotificationTypesPresenter(
            MockConfigurationFacadeImpl(ApplicationContextHolder.context),
            backgroundExecutor = AppExecutors.backgroundExecutor,
            viewExecutor = AppExecutors.uiExecutor
        )
        presenter.attachView(this)
        presenter.fetchAvailableMockNotifications()

        return view
    }

    /**
     * The window size is set in onStart, once the dialog window exists, making the dialog fill the
     * screen in both directions.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun showNotifications(list: List<NotificationMockResponseBm>?) {
        notificationListAdapter.setNotifications(list)
    }

    private fun setupViews(view: android.view.View) {
        view.findViewById<CCTextView>(R.id.dialog_close)?.setOnClickListener(this::dismissOnClick)
        val notificationsList = view.findViewById<RecyclerView>(R.id.notifications_list)
        notificationsList.layoutManager = LinearLayoutManager(context)
        notificationsList.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
        notificationListAdapter = NotificationsListAdapter()
        notificationListAdapter.setOnSendNotificationListener(object :
            NotificationsListAdapter.OnSendNotificationListener {
            override fun onSendNotification(notificationData: NotificationMockResponseBm) {
                // Only DEV_AUTH_MSG needs extra input from the user; every other type is converted
                // and sent right away.
                if (notificationData.notificationType == "DEV_AUTH_MSG") {
                    showDeviceAuthInputDialog(notificationData)
                } else {
                    presenter.sendNotification(notificationData)
                }
            }
        })
        notificationsList.adapter = notificationListAdapter
    }

    private fun dismissOnClick(view: android.view.View) {
        dismiss()
    }

    /**
     * Builds the form in code as a vertical LinearLayout with three EditTexts, passed to
     * onDeviceAuthConfirmed in the same order. Only a positive button is set, so dismissing the
     * alert any other way sends nothing.
     */
    private fun showDeviceAuthInputDialog(notificationData: NotificationMockResponseBm) {
        val ll = LinearLayout(context)
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        ll.layoutParams = lp
        ll.orientation = LinearLayout.VERTICAL

        val input1 = EditText(activity)
        input1.hint = "Authorization Id"

        val input2 = EditText(activity)
        input2.hint = "Consent Id"

        val input3 = EditText(activity)
        input3.hint = "Device Auth Request Id"

        ll.addView(input1)
        ll.addView(input2)
        ll.addView(input3)

        val builder = AlertDialog.Builder(activity)
            .setView(ll)
            .setPositiveButton(R.string.global_modal_dialog_positive) { dialog, id ->
                onDeviceAuthConfirmed(input1, input2, input3, notificationData, dialog, id)
            }

        builder.create().show()
    }

    /**
     * Empty text fields become empty strings for the two text IDs. The request ID is parsed as a
     * Long: "42" gives 42, while an empty or non-numeric entry such as "abc" gives null and falls
     * back to 0. copy keeps every other field of the mock unchanged.
     */
    private fun onDeviceAuthConfirmed(
        input1: EditText,
        input2: EditText,
        input3: EditText,
        notificationData: NotificationMockResponseBm,
        dialog: DialogInterface,
        id: Int
    ) {
        val authId = input1.text.toString()
        val consentId = input2.text.toString()
        val deviceAuthRequestId = input3.text.toString().toLongOrNull()
        val modifiedNotification = notificationData.copy(
            notificationMetadata = notificationData.notificationMetadata.copy(
                authorisationId = authId,
                consentIdExternal = consentId,
                deviceAuthRequestId = deviceAuthRequestId ?: 0L
            )
        )
        presenter.sendNotification(modifiedNotification)
    }
}
