/*
 * Hosts the alert center screen: a two-tab scroller that switches between an active-alerts child
 * fragment and an alert-history child fragment inside one container. Selecting a tab calls the
 * matching show method, which adds the child on first use and afterwards only shows or hides it,
 * so both children keep their state. On the first visit, when market data alert push notifications
 * are not subscribed, a dialog offers to open notification settings. The dialog's button callbacks
 * arrive here because this fragment is set as its target.
 */
package de.melretix.mdalerts.ui.alertcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.subscriptionregistry.NotificationType
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.CBFragmentUtils
import de.melretix.coreui.widgets.horizontalScroller.CBDefaultHorizontalTabAdapter
import de.melretix.coreui.widgets.horizontalScroller.CBTabItem
import de.melretix.coreui.widgets.horizontalScroller.CCHorizontalScrollerTab
import de.melretix.dialog.ui.CCAlertDialogFragment
import de.melretix.mdalerts.R
import de.melretix.mdalerts.ui.alertcenter.activealerts.ActiveAlertsFragment
import de.melretix.mdalerts.ui.alertcenter.alertshistory.AlertsHistoryFragment
import de.melretix.pushmessaging.factory.PushMessagingServicesFactory
import de.melretix.settings.view.CBSettingsMainNoBottomNavigationFragment
import de.melretix.tracking.CCTrackingAdapter
import de.melretix.tracking.types.screen.AnalyticsScreenData

