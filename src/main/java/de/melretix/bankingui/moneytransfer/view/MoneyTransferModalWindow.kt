/*
 * Shows a money-transfer flow inside a modal window. newInstance stores a transfer summary in the
 * fragment arguments. When the view is created, the window sets up its header and hands the SCA
 * helper, the message handler and the summary to a container fragment it built at construction. It
 * then places that container in its child fragment manager. setScaHelper and setScaMessageHandler
 * must therefore be called before onCreateView. The close button asks for confirmation unless
 * markCloseConfirmed was called first, in which case the window dismisses at once.
 */
package de.melretix.bankingui.moneytransfer.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.cbbankingui.R
import de.melretix.bankingui.common.ExternalNavigationContract
import de.melretix.bankingui.moneytransfer.contract.MoneyTransferSummaryVm
import de.melretix.cbauthenticationui.sca.ScaHelperInterface
import de.melretix.cbauthenticationui.sca.ScaMessageHandlerInterface
import de.melretix.cbbankingui.databinding.BankingContainerModalWindowBinding
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.databinding.HeaderWithBackCloseButtonsBinding
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.show

/**
 * The window is its own listener for the close-confirmation dialog that confirmClose shows.
 */
class MoneyTransferModalWindow : CCModalWindowFragment(), CBSimpleDialogFragment.CBDialogListener {
    companion object {
        fun newInstance(moneyTransferSummaryVm: MoneyTransferSummaryVm): MoneyTransferModalWindow {
            val bundle = Bundle()
            val fragment = MoneyTransferModalWindow()
            // This key must match the one read in getTransferSummary, or the container receives a
            // null summary.
            bundle.putParcelable("BUNDLE_ARG_TRANSFER_SUMMARY", moneyTransferSummaryVm)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var binding: BankingContainerModalWindowBinding? = null
    private var headerBinding: HeaderWithBackCloseButtonsBinding? = null
    /**
     * When true, confirmClose skips the dialog and dismisses directly; only markCloseConfirmed
     * sets it, and nothing here resets it.
     */
    private var closeConfirmed: Boolean = false
    private var scaHelper: ScaHelperInterface? = null
    private var scaMessageHandler: ScaMessageHandlerInterface? = null
    private var navigationContract: ExternalNavigationContract? = null
    private var containerFragment: MoneyTransferContainerFragment

    init {
        // The container is created once per window, so a recreated view places this same instance
        // again.
        containerFragment = MoneyTransferContainerFragment.newInstance()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binding is cleared in onDestroyView, so getBinding throws outside the span between here
        // and there.
        binding = BankingContainerModalWindowBinding.inflate(inflater, container, false)
        initView()
        return getBinding().root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    fun dismissToExternal() {
        // The window dismisses before the external link opens; with no contract set, it only
        // dismisses.
        dismiss()
        navigationContract?.openExternalLink()
    }

    fun markCloseConfirmed() {
        closeConfirmed = true
    }

    fun setBackButtonVisible(visible: Boolean) {
        // headerBinding is assigned in configureTitleBar, so calls made before the view exists do
        // nothing.
        headerBinding?.backButton?.let {
            if (visible) it.show() else it.hide()
        }
    }

    /**
     * Back counts as blocked for as long as the container reports that login is required.
     */
    override fun isBackBlocked(): Boolean = containerFragment.requiresLogin()

    override fun onNegative(which: Int) {
        // No negative action required.
    }

    override fun onPositive(which: Int) {
        // Only which equal to 0 dismisses; confirmClose passes 0 so the already-confirmed case
        // takes this same path.
        if (which == 0) {
            dismiss()
        }
    }

    fun setNavigationContract(contract: ExternalNavigationContract?) {
        navigationContract = contract
    }

    private fun confirmClose() {
        if (!closeConfirmed) {
            val dialogFragment = CBSimpleDialogFragment()
                .setTitle(getString(R.string.s0))
                .setMessage(getString(R.string.P))
                .setPositiveText(getString(R.string.O))
                .setNegativeText(getString(R.string.N))
                .enableListeners()
            dialogFragment.setTargetFragment(this, 0)
            // Not cancelable, so back presses and outside touches do not dismiss the dialog; the
            // user must pick a button.
            dialogFragment.setCancelable(false)
            dialogFragment.setButtonOrientation(CBSimpleDialogFragment.Orientation.VERTICAL)
            dialogFragment.show(childFragmentManager, CBSimpleDialogFragment::class.java.simpleName)
        } else {
            onPositive(0)
        }
    }

    private fun initView() {
        configureTitleBar()
        // Each value is read only when the view is created, so later setter calls do not reach the
        // container until the view is rebuilt.
        containerFragment.setScaHelper(scaHelper)
        containerFragment.setScaMessageHandler(scaMessageHandler)
        containerFragment.setSummaryVm(getTransferSummary())
        // The container is swapped into R.id.v and added to the child back stack under its class
        // name.
        childFragmentManager.beginTransaction()
            .replace(R.id.v, containerFragment)
            .addToBackStack(MoneyTransferContainerFragment::class.java.simpleName)
            .commit()
    }

    fun setScaHelper(scaHelper: ScaHelperInterface?) {
        this.scaHelper = scaHelper
    }

    fun setScaMessageHandler(scaMessageHandler: ScaMessageHandlerInterface?) {
        this.scaMessageHandler = scaMessageHandler
    }

    private fun configureTitleBar() {
        headerBinding = getBinding().headerBinding
        headerBinding?.titleText?.setText(R.string.k0)

        headerBinding?.closeButton?.setOnSafeClickListener { confirmClose() }
        headerBinding?.backButton?.setOnSafeClickListener { isBackBlocked() }
    }

    private fun getBinding(): BankingContainerModalWindowBinding {
        // Throws NullPointerException if called before onCreateView or after onDestroyView.
        return binding!!
    }

    private fun getTransferSummary(): MoneyTransferSummaryVm? {
        // Returns null when the fragment was made without newInstance or the key is absent.
        return arguments?.getParcelable("BUNDLE_ARG_TRANSFER_SUMMARY")
    }
}
