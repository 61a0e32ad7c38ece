/*
 * Hosts the online PIN flow in a modal window, keeping an OpinProcessState and swapping child
 * fragments to match it. Children report progress through OpinNavigationContract.showTanScreen,
 * which stores the summary and asks OpinProcessState for the following state. The header back
 * button goes through isBackBlocked, which steps the state with getNextState. showState maps each
 * state to back button visibility, stepper position and child fragment, or dismisses the window.
 * The state is saved in the instance bundle and restored in onViewCreated.
 */
package de.melretix.cbauthenticationui.onlinepin.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.melretix.cbauthenticationui.R
import de.melretix.cbauthenticationui.databinding.OpinContainerFragmentBinding
import de.melretix.cbauthenticationui.onlinepin.OpinProcessState
import de.melretix.cbauthenticationui.onlinepin.contract.OPinSummaryVm
import de.melretix.cbauthenticationui.onlinepin.contract.OpinNavigationContract
import de.melretix.cbauthenticationui.sca.ScaHelperInterface
import de.melretix.cbauthenticationui.sca.ScaMessageHandlerInterface
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.databinding.HeaderWithBackCloseButtonsBinding
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.show

internal class OpinContainerFragment : CCModalWindowFragment(), OpinNavigationContract {

	private var binding: OpinContainerFragmentBinding? = null
	private var headerBinding: HeaderWithBackCloseButtonsBinding? = null
	/**
	 * Set only by showTanScreen; the TAN screen fragment is created only when this is non-null.
	 */
	private var summaryVm: OPinSummaryVm? = null

	private var messageHandler: ScaMessageHandlerInterface? = null
	private var scaHelper: ScaHelperInterface? = null

	private var processState: OpinProcessState = OpinProcessState.NONE
	private fun getBinding() = binding!!

	fun getScaHelper() = scaHelper
	fun getMessageHandler() = messageHandler

	fun setScaHelper(scaHelper: ScaHelperInterface?) {
		this.scaHelper = scaHelper
	}

	fun setMessageHandler(messageHandler: ScaMessageHandlerInterface?) {
		this.messageHandler = messageHandler
	}

	/**
	 * Commits a transaction only when newInstance is true; with false the child fragments stay as
	 * they are. The four animations are enter, exit, pop-enter and pop-exit, and the back stack
	 * entry lets popBackStack undo this replacement.
	 */
	private fun replaceFragment(fragment: CCBaseFragment, tag: String, newInstance: Boolean) {
		// When going back, the back stack is popped instead of adding a new transaction
		if (!newInstance) {
			childFragmentManager.beginTransaction()
				.setCustomAnimations(
					R.anim.b,
					R.anim.c,
					R.anim.a,
					R.anim.d
				)
				.replace(R.id.w0, fragment)
				.addToBackStack(tag)
				.commit()
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		binding = OpinContainerFragmentBinding.inflate(inflater, container, false)
		setupHeader()
		return getBinding().root
	}

	override fun onDestroyView() {
		binding = null
		super.onDestroyView()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		// OpinProcessState is Parcelable, so the current step survives recreation under this key,
		// which onViewCreated reads back.
		outState.putParcelable("argOpintState", processState)
		super.onSaveInstanceState(outState)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// A restored state is shown with newInstance true, so its fragment is committed again.
		// Without saved state, or with the key absent, the flow starts at the description step.
		savedInstanceState?.let {
			val state = it.getParcelable<OpinProcessState>("argOpintState")
			processState = state ?: OpinProcessState.OPIN_PROCESS_DESCRIPTION
			showState(processState, true)
		} ?: run {
			processState = OpinProcessState.OPIN_PROCESS_DESCRIPTION
			showState(processState, false)
		}
	}

	private fun moveToNextState() {
		processState = OpinProcessState.getNextState(processState)
		showState(processState, newInstance = true)
	}

	private fun setStepPosition(position: Int) {
		getBinding().stepper.setPosition(position)
	}

	private fun setStepVisible(visible: Boolean) {
		if (visible) {
			getBinding().stepper.visibility = View.VISIBLE
		} else {
			getBinding().stepper.visibility = View.GONE
		}
	}

	private fun showState(processState: OpinProcessState, newInstance: Boolean) {
		when (processState) {
			OpinProcessState.COMPLETE_PROCESS -> {
				dismiss()
			}
			OpinProcessState.CANCEL_PROCESS -> {
				dismiss()
			}
			OpinProcessState.OPIN_CONFIRMATION -> {
				headerBinding?.backButton?.hide()
				setStepVisible(true)
				// Stepper positions are 0 for data entry, 1 for TAN and 2 for confirmation; the
				// description step hides the stepper.
				setStepPosition(2)
				replaceFragment(
					OpinConfirmationFragment.newInstance(), "OpinConfirmationFragment", newInstance
				)
			}
			OpinProcessState.OPIN_PROCESS_DESCRIPTION -> {
				setStepVisible(false)
				headerBinding?.backButton?.hide()
				replaceFragment(
					OnlinePinInfoDialog.newInstance(), "OnlinePinInfoDialog", newInstance
				)
			}
			OpinProcessState.OPIN_DATA_ENTRY -> {
				headerBinding?.backButton?.show()
				setStepVisible(true)
				setStepPosition(0)
				replaceFragment(
					OpinDataEntryFragment.newInstance(), "OpinDataEntryFragment", newInstance
				)
			}
			OpinProcessState.OPIN_TAN_SCREEN -> {
				headerBinding?.backButton?.show()
				setStepVisible(true)
				setStepPosition(1)
				// With no summary stored, the state still changes but no TAN fragment is shown.
				summaryVm?.let {
					replaceFragment(
						OpinTanFragment.newInstance(it), "OpinTanFragment", newInstance
					)
				}
			}
			else -> {
				//ignore
			}
		}
	}

	override fun showTanScreen(summaryVm: OPinSummaryVm?) {
		this.summaryVm = summaryVm
		processState = OpinProcessState.getTanScreenState(processState)
		// Passes newInstance false, so replaceFragment commits no transaction for this change.
		showState(processState, false)
	}

	private fun setupHeader() {
		configureTitleBar()
	}

	private fun configureTitleBar() {
		headerBinding = getBinding().headerBinding
		headerBinding?.titleText?.setText(R.string.x0)
		headerBinding?.closeButton?.setOnSafeClickListener {
			showState(OpinProcessState.CANCEL_PROCESS, newInstance = false)
		}
		headerBinding?.backButton?.setOnSafeClickListener {
			// The Boolean result is ignored; only the state change and back stack pop take effect.
			isBackBlocked()
		}
	}

	override fun isBackBlocked(): Boolean {
		// On the confirmation step back is blocked and nothing changes. Otherwise the state
		// advances and is shown. The top back stack entry is then popped if more than one exists;
		// with one or none the method returns false.
		if (processState != OpinProcessState.OPIN_CONFIRMATION) {
			moveToNextState()
			if (childFragmentManager.backStackEntryCount > 1) {
				childFragmentManager.popBackStack()
			} else return false
		}
		return true
	}

	companion object {
		fun newInstance(): OpinContainerFragment {
			return OpinContainerFragment()
		}
	}
}
