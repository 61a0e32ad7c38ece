package de.melretix.bankingui.girocard.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.bankingui.common.NavigationContract
import de.melretix.bankingui.girocard.CardSubscriptionType
import de.melretix.bankingui.girocard.GirocardSubscriptionProcessState
import de.melretix.bankingui.girocard.model.GiroCard
import de.melretix.cbauthenticationui.sca.ScaHelperInterface
import de.melretix.cbauthenticationui.sca.ScaMessageHandlerInterface
import de.melretix.cbbankingui.R
import de.melretix.cbbankingui.databinding.SubscribeGirocardContainerFragmentBinding
import de.melretix.coreui.CCBaseFragment

/**
 * A [CCBaseFragment] that handles GiroCard subscription order and
 * switches between [GirocardSubscriptionOverviewFragment] and
 * [GirocardSubscriptionConfirmationFragment] until the process is complete.
 * This fragment is to be added to a [GirocardSubscriptionModalWindow].
 */
internal class GirocardSubscriptionContainerFragment : CCBaseFragment(), NavigationContract {

    private var _binding: SubscribeGirocardContainerFragmentBinding? = null

    // non-null access to the view binding, valid until onDestroyView
    private val binding: SubscribeGirocardContainerFragmentBinding
        get() = _binding!!

    /**
     * NONE lasts only until onViewCreated sets a real step.
     */
    private var processState = GirocardSubscriptionProcessState.NONE
    private var scaHelper: ScaHelperInterface? = null
    private var messageHandler: ScaMessageHandlerInterface? = null

    /**
     * Each call moves forward one state and adds a new back stack entry. COMPLETE_PROCESS closes
     * the modal instead.
     */
    override fun navigate() {
        processState = GirocardSubscriptionProcessState.nextState(processState)
        showStep(processState, isSameProcessStep = false)
    }

    override fun requiresLogin(): Boolean {
        // outside the confirmation step, go back one step of the process;
        // returns false when there is no earlier fragment to pop
        if (this.processState != GirocardSubscriptionProcessState.GIROCARD_SUBSCRIPTION_CONFIRMATION) {
            // The state moves back before the back stack check, so it has already changed even
            // when false is returned.
            advanceProcessState()

            // With one entry, only the first step's fragment is on the stack, and popping it would
            // leave the container empty.
            if (childFragmentManager.backStackEntryCount <= 1) {
                return false
            }
            // Restores the previous step's fragment. advanceProcessState added nothing, so the
            // state and the fragment stay in step.
            childFragmentManager.popBackStack()
        }

        return true
    }

    override fun createContentView(
        inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = SubscribeGirocardContainerFragmentBinding.inflate(inflater, parent, false)
        // Resolved once per view; both stay null unless hosted in GirocardSubscriptionModalWindow.
        scaHelper = (parentFragment as? GirocardSubscriptionModalWindow)?.getScaHelper()
        messageHandler = (parentFragment as? GirocardSubscriptionModalWindow)?.getScaMessageHandler()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A saved state without this key falls back to the TAN screen.
        if (savedInstanceState != null) {
            processState =
                savedInstanceState.getParcelable(ARG_STATE_ORDER_GIROCARD)
                    ?: GirocardSubscriptionProcessState.GIROCARD_SUBSCRIPTION_TAN_SCREEN
            showStep(processState, isSameProcessStep = true)
        } else {
            // A fresh start always begins at the TAN screen, not at NONE.
            processState =
                GirocardSubscriptionProcessState.GIROCARD_SUBSCRIPTION_TAN_SCREEN
            showStep(processState, isSameProcessStep = false)
        }
    }

    override fun onDestroyView() {
        // The binding is not held past the view's life; any later access to binding throws.
        _binding = null
        super.onDestroyView()
    }

