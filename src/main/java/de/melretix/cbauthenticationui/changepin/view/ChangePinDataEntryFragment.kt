/*
 * Collects the old PIN, the new PIN and its repetition, hands them to a data-entry presenter for
 * checking, and reacts to the presenter's verdict. On success it passes the old and new PIN up to
 * the parent through ChangePinNavigationContract. On each kind of failure it flags the matching
 * inputs and opens an error dialog. The presenter is built once per fragment instance, attached in
 * onViewCreated and detached in onDestroyView.
 */
package de.melretix.cbauthenticationui.changepin.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.cbauthenticationui.R
import de.melretix.cbauthenticationui.changepin.contract.ChangePinDataEntryContract
import de.melretix.cbauthenticationui.changepin.contract.ChangePinNavigationContract
import de.melretix.cbauthenticationui.changepin.contract.ChangePinVm
import de.melretix.cbauthenticationui.changepin.presenter.ChangePinDataEntryPresenter
import de.melretix.cbauthenticationui.databinding.ChangePinDataEntryFragmentBinding
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.CCKeyBoardStatus
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.setOnSafeClickListener
import kotlinx.coroutines.Dispatchers

/**
 * Fragment contains views for entering old and new PIN.
 */
internal class ChangePinDataEntryFragment :
    CCBaseFragment(),
    ChangePinDataEntryContract.View {
    private var _binding: ChangePinDataEntryFragmentBinding? = null
    private val binding get() = _binding!!
    /**
     * Kept on the fragment so it outlives view recreation.
     */
    private var presenter: ChangePinDataEntryContract.Presenter? = null

    private fun initViews() = with(binding) {
        continueButton.setOnSafeClickListener { it: View ->

            CCKeyBoardStatus.hideKeyboard(it)
            // Clears all error flags before each check, so only the inputs named by the latest
            // result stay marked.
            thirdInput.setErrorEnabled(false)
            secondInput.setErrorEnabled(false)
            firstInput.setErrorEnabled(false)

            // thirdInput holds the old PIN, secondInput the new PIN and firstInput its repetition.
            presenter?.validatePins(
                oldPin = thirdInput.text.toString(),
                newPin = secondInput.text.toString(),
                newPinConfirmed = firstInput.text.toString()
            )
        }
    }

    override fun showOldPinInvalid() {
        // Flags only the old PIN input.
        binding.thirdInput.run {
            setErrorEnabled(true)
        }

        showError(getString(R.string.u))
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ChangePinDataEntryFragmentBinding.inflate(inflater, container, false)
        initViews()

        return binding.root
    }

    override fun showPinMismatch() {
        // Flags both new PIN inputs, since a mismatch cannot be blamed on either one alone.
        binding.run {
            secondInput.setErrorEnabled(true)
            firstInput.setErrorEnabled(true)
        }

        showError(getString(R.string.o))
    }

    /**
     * Reads the inputs again instead of taking values from the presenter; the repeated PIN is not
     * passed on. If the parent does not implement the contract, the as? cast yields null and
     * nothing happens.
     */
    override fun showPinsValid() {
        (parentFragment as? ChangePinNavigationContract)?.proceedToNextScreen(
            ChangePinVm(
                oldPin = binding.thirdInput.text.toString(),
                newPin = binding.secondInput.text.toString()
            )
        )
    }

    /**
     * A null, empty or blank message (for example "" or "  ") is replaced by a fallback string
     * resource. The dialog is hosted in childFragmentManager.
     */
    fun showError(message: String?) {
        val errorMessage: String =
            if (message.isNullOrBlank()) getString(R.string.c) else message

        UiAlertUtility.showErrorDialogWithListener(
            getString(R.string.s),
            errorMessage,
            childFragmentManager
        )
    }

    override fun onDestroyView() {
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the first view creation builds a presenter; later ones reuse it.
        if (presenter == null) {
            presenter = createPresenter()
        }

        presenter?.attachView(this)
    }

    override fun showNewPinInvalid() {
        binding.secondInput.setErrorEnabled(true)
        showError(getString(R.string.t))
    }

    companion object {
        fun newInstance(): ChangePinDataEntryFragment {
            return ChangePinDataEntryFragment()
        }

        /**
         * The dispatchers are passed by position, IO first and then Main.
         */
        private fun createPresenter(): ChangePinDataEntryContract.Presenter = ChangePinDataEntryPresenter(
            Dispatchers.IO, Dispatchers.Main
        )
    }
}
