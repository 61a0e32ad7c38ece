/*
 * Runs the push-notification settings screen as the view half of a presenter contract. The
 * presenter is built once through createPresenter, attached in onViewCreated and detached in
 * onDestroyView. Two switches and a list of per-type subscription rows pass user input to the
 * presenter. The presenter calls back into the show and set methods, which fill the list, change
 * visibility and open dialogs. Rows for order expiry, cash turnover and account balance show their
 * threshold as styled, clickable text. Turning one of these rows on opens a limit dialog, and the
 * dialog's callback rebuilds that row, updates the adapter and reports the new limit.
 */
package de.melretix.settings.view.notifications

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.subscriptionregistry.NotificationType
import de.melretix.core.subscriptionregistry.NotificationType.*
import de.melretix.core.utilities.AppConfiguration
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.core.utilities.DeviceSecretImpl
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.setVisible
import de.melretix.coreui.widgets.CCRelativeLayout
import de.melretix.coreui.widgets.CCTextView
import de.melretix.coreui.widgets.EnhancedSwitchCompat
import de.melretix.factory.ServiceFactory
import de.melretix.pushmessaging.factory.PushMessagingServicesFactory
import de.melretix.settings.R
import de.melretix.settings.contract.notifications.PushNotificationSettingsContract
import de.melretix.settings.presenter.notifications.NotificationVm
import de.melretix.settings.presenter.notifications.PushNotificationSettingsPresenter
import de.melretix.settings.view.alertdialogs.accountbalance.AccountBalanceLimitDialog
import de.melretix.settings.view.alertdialogs.accountbalance.OnAccountBalanceLimitChangeListener
import de.melretix.settings.view.alertdialogs.cashturnover.OnTurnoverConfirmedListener
import de.melretix.settings.view.alertdialogs.cashturnover.TurnoverAlertDialog
import de.melretix.settings.view.alertdialogs.order.OrderExpiryAlertDialog
import de.melretix.settings.view.model.OrderExpiryPeriod
import de.melretix.settings.view.notifications.adapter.SubscriptionsListAdapter
import de.melretix.settings.view.notifications.adapter.SubscriptionsListItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.util.concurrent.Executors

/**
 * Represents the push notifications settings screen.
 */
