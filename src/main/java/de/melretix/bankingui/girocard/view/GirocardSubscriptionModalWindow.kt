package de.melretix.bankingui.girocard.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.bankingui.common.ExternalNavigationContract
import de.melretix.bankingui.girocard.CardSubscriptionType
import de.melretix.bankingui.girocard.model.GiroCard
import de.melretix.cbauthenticationui.sca.ScaHelperInterface
import de.melretix.cbauthenticationui.sca.ScaMessageHandlerInterface
import de.melretix.cbbankingui.R
import de.melretix.cbbankingui.databinding.BankingContainerModalWindowBinding
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.databinding.HeaderWithBackCloseButtonsBinding
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.show

class GirocardSubscriptionModalWindow : CCModalWindowFragment(), CBSimpleDialogFragment.CBDialogListener {

    private var headerBinding: HeaderWithBackCloseButtonsBinding? = null

    private var binding: BankingContainerModalWindowBinding? = null

    private lateinit var containerFragment: GirocardSubscriptionContainerFragment

    private var scaMessageHandler: ScaMessageHandlerInterface? = null

    private var scaHelper: ScaHelperInterface? = null

    private var navigationContract: ExternalNavigationContract? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The fragment attaches the returned root itself, so it is not attached to the container
        // here.
        binding = BankingContainerModalWindowBinding.inflate(inflater, container, false)

        // Must run before attachContainerFragment, because the title bar click listeners and
        // isBackBlocked read this lateinit field. Calling them before onCreateView throws.
        containerFragment =
            GirocardSubscriptionContainerFragment.newInstance(getSubscriptionType(), getGiroCard())

        // Needs binding to be set already, since configureTitleBar goes through requireBinding.
        attachContainerFragment()