    // saves the current process state to restore it when the view is recreated
    override fun onSaveInstanceState(outState: Bundle) {
        // processState is stored as a Parcelable under ARG_STATE_ORDER_GIROCARD and read back in
        // onViewCreated.
        outState.putParcelable(ARG_STATE_ORDER_GIROCARD, processState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Navigate to a specific step of the process flow.
     *
     * @param state Current child state of the process flow
     * @param isSameProcessStep When true, no new fragment is added to the back stack
     */
    private fun showStep(
        state: GirocardSubscriptionProcessState,
        isSameProcessStep: Boolean
    ) {
        // The stepper index follows the state: TAN screen 0, confirmation 1. Any other state, such
        // as NONE, changes nothing.
        when (state) {
            GirocardSubscriptionProcessState.GIROCARD_SUBSCRIPTION_TAN_SCREEN -> {
                (parentFragment as? GirocardSubscriptionModalWindow)?.setCloseButtonVisible(false)
                setStepPosition(0)
                addFragment(
                    GirocardSubscriptionOverviewFragment.newInstance(),
                    GirocardSubscriptionOverviewFragment::class.java.simpleName,
                    isSameProcessStep
                )
            }

            GirocardSubscriptionProcessState.GIROCARD_SUBSCRIPTION_CONFIRMATION -> {
                setStepPosition(1)
                (parentFragment as? GirocardSubscriptionModalWindow)?.setCloseButtonVisible(false)
                addFragment(
                    GirocardSubscriptionConfirmationFragment.createInstance(),
                    GirocardSubscriptionConfirmationFragment::class.java.simpleName,
                    isSameProcessStep
                )
            }

            // Adds no fragment; the modal window closes instead.
            GirocardSubscriptionProcessState.COMPLETE_PROCESS -> {
                (parentFragment as? GirocardSubscriptionModalWindow)?.closeAndNavigateExternal()
            }

            else -> Unit
        }
    }

    /**
     * Moves back to the previous step of the subscription process
     * without adding a new fragment.
     */
    private fun advanceProcessState() {
        processState =
            GirocardSubscriptionProcessState.previousState(
                this.processState
            )
        // isSameProcessStep is true here, so only the stepper and close button update. The
        // fragment change comes from popBackStack in requiresLogin.
        showStep(processState, isSameProcessStep = true)
    }

    /**
     * Sets the current position of the process stepper
     * @param position The corresponding [Int] index position.
     */
    private fun setStepPosition(position: Int) {
        binding.stepperLayout.setPosition(position)
    }

    /**
     * Adds a [Fragment] as a new entry to the stack of fragments that are
     * managed by the child [FragmentManager]
     * @param newFragment The [CCBaseFragment] to be added.
     * @param name The corresponding fragment class name
     * @param isSameProcessStep When true, the fragment is not added
     */
    private fun addFragment(
        newFragment: CCBaseFragment, name: String, isSameProcessStep: Boolean
    ) {
        // Each step is added to the back stack under its class's simple name, so a pop restores
        // the previous step with the pop animations.
        if (!isSameProcessStep) {
            val transaction = childFragmentManager.beginTransaction().setCustomAnimations(
                R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit
            ).replace(R.id.subscription_fragment_container, newFragment).addToBackStack(name)

            // commit() schedules the transaction instead of running it at once, and it throws if
            // called after the state has been saved.
            transaction.commit()
        }
    }

    /**
     * Gets the current [GiroCard]
     * from fragment arguments otherwise null.
     */
    fun getGiroCard(): GiroCard? =
        arguments?.getSerializable(ARG_GIROCARD) as? GiroCard

    /**
     * Gets the current [CardSubscriptionType]
     * from fragment arguments; otherwise, [CardSubscriptionType.NEW].
     */
    fun getSubscriptionType(): CardSubscriptionType =
        arguments?.getSerializable(ARG_SUBSCRIPTION_TYPE) as? CardSubscriptionType
            ?: CardSubscriptionType.NEW

    /**
     * Checks if the next state of the current process state
     * is [GirocardSubscriptionProcessState.COMPLETE_PROCESS].
     * @return [Boolean] true when the GirocardSubscriptionProcessState.COMPLETE_PROCESS follows.
     */
    fun isProcessComplete(): Boolean =
        GirocardSubscriptionProcessState.nextState(this.processState) ==
                GirocardSubscriptionProcessState.COMPLETE_PROCESS

    /**
     * Gets the current [ScaHelperInterface] passed to this fragment.
     */
    fun getScaHelper(): ScaHelperInterface? = scaHelper

    /**
     * Gets the current [ScaMessageHandlerInterface] passed to this fragment.
     */
    fun getMessageHandler(): ScaMessageHandlerInterface? = messageHandler

    companion object {
        private const val ARG_GIROCARD = "ARG_GIROCARD"
        private const val ARG_SUBSCRIPTION_TYPE = "ARG_SUBSCRIPTION_TYPE"
        private const val ARG_STATE_ORDER_GIROCARD = "ARG_STATE_ORDER_GIROCARD"
        /**
         * card may be null, in which case getGiroCard returns null. getSubscriptionType falls back
         * to NEW only when the type is missing.
         */
        fun newInstance(type: CardSubscriptionType, card: GiroCard?) =
            GirocardSubscriptionContainerFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_SUBSCRIPTION_TYPE, type)
                    putSerializable(ARG_GIROCARD, card)
                }
            }
    }

}
