/*
 * Shows a modal teaser that cannot be cancelled. Its layout, tracking names and presenter calls
 * depend on an intro type read from the fragment arguments: 1 marks the no-giro-account state, and
 * any other value, including a missing argument, counts as the other state. Callers build it
 * through newInstance with a presenter and then attach a NavigationListener; onViewCreated creates
 * a presenter only if none was injected. Each click first notifies the presenter, then sends an
 * analytics action, then calls the navigation listener, while the checkbox forwards every change
 * to the presenter and is tracked only when the view is destroyed.
 */
package de.melretix.gpay.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout

import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.gpay.R
import de.melretix.gpay.contract.CBGPayTeaserContract.GPayTeaserPresenter
import de.melretix.gpay.contract.CBGPayTeaserContract.GPayTeaserView
import de.melretix.gpay.contract.CBGPayTeaserContract.NavigationListener
import de.melretix.gpay.presenter.CBGPayTeaserPresenter
import de.melretix.tracking.CCTrackingAdapter
import de.melretix.tracking.ICCTracking
import de.melretix.tracking.types.action.AnalyticsActionData
import de.melretix.tracking.types.screen.ICCTrackingScreenData

class CBGPayTeaserFragment : CCModalWindowFragment(), GPayTeaserView, ICCTrackingScreenData {

    companion object {

        /**
         * Builds a presenter backed by the shared preference storage; onViewCreated also uses this
         * as a fallback when no presenter was injected.
         */
        @JvmStatic
        fun createPresenter(): GPayTeaserPresenter {
            val preferenceStorage = CoreServiceFactory.getPreferenceStorage()
            return CBGPayTeaserPresenter(preferenceStorage)
        }

        /**
         * Creates a new instance of a [CBGPayTeaserFragment] to run in noGirokonto-state,
         * promoting a giro account.
         */
        @JvmStatic
        fun newInstance(withPresenter: GPayTeaserPresenter): CBGPayTeaserFragment {
            // intro type 1 marks the no-giro-account state
            val arguments = Bundle().apply {
                putInt("ARGUMENT_GPAY_INTRO_TYPE", 1)
            }

            return createFragment(arguments, withPresenter)
        }

        private fun createFragment(
            arguments: Bundle?,
            withPresenter: GPayTeaserPresenter
        ): CBGPayTeaserFragment {
            val fragment = CBGPayTeaserFragment()
            fragment.arguments = arguments
            fragment.setCancelable2(false)
            // The presenter is set before any view exists, so the null check in onViewCreated
            // keeps this instance instead of building a new one.
            fragment.setPresenter(withPresenter)
            return fragment
        }

    }

    /**
     * Enum to provide GPay tracking action IDs.
     */
    private enum class TeaserAction {
        TOUCHED_MY_ACCOUNTS,
        TOUCHED_ADD_TO_PAY,
        TOUCHED_MORE_INFO,
        CHECKED_DISCLAIMER,
    }

    /**
     * Looks up the teaser's views once per created view. The secondary button and the info
     * container are nullable, and their listeners are skipped when absent. The main button and
     * checkbox are typed non-null, so the inflated layout must contain them.
     */
    private data class ViewsStore(val view: View) {
        val secondaryView: View? = view.findViewById<View>(R.id.bottomButtonSecondary)
        val containerLayout: LinearLayout? = view.findViewById<LinearLayout>(R.id.moreInformationContainer)
        val actionButton: Button = view.findViewById<Button>(R.id.bottomButtonMain)
        val checkBox: CheckBox = view.findViewById<CheckBox>(R.id.cbCheck)
    }

    private val configHelper = CBConfigHelper.getInstance()

    /**
     * Assigned in onViewCreated and read again in onDestroyView, so it relies on onViewCreated
     * having run for the current view.
     */
    private lateinit var viewStore: ViewsStore

    private var presenter: GPayTeaserPresenter? = null
    private var navigationListener: NavigationListener? = null

    /**
     * Stays 0 until onCreateView reads the arguments; every state decision in this fragment
     * compares it with 1.
     */
    private var introType = 0

    private val tracking: ICCTracking get() = CCTrackingAdapter.omnitureTracking

    /**
     * Reports the back press as blocked in every case; the superclass result is not used.
     */
    override fun isBackBlocked(): Boolean {
        super.isBackBlocked()
        return true
    }

    /**
     * Derived from introType, so before onCreateView has run it reports the ready-to-activate
     * name.
     */
    override val screenName: String get() {
        return if (isNoGiroAccount()) "MeineFinanzen:GooglePayMessageNoGiroAccount" else "MeineFinanzen:GooglePayMessageReadyToActivate"
    }