        return requireBinding().root
    }

    override fun onDestroyView() {
        // Cleared so the view hierarchy is not held after destruction. requireBinding throws from
        // here on.
        binding = null
        super.onDestroyView()
    }

    /**
     * Returns the binding; only valid between onCreateView and onDestroyView.
     */
    private fun requireBinding(): BankingContainerModalWindowBinding = binding!!

    /**
     * Configure the Titlebar (back button, close button and title).
     */
    private fun configureTitleBar() {
        headerBinding = requireBinding().headerBinding

        // Any type other than NEW shows the cancel title. A missing or unreadable type argument
        // falls back to NEW.
        if (getSubscriptionType() == CardSubscriptionType.NEW)
            headerBinding?.titleText?.setText(R.string.girocard_subscription_title_new)
        else
            headerBinding?.titleText?.setText(R.string.girocard_subscription_title_cancel)

        headerBinding?.closeButton?.setOnSafeClickListener {

            // Only a completed process leads to the external settings. Otherwise the window just
            // closes.
            if (containerFragment.isProcessComplete())
                closeAndNavigateExternal()
            else
                dismiss()
        }

        headerBinding?.backButton?.setOnSafeClickListener {
            if (!isBackBlocked())
                dismiss()
        }
    }

    /**
     * Open external settings and then close the dialog.
     */
    fun closeAndNavigateExternal() {
        // With no contract set, this only dismisses.
        navigationContract?.openExternalSettings()
        dismiss()
    }

    /**
     * Configures the title bar and attaches the [GirocardSubscriptionContainerFragment]
     * to the modal windows container.
     */
    private fun attachContainerFragment() {

        configureTitleBar()

        // The commit is asynchronous, so the container fragment is not yet attached when
        // onCreateView returns.
        childFragmentManager
            .beginTransaction()
            .replace(de.melretix.cbbankingui.R.id.modal_container, containerFragment)
            .addToBackStack(GirocardSubscriptionContainerFragment::class.java.simpleName)
            .commit()
    }

    /**
     * Utility method to return the [GiroCard] passed in the arguments, if any.
     */
    private fun getGiroCard(): GiroCard? =
        (arguments?.getSerializable(ARG_GIROCARD) as? GiroCard)

    /**
     * Utility method to return the [CardSubscriptionType] passed in the arguments,
     * defaulting to [CardSubscriptionType.NEW].
     */
    private fun getSubscriptionType(): CardSubscriptionType =
        (arguments?.getSerializable(ARG_SUBSCRIPTION_TYPE) as? CardSubscriptionType)
            ?: CardSubscriptionType.NEW


    /**
     * Reads the lateinit containerFragment, so calling it before onCreateView throws.
     */
    override fun isBackBlocked(): Boolean {
        return containerFragment.requiresLogin()
    }

    /**
     * Should do nothing.
     */
    override fun onNegative(which: Int) {
        //do nothing
    }

    /**
     * Dismisses the modal window if the first option was selected
     * from the [CBSimpleDialogFragment].
     */
    override fun onPositive(which: Int) {
        // Only the first option dismisses. Any other value leaves the window open.
        if (which == 0) {
            dismiss()
        }
    }

    /**
     * Returns the [ScaHelperInterface] that belongs to this fragment after it has been
     * set with [setScaHelper].
     *
     * @return instance of type [ScaHelperInterface] that has been set
     * or null.
     */
    fun getScaHelper(): ScaHelperInterface? = scaHelper

    /**
     * Sets the [ScaHelperInterface] instance that has been created in order to perform a sca.
     */
    fun setScaHelper(scaHelper: ScaHelperInterface?) {
        this.scaHelper = scaHelper
    }

    /**
     * Returns the [ScaMessageHandlerInterface] that belongs to this fragment
     * or null if it has not been set with [setScaMessageHandler]
     *
     * @return instance of type [ScaMessageHandlerInterface] that has been set before
     * or null.
     */
    fun getScaMessageHandler(): ScaMessageHandlerInterface? = scaMessageHandler

    /**
     * Sets the [ScaMessageHandlerInterface] instance that has been created in order to perform a sca.
     */
    fun setScaMessageHandler(scaMessageHandler: ScaMessageHandlerInterface?) {
        this.scaMessageHandler = scaMessageHandler
    }

    /**
     * Sets the [ExternalNavigationContract] that gets called when the user closes the
     * window after completing this process.
     */
    fun setNavigationContract(navigationContract: ExternalNavigationContract?) {
        this.navigationContract = navigationContract
    }

    /**
     * Set the visibility of the back button in the header of the modal.
     */
    fun setCloseButtonVisible(visible: Boolean) {
        // Does nothing until configureTitleBar has set headerBinding.
        if (visible)
            headerBinding?.backButton?.show()
        else
            headerBinding?.backButton?.hide()
    }

    companion object {

        /**
         * These keys must match between newInstance and the argument getters, or the getters fall
         * back to null and NEW.
         */
        private const val ARG_SUBSCRIPTION_TYPE = "ARG_SUBSCRIPTION_TYPE"
        private const val ARG_GIROCARD = "ARG_GIROCARD"

        fun createNewWindow(giroCard: GiroCard) =
            newInstance(
                subscriptionType = CardSubscriptionType.NEW,
                giroCard = giroCard
            )

        fun createCancelWindow(giroCard: GiroCard) =
            newInstance(
                subscriptionType = CardSubscriptionType.CANCEL,
                giroCard = giroCard
            )

        /**
         * Both public factories always store a card, so getGiroCard returns null only if the
         * arguments are replaced later.
         */
        private fun newInstance(
            subscriptionType: CardSubscriptionType,
            giroCard: GiroCard
        ): GirocardSubscriptionModalWindow {
            val fragment = GirocardSubscriptionModalWindow()
            val args = Bundle()
            args.putSerializable(ARG_SUBSCRIPTION_TYPE, subscriptionType)
            args.putSerializable(ARG_GIROCARD, giroCard)
            fragment.arguments = args

            return fragment
        }
    }
}