open class AlertCenterFragment : CCBaseFragment(), AdapterView.OnItemSelectedListener,
    CCAlertDialogFragment.IAlertDialogListener {

    /**
     * Position of the last tab picked, or -1 before any pick; setupTabs reapplies it when the view
     * is recreated while this instance lives on.
     */
    private var selectedTab: Int = -1
    private var alertDialog: CCAlertDialogFragment? = null
    private lateinit var tabs: ArrayList<CBTabItem>
    /**
     * Assigned only in showActiveAlerts, so it stays null until the active tab has been shown
     * once; onItemSelected and requiresLogin use it to leave edit mode.
     */
    private var activeAlertsFragment: ActiveAlertsFragment? = null

    companion object {
        @JvmStatic
        fun newInstance(): AlertCenterFragment =
            AlertCenterFragment()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_alert_center, container, false)

        // setup tabs
        setupTabs(rootView.findViewById(R.id.tabScroller))
        // set title
        activity?.setTitle(R.string.title_MarketDataAlert)

        return rootView
    }

    private fun setupTabs(tabScrollerView: CCHorizontalScrollerTab?) {
        tabs = createTabItems()
        tabScrollerView?.adapter = CBDefaultHorizontalTabAdapter(context, tabs)
        tabScrollerView?.setOnItemSelectedListener(this)
        if (selectedTab != -1) {
            tabScrollerView?.setCurrentTab(selectedTab)
        }
    }

    /**
     * Tags 0 and 1 are what onItemSelected switches on, so they must stay in step with its when
     * branches; the list order sets the on-screen tab order.
     */
    private fun createTabItems(): ArrayList<CBTabItem> {
        val tabTitles = ArrayList<CBTabItem>()
        tabTitles.add(CBTabItem.create(0, getString(R.string.alertcenter_active_alerts_details)))
        tabTitles.add(CBTabItem.create(1, getString(R.string.alertcenter_history_details)))
        return tabTitles
    }

    private fun showActiveAlerts() {
        val transaction = childFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )

        // Looking up by tag reuses a child already in the manager, for instance one restored after
        // recreation, instead of stacking a second copy in the container.
        activeAlertsFragment =
            childFragmentManager.findFragmentByTag("activeAlertsFragmentTag") as? ActiveAlertsFragment

        if (activeAlertsFragment == null) {
            activeAlertsFragment = ActiveAlertsFragment.newInstance()
            transaction?.add(
                R.id.alertCenterContainer,
                activeAlertsFragment!!,
                "activeAlertsFragmentTag"
            )
        } else {
            transaction.show(activeAlertsFragment!!)
        }

        val historyAlertsFragment =
            childFragmentManager.findFragmentByTag("historyAlertsFragmentTag")
        // The history child is hidden rather than removed, so returning to it keeps its state; if
        // it was never added there is nothing to hide.
        if (null != historyAlertsFragment && historyAlertsFragment.isAdded()) {
            transaction?.hide(historyAlertsFragment)
        }


        transaction.commit()
    }

    private fun showHistoryAlerts() {

        val transaction = childFragmentManager.beginTransaction()

        // Uses the mirror image of the slide animations in showActiveAlerts.
        transaction.setCustomAnimations(
            R.anim.slide_in_right,
            R.anim.slide_out_left

        )

        var historyFragment =
            childFragmentManager.findFragmentByTag("historyAlertsFragmentTag")

        if (historyFragment == null) {
            historyFragment = AlertsHistoryFragment.newInstance()
            transaction.add(
                R.id.alertCenterContainer,
                historyFragment,
                "historyAlertsFragmentTag"
            )
        } else {
            transaction.show(historyFragment)
        }
        val activeAlertsFragment =
            childFragmentManager.findFragmentByTag("activeAlertsFragmentTag")

        if (null != activeAlertsFragment && activeAlertsFragment.isAdded()) {
            transaction.hide(activeAlertsFragment)
        }

        transaction.commit()
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Branches on the tab's tag, not its position, so reordering the list in createTabItems
        // does not change which child is shown; an unknown tag shows nothing but still updates
        // selectedTab.
        when (tabs[position].getTag<Int?>()) {
            0 -> {
                showActiveAlerts()
            }
            1 -> {
                showHistoryAlerts()
                // Leaving the active tab ends its edit mode, so the child is not left editing
                // while hidden.
                if (activeAlertsFragment?.isEditMode == true) {
                    activeAlertsFragment?.setEditMode(false)
                }
            }
        }
        selectedTab = position
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // do nothing here
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //shows the dialog only the first time that user opens the alert center
        if (CoreServiceFactory.getPreferenceStorage().getBoolean(
                "PREF_ALERT_CENTER_FIRST_ACCESS",
                true
            )
        ) {
            // The dialog appears only when market data alerts are not subscribed, yet the flag
            // below is cleared either way, so this check runs on the first visit alone.
            if (PushMessagingServicesFactory.getSubscriptionManagement().isSubscribed(
                    NotificationType.MARKET_DATA_ALERT
                ) == false
            ) {
                showActivationDialog()
            }
            CoreServiceFactory.getPreferenceStorage().putBoolean(
                "PREF_ALERT_CENTER_FIRST_ACCESS",
                false
            )
        }

        // Tracked on every view creation, not only on the first visit.
        CCTrackingAdapter.omnitureTrackingV2.trackScreen(AnalyticsScreenData(
                "New:Mehr:Kursalarme", "New:Mehr:Kursalarme"))
    }

    private fun showActivationDialog() {
        alertDialog = CCAlertDialogFragment.newInstance()
        alertDialog?.enableListeners()
            ?.withTitle(getString(R.string.Notification_Error_Permissions_Title))
            ?.withMessage(getString(R.string.Notification_Error_Permissions_AlertCenter_Message))
            ?.withPositiveText(getString(R.string.OK))
            ?.withNegativeText(getString(R.string.Cancel))
            ?.setCancelable(true)
        // Links the dialog to this fragment, which implements the dialog listener interface for
        // the positive and negative button callbacks.
        alertDialog?.setTargetFragment(this, 0)
        alertDialog?.show(requireFragmentManager(), "activateNotificationDialogTag")
    }

    override fun onPositiveClicked(dialogId: Int) {
        val dataBundle = Bundle()
        dataBundle.putBoolean("category_notification_settings_intent", true)
        // This replaces the main container and adds to the back stack, so Back returns to the alert
        // center.
        CBFragmentUtils.replaceFragmentWithBackStack(
            fragmentManager, R.id.main_container,
            CBSettingsMainNoBottomNavigationFragment.newInstance(dataBundle),
            "notificationSettingsFragmentTag"
        )

        alertDialog?.dismiss()
    }

    override fun onNegativeClicked(dialogId: Int) {
        alertDialog?.dismiss()
    }

    /**
     * Returns true without calling the parent whenever the active alerts are in edit mode, after
     * turning edit mode off; otherwise it defers to the parent.
     */
    override fun requiresLogin(): Boolean {
        // leaving edit mode of the active alerts consumes the call
        return if (activeAlertsFragment?.isEditMode == true) {
            activeAlertsFragment?.setEditMode(false)
            true
        } else {
            super.requiresLogin()
        }
    }
}
