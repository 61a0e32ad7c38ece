/*
 * Hosts a modal, non-cancelable consent flow in which one child screen at a time fills the
 * container, chosen by the shared processState field. The navigation contract callbacks move
 * processState forward with nextState and then call showScreen. showScreen swaps in the matching
 * fragment, sets the back button's visibility and refreshes the title. The back button and
 * isBackBlocked step backwards with previousState. The state is saved in the instance bundle so
 * that a recreated fragment shows the same step, and resultCallback runs when the dialog is
 * dismissed.
 */
package de.melretix.gtc.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.R
import de.melretix.cbauthenticationui.sca.ScaHelperInterface
import de.melretix.cbauthenticationui.sca.ScaMessageHandlerInterface
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.show
import de.melretix.databinding.GtcConsentContainerFragmentBinding

/**
 * Fragment to manage the different Gtc consent sub screens flow
 */
class GtcConsentContainerFragment : CCModalWindowFragment(), GtcConsentsNavigationContract {
    var scaHelper: ScaHelperInterface? = null

    var scaMessageHandler: ScaMessageHandlerInterface? = null

    /**
     * Runs when the consent flow is over, finished or closed, so that the caller can go on.
     */
    var resultCallback: (() -> Unit)? = null

    private var _binding: GtcConsentContainerFragmentBinding? = null

    /**
     * Only valid between onCreateView setting _binding and its clearing; reading it while _binding
     * is null throws.
     */
    private val binding
        get() = _binding!!

    /**
     * Current step of the flow; it stays NONE until onViewCreated sets the first or restored step.
     */
    private var processState: GtcConsentProcessState = GtcConsentProcessState.NONE

    /**
     * Configure title bar callbacks
     */
    private fun configureTitleBar() {
        binding.header.closeButton.setOnSafeClickListener {
            closeWindow()
        }

        // The on-screen back button follows the same rule as a system back press, and the returned
        // flag is ignored here.
        binding.header.backButton.setOnSafeClickListener {
            isBackBlocked()
        }
        // Hidden at start; showScreen turns it on only for the consent list and TAN screens.
        setBackButtonVisible(false)
    }

