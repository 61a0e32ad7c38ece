/*
 * Runs a three-step money transfer inside one child container, switching between a data entry, an
 * overview and a confirmation screen. It keeps a tab indicator and the parent modal's back button
 * in step with the current screen. processState drives everything: onSummaryReceived advances it
 * and stores the latest summary, requiresLogin walks it back on back navigation, and applyState
 * turns each state into UI changes and a child fragment transaction. The state is saved in
 * onSaveInstanceState and reapplied in onViewCreated. The SCA helper and message handler are only
 * held here, and other code reads and writes them through the getters and setters.
 */
package de.melretix.bankingui.moneytransfer.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.bankingui.moneytransfer.MoneyTransferProcessState
import de.melretix.bankingui.moneytransfer.contract.MoneyTransferNavigationContract
import de.melretix.bankingui.moneytransfer.contract.MoneyTransferSummaryVm
import de.melretix.cbauthenticationui.sca.ScaHelperInterface
import de.melretix.cbauthenticationui.sca.ScaMessageHandlerInterface
import de.melretix.cbbankingui.R
import de.melretix.cbbankingui.databinding.MoneyTransferContainerFragmentBinding
import de.melretix.coreui.CCBaseFragment

class MoneyTransferContainerFragment : CCBaseFragment(), MoneyTransferNavigationContract {

    private var scaHelper: ScaHelperInterface? = null
    private var scaMessageHandler: ScaMessageHandlerInterface? = null

    private var binding: MoneyTransferContainerFragmentBinding? = null

    /**
     * Latest summary reported by a child step; each newly built screen receives it through its
     * newInstance.
     */
    private var summaryVm: MoneyTransferSummaryVm? = null
    /**
     * Starts as NONE, which applyState ignores; onViewCreated always replaces it with a real step
     * before any UI is applied.
     */
    private var processState: MoneyTransferProcessState = MoneyTransferProcessState.NONE

    private fun getBinding(): MoneyTransferContainerFragmentBinding {
        return binding!!
    }

    // When skipAnimation is set no fragment is added; back navigation pops the back stack instead
    private fun addFragment(fragment: CCBaseFragment, tag: String, skipAnimation: Boolean) {
        if (!skipAnimation) {
            with(childFragmentManager) {
                // Replacing and adding to the back stack under the class-name tag lets a later
                // popBackStack bring back the previous screen. On a pop, the last two animations
                // run.
                beginTransaction()
                    .setCustomAnimations(
                        R.anim.b, R.anim.c,
                        R.anim.a, R.anim.d
                    )
                    .replace(R.id.w, fragment).addToBackStack(tag).commit()
            }
        }
    }

    private fun goToPreviousState() {
        processState = MoneyTransferProcessState.getPreviousState(processState)
        // Passes skipAnimation true, so only the tab and back button change here; the caller's
        // popBackStack swaps the screen itself.
        applyState(processState, true)
    }

    private fun setTabPosition(position: Int) {
        with(getBinding().dataOverviewTabs) {
            setPosition(position)
        }
    }

    private fun applyState(
        state: MoneyTransferProcessState,
        skipAnimation: Boolean = false
    ) {
        // Example: MONEY_TRANSFER_TAN_SCREEN shows the parent back button, moves the tabs to
        // position 1 and replaces the container content with the overview screen built from
        // summaryVm.
        when (state) {
            MoneyTransferProcessState.MONEY_TRANSFER_DATA_ENTRY -> {
                (parentFragment as? MoneyTransferModalWindow)?.setBackButtonVisible(false)
                setTabPosition(0)
                addFragment(
                    MoneyTransferDataEntryFragment.newInstance(summaryVm),
                    MoneyTransferDataEntryFragment::class.java.simpleName,
                    skipAnimation
                )
            }
            MoneyTransferProcessState.MONEY_TRANSFER_TAN_SCREEN -> {
                (parentFragment as? MoneyTransferModalWindow)?.setBackButtonVisible(true)
                setTabPosition(1)
                addFragment(
                    MoneyTransferDataOverviewFragment.newInstance(summaryVm),
                    MoneyTransferDataOverviewFragment::class.java.simpleName,
                    skipAnimation
                )
            }
            MoneyTransferProcessState.MONEY_TRANSFER_CONFIRMATION -> {
                (parentFragment as? MoneyTransferModalWindow)?.setBackButtonVisible(false)
                (parentFragment as? MoneyTransferModalWindow)?.markCloseConfirmed()
                setTabPosition(2)
                addFragment(
                    MoneyTransferConfirmationFragment.newInstance(summaryVm),
                    MoneyTransferConfirmationFragment::class.java.simpleName,
                    skipAnimation
                )
            }
            // Only asks the parent modal to dismiss; no tab or fragment change happens.
            MoneyTransferProcessState.COMPLETE_PROCESS -> {
                (parentFragment as? MoneyTransferModalWindow)?.dismissToExternal()
            }
            else -> Unit
        }
    }

    override fun onSummaryReceived(summaryVm: MoneyTransferSummaryVm?) {
        this.summaryVm = summaryVm
        // Any screen reporting a summary moves the flow one step forward and applies the new step
        // with animations.
        processState = MoneyTransferProcessState.getNextState(processState)
        applyState(processState)
    }

    override fun requiresLogin(): Boolean {
        // At confirmation, back is consumed without changing state. Otherwise the state steps back
        // first. With two or more stack entries, such as overview on top of data entry, the top
        // one is popped and true is returned. With only the first screen on the stack, false is
        // returned.
        return when (processState) {
            MoneyTransferProcessState.MONEY_TRANSFER_CONFIRMATION -> {
                true
            }
            else -> {
                goToPreviousState()
                if (childFragmentManager.backStackEntryCount > 1) {
                    childFragmentManager.popBackStack()
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MoneyTransferContainerFragmentBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    fun getScaHelper(): ScaHelperInterface? {
        return scaHelper
    }

    fun getScaMessageHandler(): ScaMessageHandlerInterface? {
        return scaMessageHandler
    }

    fun setScaHelper(shi: ScaHelperInterface?) {
        scaHelper = shi
    }

    override fun onDestroyView() {
        // Cleared so the destroyed view hierarchy is not retained; getBinding throws until the
        // next createContentView, so applyState must not run in between.
        binding = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(ARG_STATE_MONEY_TRANSFER, processState)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // A missing saved value falls back to the data entry step.
            processState = savedInstanceState.getParcelable<MoneyTransferProcessState>(ARG_STATE_MONEY_TRANSFER)
                ?: MoneyTransferProcessState.MONEY_TRANSFER_DATA_ENTRY
            // When the child FragmentManager has already restored a fragment into the container,
            // skipAnimation true avoids adding a duplicate, and only the tab and back button are
            // reapplied.
            applyState(processState, childFragmentManager.findFragmentById(R.id.w) != null)
        } else {
            processState = MoneyTransferProcessState.MONEY_TRANSFER_DATA_ENTRY
            applyState(processState)
        }
    }

    fun setScaMessageHandler(smhi: ScaMessageHandlerInterface?) {
        this.scaMessageHandler = smhi
    }

    fun setSummaryVm(summaryVm: MoneyTransferSummaryVm?) {
        this.summaryVm = summaryVm
    }

    companion object {
        private const val ARG_STATE_MONEY_TRANSFER = "ARG_STATE_MONEY_TRANSFER"

        fun newInstance() = MoneyTransferContainerFragment()
    }
}
