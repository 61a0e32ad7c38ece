/*
 * Shows a non-cancelable push-provisioning teaser dialog and forwards the user's choices to a
 * presenter and a navigation listener. Callers build the presenter with createPresenter and hand
 * it to newInstance, which stores it before any view exists. onViewCreated then binds the page and
 * attaches the view, and onDestroyView detaches it. Continue and cancel both tell the presenter
 * first, then the navigation listener, then send tracking actions. The checkbox state goes to the
 * presenter on every change and is read again at close to decide whether to track the opt-out.
 */
package de.melretix.gpay.view.provisioning

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.CheckBox

import androidx.fragment.app.FragmentActivity

import de.melretix.core.CCConfigBase
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.postlogin.triggers.base.BaseTriggerFragment
import de.melretix.coreui.triggers.TriggerPageModel
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.coreui.utils.ViewExecutor
import de.melretix.factory.ServiceFactory
import de.melretix.gpay.contract.provisioning.PushProvisioningTeaserContract
import de.melretix.gpay.presenter.provisioning.PushProvisioningTeaserPresenter
import de.melretix.module.cards.factory.CardsServiceFactory
import de.melretix.tracking.CCTrackingAdapter
import de.melretix.tracking.ICCTracking
import de.melretix.tracking.types.action.AnalyticsActionData
import de.melretix.tracking.types.screen.ICCTrackingScreenData

import java.util.concurrent.Executors

internal class GPayProvisionTeaserFragment : BaseTriggerFragment(), PushProvisioningTeaserContract.View, ICCTrackingScreenData {

    /**
     * Set only through newInstance; every use goes through ?., so a fragment built any other way
     * skips all presenter calls.
     */
    private var presenter: PushProvisioningTeaserContract.Presenter? = null
    /**
     * When null, continue and cancel still update the presenter and tracking but navigate nowhere.
     */
    private var navigationListener: PushProvisioningTeaserContract.NavigationListener? = null
    /**
     * Initialized in onViewCreated; trackDontShowAgainIfChecked reads it, so button callbacks must
     * arrive only after the view exists.
     */
    private lateinit var viewStore: ViewsStore


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Outside taps and back presses cannot dismiss the dialog, which together with
        // isBackBlocked leaves continue and cancel as the only ways out.
        isCancelable = false
        setStyle(STYLE_NORMAL, 2131951944)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment so the base class routes checkbox and button events to the
        // overrides below.
        setTriggerActionsListener(this)
        viewStore = ViewsStore(view)
        setupViews()
        // Attached only after the views are set up, so anything the presenter pushes finds them
        // ready.
        presenter?.attachView(this)
        getTracker().trackScreen(this)

        bindPageModel(
            TriggerPageModel(
                screenTitle = getString(2131887459),
                bodyTitle = getString(2131887465),
                bodyText = "",
                continueTextButton = getString(2131887473),
                cancelTextButton = getString(2131887425),
                disclaimerCheckboxText = getString(2131887458)
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.detachView()
    }

    override fun onCheckedChanged(checked: Boolean) {
        // A checked box means the teaser is disabled for the future.
        presenter?.setTeaserDisabled(checked)
    }

    override fun onContinueClicked() {
        // The presenter is told first, then the listener navigates, and the checkbox is read last
        // for tracking.
        presenter?.onTeaserClosed()
        navigationListener?.onContinue()
        trackAction("MeineFinanzen:GooglePayMessageInAppProvisioning_CreditCardListTouched")
        trackDontShowAgainIfChecked()
    }

    override fun onCancelClicked() {
        presenter?.onTeaserClosed()
        navigationListener?.onDismiss()
        trackAction("MeineFinanzen:GooglePayMessageInAppProvisioning_CancelTouched")
        trackDontShowAgainIfChecked()
    }

    override fun isBackBlocked(): Boolean {
        // The superclass result is ignored, so back is always blocked.
        super.isBackBlocked()
        return true
    }

    override fun getScreenIndex() = if (CCConfigBase.isTablet) 2131231050 else 2131231051

    override val section: String? get() = "MeineFinanzen"

    override val screenName: String get() = "MeineFinanzen:GooglePayMessageInAppProvisioning"

    fun setNavigationListener(listener: PushProvisioningTeaserContract.NavigationListener?) {
        this@GPayProvisionTeaserFragment.navigationListener = listener
    }

    /**
     * Reads the box only at close time, so checking and then unchecking it records nothing.
     */
    private fun trackDontShowAgainIfChecked() {
        if (viewStore.checkBox.isChecked) {
            trackAction("MeineFinanzen:GooglePayMessageInAppProvisioning_CheckboxDontShowAgainChecked")
        }
    }

    private fun getTracker(): ICCTracking {
        return CCTrackingAdapter.omnitureTracking
    }

    private fun trackAction(actionName: String) {
        getTracker().trackTouchedOrPressed(AnalyticsActionData(screenName, actionName))
    }

    private fun setPresenter(presenter: PushProvisioningTeaserContract.Presenter) {
        this@GPayProvisionTeaserFragment.presenter = presenter
    }

    private fun setupViews() {
        viewStore.applyViewState()
    }

    private inner class ViewsStore(private val view: View) {
        val checkBox: CheckBox = view.findViewById(2131362739)

        fun applyViewState() {
            view.findViewById<View>(2131363456).hide()
            view.findViewById<View>(2131363289).show()
        }
    }

    companion object {
        /**
         * Builds the presenter from the card services, a payment facade bound to the given
         * activity, preference storage and app configuration. It also gets a new single-thread
         * executor on every call and an executor tied to the main looper.
         */
        @JvmStatic
        fun createPresenter(activity: FragmentActivity): PushProvisioningTeaserContract.Presenter = PushProvisioningTeaserPresenter(
            CardsServiceFactory.getCardServices(),
            ServiceFactory.createGooglePayFacade(activity),
            CoreServiceFactory.getPreferenceStorage(),
            AppConfiguration,
            Executors.newSingleThreadExecutor(),
            ViewExecutor(Looper.getMainLooper())
        )

        /**
         * The only path that sets the presenter: it is injected through the private setter before
         * the fragment is shown.
         */
        @JvmStatic
        fun newInstance(presenter: PushProvisioningTeaserContract.Presenter): GPayProvisionTeaserFragment =
            GPayProvisionTeaserFragment().also {
                it.setPresenter(presenter)
            }
    }
}