class NotificationSubscriptionFragment :
    CCBaseFragment(),
    CBSimpleDialogFragment.CBDialogListener,
    SubscriptionsListAdapter.SwitchListener,
    PushNotificationSettingsContract.View,
    OnTurnoverConfirmedListener,
    OnAccountBalanceLimitChangeListener,
    OrderExpiryAlertDialog.OnOrderExpiryPeriodChangeListener {
    /**
     * Assigned in initViews during onViewCreated. Every presenter callback reads it, so a callback
     * that arrives before the view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var viewStore: ViewStore
    /**
     * Kept across view re-creation because onViewCreated builds a presenter only when this is
     * still null. Each new view re-attaches the same instance, and onDestroyView detaches it.
     */
    private var presenter: PushNotificationSettingsContract.Presenter? = null
    /**
     * Stays null until the first showNotifications reads it from the RecyclerView. Before that,
     * the update*Item methods do nothing.
     */
    private var adapter: SubscriptionsListAdapter? = null

    /**
     * Inflates without attaching to the container; the base fragment attaches the returned view.
     */
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.app_fragment_notification_settings, container, false)

    /**
     * The error code is ignored. Every presenter error goes to the same information dialog, which
     * uses a fallback text when the message is empty.
     */
    override fun showError(errorMessage: String?, errorCode: CBBasePresenter.BasicErrorCodes) {
        showErrorDialog(errorMessage)
    }

    /**
     * Unregisters from the event bus and detaches the presenter before the base teardown, so no
     * event or presenter result reaches views that are being destroyed.
     */
    override fun onDestroyView() {
        eventBus.unregisterSubscriber(this)
        presenter?.detachView()
        super.onDestroyView()
    }

    /**
     * Views are looked up and wired before the presenter is attached, because attachView may call
     * back at once into methods that read viewStore.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        eventBus.registerSubscriber(this)
        if (presenter == null) {
            presenter = createPresenter()
        }
        presenter?.attachView(this)
    }

    /**
     * Listener of the switch inside group_push. Its checked state is also what
     * isPushPermissionGranted reports to the presenter.
     */
    private fun onPushSwitchChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        presenter?.onPushToggled(isChecked)
    }

    /**
     * Turning a row off needs no dialog, whatever its type; only the type is passed on.
     */
    override fun onSwitchUnchecked(subscriptionsListItem: SubscriptionsListItem, sender: EnhancedSwitchCompat) {
        presenter?.onNotificationSelected(subscriptionsListItem.notificationType)
    }

    override fun onSwitchChecked(subscriptionsListItem: SubscriptionsListItem, sender: EnhancedSwitchCompat) {
        // Items with a limit open their limit dialog first instead of switching on directly
        when (subscriptionsListItem.notificationType) {
            ORDER_VALIDITY_EXPIRES_IN_N_DAYS -> {
                // The switch is put back to off right away. The row is only shown as on again
                // after the dialog's confirm callback rebuilds it and the adapter replaces it.
                sender.setCheckedProgrammatically(false)
                showOrderExpiryDialog(subscriptionsListItem.threshold)
            }
            CASH_TURN_OVER -> {
                sender.setCheckedProgrammatically(false)
                showCashTurnoverLimitEditDialog(subscriptionsListItem.threshold)
            }
            ACCOUNT_BALANCE -> {
                sender.setCheckedProgrammatically(false)
                showAccountBalanceLimitDialog(subscriptionsListItem.threshold)
            }
            else -> presenter?.onNotificationToggled(subscriptionsListItem.notificationType, isPushPermissionGranted())
        }
    }

    /**
     * Re-enables the main switch, which onNotificationSwitchChanged disabled. The status text, the
     * list and the push group are shown only while enabled is true.
     */
    override fun setEmailEnabled(enabled: Boolean) {
        with(viewStore) {
            mainSwitch.setCheckedProgrammatically(enabled)
            mainSwitch.isEnabled = true
            statusText.setVisible(enabled)
            recyclerView.setVisible(enabled)
            group.setVisible(enabled)
        }
    }

    /**
     * Reads the current checked state of the push switch rather than any system permission. The
     * value is passed to the presenter with each toggle and limit change.
     */
    override fun isPushPermissionGranted(): Boolean =
        viewStore.subSwitch.isChecked

    /**
     * Changes only the push switch's checked state and leaves its enabled flag and the group's
     * visibility alone.
     */
    override fun setPushEnabled(enabled: Boolean) {
        viewStore.subSwitch.setCheckedProgrammatically(enabled)
    }

    /**
     * Both dialogs that use this fragment as their target do nothing when the negative button is
     * pressed.
     */
    override fun onNegative(requestCode: Int) {

    }

    /**
     * Handles different user actions with different datacodes
     */
    override fun onPositive(requestCode: Int) {
        // Request codes match the target codes given in openSystemSettings and showEmailUnconfirmedDialog.
        when (requestCode) {
            // Positive answer in the dialog from openSystemSettings (code 100) opens the system
            // notification page for this app.
            DIALOG_REQUEST_CODE_OPEN_SETTINGS -> openNotificationSettings()
            // Positive answer in the unconfirmed-email dialog (code 101) asks the presenter again,
            // passing whether the system currently allows notifications for the app.
            DIALOG_REQUEST_CODE_EMAIL_CHECK -> presenter?.onEmailToggled(areNotificationsEnabled())
        }
    }

    /**
     * Listener of the switch inside layout_preferences_switches_group. The switch is disabled here
     * so it cannot be tapped again while the presenter works. Only setEmailEnabled enables it
     * again.
     */
    private fun onNotificationSwitchChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        compoundButton.isEnabled = false
        if (isChecked) {
            // Checking the switch passes the current system notification state to the presenter;
            // unchecking it only asks the presenter to refresh.
            presenter?.onCashTurnoverToggled(areNotificationsEnabled())
        } else {
            presenter?.onRefresh()
        }
    }

    /**
     * viewStore is assigned before setupRecyclerView runs. The inner with(viewStore) works on the
     * same ViewStore object.
     */
    private fun initViews(view: View) {
        with(ViewStore(view)) {
            viewStore = this
            setupRecyclerView()

            with(viewStore) {
                // Both labels and the push switch sit inside group_push, which setEmailEnabled
                // shows or hides as a whole.
                primaryLabel.text = getString(R.string.settings_recieve_push_notifications)
                secondaryLabel.text = getString(R.string.settings_push_notifications_disabled)

                with(subSwitch) {
                    // The push switch is enabled here. The main switch keeps whatever enabled
                    // state the layout gives it until setEmailEnabled runs.
                    isEnabled = true
                    setOnCheckedChangeListener { compoundButton, b ->
                        onPushSwitchChanged(compoundButton, b)
                    }
                }

                // Attaching this listener makes every checked change, user-made or not, disable
                // the switch and call the presenter.
                with(mainSwitch) {
                    setOnCheckedChangeListener { compoundButton, b ->
                        onNotificationSwitchChanged(compoundButton, b)
                    }
                }
            }
        }
    }

    /**
     * Does nothing once the fragment is detached and context is null.
     */
    private fun openNotificationSettings() {
        context?.let {
            val intent = Intent()
            // Both branches use the same action. From API 26 the package goes in the platform's
            // EXTRA_APP_PACKAGE. On older releases it goes in the plain "app_package" extra,
            // together with the app's uid.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, it.packageName)
            } else {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra("app_package", it.packageName)
                intent.putExtra("app_uid", it.applicationInfo.uid)
            }
            // Starts the activity directly; no result is expected back.
            startActivity(intent)
        }
    }

    /**
     * The clickable part reports the row's own threshold to the presenter. The row always gets
     * type ACCOUNT_BALANCE and is enabled, whatever type the given vm holds.
     */
    private fun buildAccountBalanceItem(vm: NotificationVm): SubscriptionsListItem {
        val title = getString(R.string.settings_account_balance_push_title)
        val subtitle = buildLinkedLabel(
                vm.threshold.toString(),
                getString(R.string.settings_account_balance_push_description_part_1),
                true) {
            // Captures vm.threshold when the row is built, so a click reports the limit that was
            // current when the row was last rebuilt.
            presenter?.onTurnoverLimitChanged(vm.threshold)
        }
        val description = getString(R.string.settings_notification_balance_description)

        return SubscriptionsListItem(
                title,
                subtitle,
                NotificationType.ACCOUNT_BALANCE,
                description,
                true,
                vm.threshold)
    }

    /**
     * Layout is firstPart + amount + NBSP + EUR + space + optional link text. The no-break space
     * keeps the amount and currency on one line. Example: amount "500" gives an 8-character label;
     * with a 12-character first part and a 10-character link, the text has 30 characters, the link
     * spans 20–30 and the highlight spans 12–20.
     */
    private fun buildLinkedLabel(accountBalance: String,
            firstPartOfLabel: String,
            isClickable: Boolean,
            onClickAction:() -> Unit): CharSequence {

        val label = accountBalance + NBSP + CURRENCY + WHITE_SPACE
        // Without a click action the link text is empty. clickStart then equals clickEnd, and the
        // highlight runs to the end of the text.
        val clickableLabel = if (isClickable) getString(R.string.settings_change_limit_link) else ""
        val builtLabel = firstPartOfLabel + label + clickableLabel
        val clickEnd = builtLabel.length
        val clickStart = builtLabel.length - clickableLabel.length
        var toReturn: CharSequence = builtLabel

        if (isClickable) {
            toReturn = createClickableSpan(builtLabel, clickStart, clickEnd, onClickAction)
        }

        // The start index counts back from the end, so it equals the length of the first part.
        // SpannableString copies the existing clickable span, so the result keeps both spans.
        return createAppearanceSpan(toReturn, toReturn.length - (label.length + clickableLabel.length), clickStart)
    }

    /**
     * Builds [SubscriptionsListItem] for order expiry push notification
     */
    private fun buildOrderExpiryItem(vm: NotificationVm): SubscriptionsListItem {
        // compareTo is used because BigDecimal.equals also compares scale, so 0.00 would not equal
        // ZERO. A zero threshold is shown as the one-day period.
        val orderExpiryPeriod = if (vm.threshold.compareTo(BigDecimal.ZERO) != 0) {
            vm.threshold
        } else {
            OrderExpiryPeriod.PERIOD_1DAY.day
        }

        // The plural form and the number inside it both use the integer part of the period, for
        // example 7 for a threshold of 7.
        var clickableLabel = resources.getQuantityString(
                R.plurals.settings_order_validity_expires_in_n_days_push_description_part_1,
                orderExpiryPeriod.toInt(), orderExpiryPeriod.toInt())
        val limitChangeSpanText = getString(R.string.settings_change_limit_link)
        clickableLabel += limitChangeSpanText
        val clickEnd = clickableLabel.length
        // The link text is appended last, so its span always covers the final characters. Example:
        // a 25-character description plus a 10-character link gives a span of 25–35.
        val clickStart = clickEnd - limitChangeSpanText.length
        var toReturn = createClickableSpan(clickableLabel, clickStart, clickEnd) {
            presenter?.onLimitChanged(orderExpiryPeriod)
        }
        // The highlight starts at the first place where the period's digits occur in the text. It
        // covers 5 characters when the period is 1 and 6 otherwise.
        val start = toReturn.indexOf(orderExpiryPeriod.toString())
        val end = start + if (orderExpiryPeriod.toInt() == 1) 5 else 6
        toReturn = createAppearanceSpan(toReturn, start, end)

        // The row keeps vm.threshold unchanged. A zero threshold stays zero in the row, even
        // though the text shows the one-day period.
        return SubscriptionsListItem(
                getString(R.string.settings_order_validity_expires_in_n_days_push_title),
                toReturn,
                NotificationType.ORDER_VALIDITY_EXPIRES_IN_N_DAYS,
                getString(R.string.settings_order_validity_expires_in_n_days_push_device_description),
                true,
                vm.threshold)
    }

    /**
     * Builds [SubscriptionsListItem] for cash turnover model
     */
    private fun buildCashTurnoverItem(vm: NotificationVm, turnover: BigDecimal): SubscriptionsListItem {
        // The link part and the row's enabled state both follow vm.filterEnabled. A disabled row
        // therefore has no clickable text.
        val title = getString(R.string.settings_off_ex_turnover_due_to_order_transmitted_push_title)
        val subtitle = buildLinkedLabel(
                turnover.toString(),
                getString(R.string.settings_cash_turn_over_due_to_order_transmitted_push_label),
                vm.filterEnabled) {
            // The click sends the turnover amount to the presenter as text.
            presenter?.onSearchQueryChanged(turnover.toString())
        }
        val description = getString(R.string.settings_off_ex_turnover_due_to_order_transmitted_push_description)

        // Unlike the account balance row, this row keeps the vm's own type and uses the given
        // turnover as its threshold.
        return SubscriptionsListItem(
                title,
                subtitle,
                vm.notificationType,
                description,
                vm.filterEnabled,
                turnover)
    }

    /**
     * Wraps the text in a new SpannableString with one clickable range. start and end must lie
     * within the text, or setSpan throws.
     */
    private fun createClickableSpan(text: CharSequence, start: Int, end: Int, onClickAction: () -> Unit): Spannable {
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                onClickAction()
            }
        }
        val spannable = SpannableString(text)
        // With EXCLUSIVE_EXCLUSIVE, characters inserted at either edge are not added to the span.
        spannable.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    private fun createAppearanceSpan(text: CharSequence, start: Int, end: Int): Spannable {
        val spannable = SpannableString(text)
        // context!! throws when the fragment is not attached, so every row builder must run while
        // it is attached.
        spannable.setSpan(TextAppearanceSpan(context!!, R.style.SettingsNotificationHighlightText), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * While loading, the whole main container stops taking input, so switches and links cannot be
     * used until the indicator is hidden.
     */
    override fun setActivityIndicator(indicate: Boolean) {
        with(viewStore) {
            progressBar.visibility = if (indicate) View.VISIBLE else View.GONE
            layout.setUserInteractionEnable(!indicate)
        }
    }

    private fun showErrorDialog(errorMessage: String?) {
        var message: String = errorMessage ?: errorMessage.orEmpty()

        // A null or empty message is replaced with a fixed resource string, so the dialog never
        // shows a blank body.
        if (errorMessage == null || errorMessage.isEmpty()) {
            message = getString(R.string.biometrics_error_missing_profile_configuration)
        }

        CBSimpleDialogFragment()
                .setMessage(message)
                .setTitle(getString(R.string.common_information))
                .setPositiveText(getString(R.string.common_positive_message))
                .also { dialog ->
                    dialog.isCancelable = false
                    // The dialog cannot be cancelled and has no listener, so closing it does not
                    // call back into this fragment.
                    dialog.show(childFragmentManager, CBSimpleDialogFragment::class.java.simpleName)
                }
    }

    override fun openSystemSettings() {
        // dialog fragment to open system notification settings params on demand
        CBSimpleDialogFragment()
                .setTitle(getString(R.string.common_information))
                .setMessage(getString(R.string.settings_notification_channel_dialog_text_description))
                .setPositiveText(getString(R.string.common_positive_message))
                .setNegativeText(getString(R.string.settings_batteries_warning_cancel))
                .enableListeners()
                .also {
                    // The request code set as the target lets onPositive route the dialog's
                    // positive answer to openNotificationSettings.
                    it.setTargetFragment(this, DIALOG_REQUEST_CODE_OPEN_SETTINGS)
                    it.show(childFragmentManager, CBSimpleDialogFragment::class.java.simpleName)
                }
    }

    override fun showSettingsError() {
        // Goes through the same non-cancelable information dialog as other errors.
        showErrorDialog(getString(R.string.settings_notification_channel_dialog_error))
    }

    override fun showEmailUnconfirmedDialog() {
        CBSimpleDialogFragment()
                .setTitle(getString(R.string.common_information))
                .setMessage(getString(R.string.settings_push_notifications_email_is_unconfirmed))
                .setPositiveText(getString(R.string.common_positive_message))
                .setNegativeText(getString(R.string.common_negative_message))
                .enableListeners()
                .also {
                    // The dialog cannot be dismissed by back or by tapping outside, so the user
                    // must pick one of its two buttons.
                    it.isCancelable = false
                    it.setTargetFragment(this, DIALOG_REQUEST_CODE_EMAIL_CHECK)
                    // A transaction with commitAllowingStateLoss is used instead of show. This
                    // lets the dialog be added even after the fragment's state has been saved, at
                    // the cost of losing it if that state is restored.
                    childFragmentManager.beginTransaction()
                            .add(it, CBSimpleDialogFragment::class.java.simpleName)
                            .commitAllowingStateLoss()
                }
    }


    /**
     * Hiding the loader also re-enables input on the main container.
     */
    override fun hideLoading() = setActivityIndicator(false)

    /**
     * Each call replaces every row. The adapter's enabled state follows canBeActivated, and the
     * whole list is redrawn.
     */
    override fun showNotifications(subscriptions: List<NotificationVm>, canBeActivated: Boolean) {
        val expandableListItems = buildSubscriptionItems(subscriptions)

        // The adapter is taken from the RecyclerView each time. A null adapter skips every step
        // below.
        adapter = viewStore.recyclerView.adapter as SubscriptionsListAdapter?
        adapter?.clearItems()
        adapter?.addItems(expandableListItems)
        adapter?.setEnabledState(canBeActivated)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Rows with type UNKNOWN are dropped. Any other type without its own branch still gets a row,
     * labelled with the common unknown-value text.
     */
    private fun buildSubscriptionItems(subscriptions: List<NotificationVm>): List<SubscriptionsListItem> =
            subscriptions
                    .filter { it.notificationType != UNKNOWN }
                    .map {
                        // Plain types get fixed title and description strings. The three threshold
                        // types use builders that turn their limit into styled, clickable text.
                        when (it.notificationType) {
                            // Order and Trade
                            ORDER_EXECUTED -> SubscriptionsListItem(
                                    getString(R.string.settings_order_executed_push_title),
                                    getString(R.string.settings_order_executed_push_description),
                                    it.notificationType, filterEnabled = it.filterEnabled, threshold = it.threshold)

                            ORDER_PARTIALLY_EXECUTED -> SubscriptionsListItem(
                                    getString(R.string.settings_order_partially_executed_push_title),
                                    getString(R.string.settings_order_partially_executed_push_description),
                                    it.notificationType, filterEnabled = it.filterEnabled, threshold = it.threshold)

                            // This type is shown with the order-rejected title and description
                            // strings.
                            ORDER_STATUS_CHANGED -> SubscriptionsListItem(
                                    getString(R.string.settings_order_rejected_push_title),
                                    getString(R.string.settings_order_rejected_push_description),
                                    it.notificationType, filterEnabled = it.filterEnabled, threshold = it.threshold)

                            ORDER_VALIDITY_EXPIRES_IN_N_DAYS -> {
                                buildOrderExpiryItem(it)
                            }

                            ORDER_VALIDITY_DATE_EXPIRES -> SubscriptionsListItem(
                                    getString(R.string.settings_order_validity_date_expires_push_title),
                                    getString(R.string.settings_order_validity_date_expires_push_description),
                                    it.notificationType, filterEnabled = it.filterEnabled, threshold = it.threshold)

                            // Market events
                            MARKET_DATA_ALERT -> SubscriptionsListItem(
                                    getString(R.string.settings_market_data_alert_push_title),
                                    getString(R.string.settings_market_data_alert_push_description),
                                    it.notificationType, filterEnabled = it.filterEnabled, threshold = it.threshold)

                            // CFD related
                            CFD_MARGIN_CALL -> SubscriptionsListItem(
                                    getString(R.string.settings_cfd_margin_call_push_title),
                                    getString(R.string.settings_cfd_margin_call_push_description),
                                    it.notificationType, filterEnabled = it.filterEnabled, threshold = it.threshold)

                            // The row's own threshold is used as the turnover amount.
                            CASH_TURN_OVER -> buildCashTurnoverItem(it, it.threshold)
                            ACCOUNT_BALANCE -> buildAccountBalanceItem(it)
                            else -> SubscriptionsListItem(
                                    getString(R.string.common_unknown_value),
                                    getString(R.string.common_unknown_value),
                                    it.notificationType, filterEnabled = it.filterEnabled, threshold = it.threshold)
                        }
                    }

    /**
     * The three update methods replace one row, chosen by type, through the adapter. They do
     * nothing until showNotifications has set the adapter.
     */
    private fun updateCashTurnoverItem(listItem: SubscriptionsListItem) {
        adapter?.updateItem(CASH_TURN_OVER, listItem)
    }

    // Order expiry update
    private fun updateOrderExpiryItem(listItem: SubscriptionsListItem) {
        adapter?.updateItem(ORDER_VALIDITY_EXPIRES_IN_N_DAYS, listItem)
    }

    // On account balance limit  update
    private fun updateAccountBalanceItem(listItem: SubscriptionsListItem) {
        adapter?.updateItem(ACCOUNT_BALANCE, listItem)
    }

    /**
     * Asks the system whether this app may post notifications at all; it throws when the fragment
     * has no context.
     */
    private fun areNotificationsEnabled(): Boolean =
            NotificationManagerCompat.from(context!!).areNotificationsEnabled()

    /**
     * Looks up every view once per created view. The two switches share the id switch_compat, so
     * each is searched only inside its own parent group.
     */
    inner class ViewStore(rootView: View) {
        val recyclerView: RecyclerView = rootView.findViewById(R.id.list_item)
        private val container: View = rootView.findViewById(R.id.layout_push_settings_container)
        val progressBar: ProgressBar = rootView.findViewById(R.id.progress_bar)
        val statusText: TextView = rootView.findViewById(R.id.status_text)
        val group: View = rootView.findViewById(R.id.group_push)


        // group_push is looked up again for each of these fields.
        val primaryLabel: CCTextView = rootView.findViewById<View>(R.id.group_push).findViewById(R.id.primary_label)
        val secondaryLabel: CCTextView = rootView.findViewById<View>(R.id.group_push).findViewById(R.id.secondary_label)
        val mainSwitch: EnhancedSwitchCompat = rootView.findViewById<View>(R.id.layout_preferences_switches_group)
                .findViewById(R.id.switch_compat)
        val subSwitch: EnhancedSwitchCompat = rootView.findViewById<View>(R.id.group_push)
                .findViewById(R.id.switch_compat)

        // The container whose user interaction setActivityIndicator turns on and off.
        val layout: CCRelativeLayout = rootView.findViewById(R.id.main_container)

        // Hides the progress bar, the status text and the list until the presenter shows them. The
        // list uses a vertical LinearLayoutManager with nested scrolling off.
        fun setupRecyclerView() {
            CoreUiUtility.hideViews(progressBar, statusText, recyclerView)

            recyclerView
                    .layoutManager = LinearLayoutManager(recyclerView.context,
                    LinearLayoutManager.VERTICAL, false)

            recyclerView.isNestedScrollingEnabled = false
            // The fragment is passed as the adapter's SwitchListener, so row switches call
            // onSwitchChecked and onSwitchUnchecked here.
            recyclerView.adapter = SubscriptionsListAdapter(requireContext(), this@NotificationSubscriptionFragment)
        }
    }

    /**
     * The threshold is mapped to a period with fromDay, which may give null. The nullable result
     * is passed on to the dialog as it is.
     */
    override fun showOrderExpiryDialog(turnoverLimit: BigDecimal) {
        val orderExpiryPeriod: OrderExpiryPeriod? =
                OrderExpiryPeriod.fromDay(turnoverLimit)
        val orderExpiryDialogFragment: OrderExpiryAlertDialog =
                OrderExpiryAlertDialog.newInstance(orderExpiryPeriod)

        orderExpiryDialogFragment
                .show(
                        childFragmentManager, AccountBalanceLimitDialog::class.simpleName
                )
    }

    /**
     * This fragment is set as the listener, so confirming the dialog calls
     * onAccountBalanceLimitChanged.
     */
    override fun showAccountBalanceLimitDialog(balanceLimit: BigDecimal) {
        val accountBalanceLimitDialog: AccountBalanceLimitDialog =
                AccountBalanceLimitDialog.newInstance(
                        balanceLimit
                )

        // The listener is set before show, so it is in place before the dialog can confirm.
        accountBalanceLimitDialog
                .setOnAccountBalanceLimitChangeListener(this)
        accountBalanceLimitDialog
                .show(
                        childFragmentManager, AccountBalanceLimitDialog::class.simpleName
                )
    }

    override fun showEmptyState() {
        // The empty state is shown as an information dialog rather than a placeholder view.
        showErrorDialog(getString(R.string.settings_notification_screen_placeholder))
    }

    /**
     * The rebuilt row always has filterEnabled true, so its amount link is clickable. The adapter
     * update runs on the UI thread, and the presenter then receives the new limit with the current
     * push switch state.
     */
    override fun onTurnoverConfirmed(cashTurnover: BigDecimal) {
        val notificationType: NotificationType = NotificationType.CASH_TURN_OVER

        val listItem: SubscriptionsListItem =
                buildCashTurnoverItem(NotificationVm(notificationType,
                        true, cashTurnover), cashTurnover)

        runOnUiThread {
            updateCashTurnoverItem(listItem)
        }

        presenter?.onNotificationLimitChanged(notificationType,
                isPushPermissionGranted(), cashTurnover)
    }

    /**
     * This fragment is registered as the confirm listener, so onTurnoverConfirmed receives the
     * chosen amount.
     */
    override fun showCashTurnoverLimitEditDialog(cashTurnover: BigDecimal) {
        val turnoverAlertDialog: TurnoverAlertDialog =
                TurnoverAlertDialog.newInstance(cashTurnover)

        turnoverAlertDialog.setOnTurnoverConfirmedListener(this)
        turnoverAlertDialog
                .show(
                        childFragmentManager,
                        TurnoverAlertDialog::class.java.name
                )
    }

    /**
     * After the base requests, the presenter is asked for the email and notification state,
     * passing whether the system allows notifications.
     */
    override fun executeInitialNetworkRequests() {
        super.executeInitialNetworkRequests()
        presenter?.onEmailToggled(areNotificationsEnabled())
    }

    /**
     * The row is rebuilt from the chosen period's day count, marked enabled, replaced on the UI
     * thread, and the same day count is reported to the presenter.
     */
    override fun onOrderExpiryPeriodChanged(newOrderExpiryPeriod: OrderExpiryPeriod) {
        val notificationType: NotificationType = ORDER_VALIDITY_EXPIRES_IN_N_DAYS

        val listItem: SubscriptionsListItem = buildOrderExpiryItem(
                NotificationVm(notificationType,
                        true,
                        newOrderExpiryPeriod.day)
        )

        runOnUiThread {
            updateOrderExpiryItem(listItem)
        }

        presenter?.onNotificationLimitChanged(
                notificationType,
                isPushPermissionGranted(),
                newOrderExpiryPeriod.day
        )
    }

    /**
     * The vm is created with CASH_TURN_OVER, but buildAccountBalanceItem always gives the row the
     * type ACCOUNT_BALANCE. That type is then marked enabled, the row is replaced, and the
     * presenter receives the limit under ACCOUNT_BALANCE.
     */
    override fun onAccountBalanceLimitChanged(limit: BigDecimal) {
        val listItem: SubscriptionsListItem = buildAccountBalanceItem(
                NotificationVm(NotificationType.CASH_TURN_OVER, true, limit)
        )

        // This changes the enabled flag on the ACCOUNT_BALANCE type value itself, not a field of
        // the list item.
        listItem.notificationType.enabled = true

        runOnUiThread {
            updateAccountBalanceItem(listItem)
        }

        presenter?.onNotificationLimitChanged(
                NotificationType.ACCOUNT_BALANCE,
                isPushPermissionGranted(),
                limit
        )
    }

    companion object {
        /**
         * Request codes set as the dialog targets and checked in onPositive; the two must differ.
         */
        private const val DIALOG_REQUEST_CODE_OPEN_SETTINGS = 100
        private const val DIALOG_REQUEST_CODE_EMAIL_CHECK = 101
        /**
         * The no-break space keeps the amount and currency together when the label wraps.
         */
        private const val NBSP = "\u00A0"
        private const val CURRENCY = "EUR"
        private const val WHITE_SPACE = " "

        /**
         * Created on the first createPresenter call. This one pool of three threads is then shared
         * by every presenter built afterwards.
         */
        private val sharedIoScheduler by lazy { Schedulers.from(Executors.newFixedThreadPool(3)) }

        /**
         * Each call builds a new presenter sharing one fixed pool of 3 threads for IO work;
         * results are observed on the Android main thread. Called once per fragment instance from
         * onViewCreated.
         */
        @JvmStatic
        fun createPresenter(): PushNotificationSettingsContract.Presenter {
            // The device secret wrapper is built from the application context and both the plain
            // and the secured preference storage.
            val applicationContext = ApplicationContextHolder.context
            val factory = CoreServiceFactory
            val wrapper = DeviceSecretImpl(applicationContext, factory.getPreferenceStorage(),
                    factory.getSecuredPreferenceStorage())
            val instance = AppConfiguration
            val pushNotificationFacade = PushMessagingServicesFactory.getPushNotificationFacade()
            val authenticationFacade = AuthenticationServiceFactory.getAuthenticationFacade()
            val deviceRegistry = ServiceFactory.getDeviceRegistry()
            val cacheManagement = PushMessagingServicesFactory.getSubscriptionManagement()
            val preferenceStorage = factory.getPreferenceStorage()
            // Results are delivered on the Android main thread, while work runs on the shared
            // pool.
            val androidScheduler = AndroidSchedulers.mainThread()
            val ioScheduler = sharedIoScheduler

            // The constructor arguments must keep this order: configuration, push facade,
            // authentication facade, device secret, device registry, subscription management,
            // preferences, then the IO scheduler and the main-thread scheduler.
            return PushNotificationSettingsPresenter(instance, pushNotificationFacade,
                    authenticationFacade, wrapper, deviceRegistry, cacheManagement,
                    preferenceStorage, ioScheduler, androidScheduler)
        }

        /**
         * Builds a fragment with no arguments; the presenter is created later, in onViewCreated.
         */
        @JvmStatic
        fun newInstance() = NotificationSubscriptionFragment()
    }

}