    /**
     * Add the [fragment] to the back stack if [isDirectNavigation] is false,
     * otherwise nothing to do
     */
    private fun addFragment(fragment: CCBaseFragment, tag: String?, isDirectNavigation: Boolean) {
        // With direct navigation the container is left untouched, so the fragment already on the
        // back stack has to match the state, as after a restore or a pop.
        if (!isDirectNavigation) {
            // replace plus addToBackStack lets popBackStack undo this step, and the last two
            // animations play on that reverse slide.
            childFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left,
                    R.anim.slide_in_left,
                    R.anim.slide_out_right
                )
                .replace(binding.container.id, fragment)
                .addToBackStack(tag)
                .commit()
        }
    }

    /**
     * Return to the previous screen by calling previousState() function and showScreen() to
     * update the displayed state.
     */
    private fun returnToPreviousState() {
        // Only the state moves back here; no fragment is replaced, so showScreen just adjusts the
        // back button and the title.
        processState = GtcConsentProcessState.previousState(processState)
        showScreen(isDirectFragmentNavigation = true)
    }

    /**
     * Updates the title of the title bar based on the current screen displayed
     */
    private fun updateTitle() {

        // The promo step has its own title, the later steps share one, and any other state shows
        // empty text.
        val titleText = when (processState) {
            GtcConsentProcessState.PROMO_SCREEN -> {
                getString(R.string.gtcconsent_special_promo_text_title)
            }
            GtcConsentProcessState.CONSENT_SELECTION_SCREEN,
            GtcConsentProcessState.TAN_SCREEN,
            GtcConsentProcessState.SUCCESS_SCREEN -> {
                getString(R.string.gtcconsent_special_title)
            }
            else -> ""
        }

        binding.header.titleText.text = titleText
    }

    /**
     * Display or hide the title bar's back button depending on the flag passed as parameter
     */
    private fun setBackButtonVisible(isVisible: Boolean) {
        binding.header.backButton.run { if (isVisible) show() else hide() }
    }

    /**
     * Display the screen based on the passed current process state value as parameter.
     * If isDirectFragmentNavigation is true, no new fragment is added to the back stack.
     */
    private fun showScreen(
        state: GtcConsentProcessState = processState,
        isDirectFragmentNavigation: Boolean = false,
        bundle: (() -> Bundle?)? = null
    ) {
        when (state) {
            GtcConsentProcessState.PROMO_SCREEN -> {
                val fragment = GtcConsentPromoFragment.newInstance()
                val tag = GtcConsentPromoFragment::class.java.simpleName
                addFragment(
                    fragment = fragment,
                    tag = tag,
                    isDirectNavigation = isDirectFragmentNavigation
                )
                setBackButtonVisible(isVisible = false)
            }
            GtcConsentProcessState.CONSENT_SELECTION_SCREEN -> {

                val fragment = GtcConsentListFragment.newInstance()
                addFragment(
                    fragment = fragment,
                    tag = GtcConsentListFragment::class.java.simpleName,
                    isDirectNavigation = isDirectFragmentNavigation
                )
                setBackButtonVisible(isVisible = true)
            }
            GtcConsentProcessState.TAN_SCREEN -> {
                // The TAN screen is built only when the supplier returns a non-null Bundle;
                // otherwise nothing is added and the back button keeps its visibility, though the
                // title is still updated.
                bundle?.invoke()?.let {
                    val fragment = GtcConsentTanFragment.newInstance(it)
                    addFragment(
                        fragment = fragment,
                        tag = GtcConsentTanFragment::class.java.simpleName,
                        isDirectNavigation = isDirectFragmentNavigation
                    )
                    setBackButtonVisible(isVisible = true)
                }
            }
            GtcConsentProcessState.SUCCESS_SCREEN -> {
                val fragment = GtcConsentSuccessFragment.newInstance()
                addFragment(
                    fragment = fragment,
                    tag = GtcConsentSuccessFragment::class.java.simpleName,
                    isDirectNavigation = isDirectFragmentNavigation
                )
                setBackButtonVisible(isVisible = false)
            }
            // Ending the flow adds no screen and closes the window instead.
            GtcConsentProcessState.COMPLETE_PROCESS -> {
                setBackButtonVisible(false)
                closeWindow()
            }
            GtcConsentProcessState.NONE -> {
                setBackButtonVisible(false)
            }
        }
        // Runs for every state, including those that add no fragment.
        updateTitle()
    }

    /**
     * Attach the title bar callbacks.
     */
    private fun initViews() {
        configureTitleBar()
    }

    /**
     * When previousState is NONE, nothing changes and true is returned. Otherwise the state steps
     * back first, and the result depends on the child back stack. With two or more entries the top
     * fragment is popped and true is returned. With one entry or none it returns false, and the
     * state has still moved back.
     */
    override fun isBackBlocked(): Boolean {
        val previousState = GtcConsentProcessState.previousState(processState)
        if (previousState != GtcConsentProcessState.NONE) {
            returnToPreviousState()

            if (childFragmentManager.backStackEntryCount > 1) {
                childFragmentManager.popBackStack()
                return true
            } else {
                return false
            }
        }
        return true
    }

    /**
     * Invokes the caller's callback on every dismissal, whether the flow completed or was closed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        resultCallback?.invoke()
    }

    override fun onCloseRequested() {
        closeWindow()
    }

    override fun openUrl(url: String) {
        activity?.run {
            CoreUiUtility.openUrlInBrowser(this, url)
        }
    }

    /**
     * The selected consents reach the next screen as arguments, which are built only when
     * showScreen invokes the supplier.
     */
    override fun onConsentsSelected(consents: List<String>) {
        processState = GtcConsentProcessState.nextState(processState)
        showScreen { GtcConsentTanFragment.createArguments(consents) }
    }

    /**
     * Advances one step with no arguments; this suits every screen except the TAN screen, which
     * needs a Bundle to be shown.
     */
    override fun onNextStep() {
        processState = GtcConsentProcessState.nextState(processState)
        showScreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // DO NOT allow closing the screen with touches or back buttons
        setCancelable2(false)
        isCancelable = false
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = GtcConsentContainerFragmentBinding.inflate(inflater, container, false)
        // The title bar listeners need the binding, so this runs only after the layout is
        // inflated.
        initViews()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without saved state the flow starts at PROMO_SCREEN; the key must match the one written
        // in onSaveInstanceState.
        processState = savedInstanceState?.getParcelable<GtcConsentProcessState>(
            "ARG_STATE_GTC_CONSENTS"
        ) ?: GtcConsentProcessState.PROMO_SCREEN
        // A restored back stack already holds the screens, so none is added again.
        showScreen(isDirectFragmentNavigation = savedInstanceState != null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the current step under the key that onViewCreated reads back after recreation.
        outState.putParcelable("ARG_STATE_GTC_CONSENTS", processState)
    }

    companion object {
        /**
         * Returns the new instance of the [GtcConsentContainerFragment]
         */
        @JvmStatic
        fun newInstance(): GtcConsentContainerFragment = GtcConsentContainerFragment()
    }
}