    override val section: String? get() {
        return "MeineFinanzen"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_App_Dialog_NoTitle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A missing bundle and a missing key both yield 0, the ready-to-activate state;
        // newInstance stores 1, so isNoGiroAccount then returns true.
        introType = arguments?.getInt("ARGUMENT_GPAY_INTRO_TYPE", 0) ?: 0

        return if (isNoGiroAccount()) {
            inflater.inflate(R.layout.fragment_gpay_companion_page, container, false)
        } else {
            inflater.inflate(R.layout.fragment_gpay_no_giro_account, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewStore = ViewsStore(view)
        setupListeners()

        if (presenter == null) {
            presenter = createPresenter()
        }

        // Runs after onCreateView has set introType, so the tracked screen name matches the shown
        // state.
        tracking.trackScreen(this)
    }

    override fun onDestroyView() {
        // the disclaimer state is tracked once, when the view goes away
        if (viewStore.checkBox.isChecked) {
            trackAction(TeaserAction.CHECKED_DISCLAIMER)
        }
        super.onDestroyView()
    }

    private fun setPresenter(presenter: GPayTeaserPresenter) {
        this.presenter = presenter
    }

    private fun setupListeners() {
        CoreUiUtility.applyAppTypeface(viewStore.checkBox)

        // Each click handler calls notifyPresenterTouched and trackAction before the navigation
        // listener is told; the two optional views get listeners only when the layout contains
        // them.
        viewStore.actionButton.setOnClickListener { onMyAccountsClicked(it) }
        viewStore.secondaryView?.setOnClickListener { onAddToPayClicked(it) }
        viewStore.containerLayout?.setOnClickListener { onMoreInfoClicked(it) }
        viewStore.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onDisclaimerCheckedChanged(
                buttonView,
                isChecked
            )
        }
    }

    private fun onMyAccountsClicked(view: View) {
        notifyPresenterTouched()
        trackAction(TeaserAction.TOUCHED_MY_ACCOUNTS)
        navigationListener?.onTeaserAccepted()
    }

    private fun onAddToPayClicked(view: View) {
        notifyPresenterTouched()
        trackAction(TeaserAction.TOUCHED_ADD_TO_PAY)
        navigationListener?.onTeaserCancelled()
    }

    /**
     * For intro type 1 the presenter receives onTeaserDismissed, and for any other type
     * onTeaserShown, whichever of the three clickable views was used.
     */
    private fun notifyPresenterTouched() {
        if (introType == 1) {
            presenter?.onTeaserDismissed()
        } else {
            presenter?.onTeaserShown()
        }
    }

    private fun onMoreInfoClicked(view: View) {
        notifyPresenterTouched()
        trackAction(TeaserAction.TOUCHED_MORE_INFO)

        // build hyperlink with icid-parameter
        val moreInformationUrl = "${configHelper.getHandshakeValue("GIROKOTO_PROMOTION_URL")}?icid=MOB-36"

        // The URL is the configured handshake value with the icid query appended; it is handed to
        // the listener and nothing is opened here, so with no listener set the click only notifies
        // and tracks.
        navigationListener?.onTeaserLink(moreInformationUrl)
    }

    /**
     * Called on every toggle, so the presenter sees each change at once: auto-login for intro type
     * 1, teaser visibility otherwise. The final checked state is tracked separately in
     * onDestroyView.
     */
    private fun onDisclaimerCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (introType == 1) {
            presenter?.setAutoLogin(isChecked)
        } else {
            presenter?.setTeaserVisible(isChecked)
        }
    }

    /**
     * Adds a [NavigationListener] which will receive all callbacks related to
     * navigation which are happening after this presentation.
     *
     * @see [NavigationListener]
     */
    fun setNavigationListener(listener: NavigationListener?) {
        navigationListener = listener
    }

    private fun isNoGiroAccount(): Boolean {
        return introType == 1
    }

    /**
     * Sends the tracking action matching the given [action] for the current screen.
     */
    private fun trackAction(action: TeaserAction) {
        // TOUCHED_ADD_TO_PAY and TOUCHED_MORE_INFO map to one fixed ID each. The other two pick
        // the no-giro or ready-to-activate variant through isNoGiroAccount, matching how
        // screenName is chosen.
        val actionId = when (action) {
            TeaserAction.TOUCHED_MY_ACCOUNTS -> if (isNoGiroAccount()) "MeineFinanzen:GooglePayMessageNoGiroAccount_MeineFinanzenTouched" else "MeineFinanzen:GooglePayMessageReadyToActivate_MeineFinanzenTouched"
            TeaserAction.TOUCHED_ADD_TO_PAY -> "MeineFinanzen:GooglePayMessageReadyToActivate_GPayAppTouched"
            TeaserAction.TOUCHED_MORE_INFO -> "MeineFinanzen:GooglePayMessageNoGiroAccount_MoreInfoTouched"
            TeaserAction.CHECKED_DISCLAIMER -> if (isNoGiroAccount()) "MeineFinanzen:GooglePayMessageNoGiroAccount_CheckboxDontShowAgainChecked" else "MeineFinanzen:GooglePayMessageReadyToActivate_CheckboxDontShowAgainChecked"
        }
        val actionData = AnalyticsActionData(screenName, actionId)
        tracking.trackTouchedOrPressed(actionData)
    }

}
