/*
 * Runs the PIN change flow as a modal window by swapping child fragments in one container
 * according to a ChangePinState value. handleState maps each state to a child screen (teaser, data
 * entry, TAN, confirmation) and sets the back button, or dismisses on complete or cancel.
 * proceedToNextScreen and advanceState compute the next state through ChangePinState before
 * calling handleState. A ChangePinVm gathers the old PIN, the new PIN and the auth method, and it
 * is handed to the teaser and TAN screens. The state is written to the instance state bundle, and
 * a hotline number in the footer can be dialled through a telephone permission helper.
 */
package de.melretix.cbauthenticationui.changepin.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.authentication.model.business.response.AuthMethodBm
import de.melretix.cbauthenticationui.R
import de.melretix.cbauthenticationui.changepin.ChangePinState
import de.melretix.cbauthenticationui.changepin.contract.ChangePinNavigationContract
import de.melretix.cbauthenticationui.changepin.contract.ChangePinVm
import de.melretix.cbauthenticationui.databinding.ChangePinContainerFragmentBinding
import de.melretix.cbauthenticationui.sca.ScaHelperInterface
import de.melretix.cbauthenticationui.sca.ScaMessageHandlerInterface
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.databinding.HeaderWithBackCloseButtonsBinding
import de.melretix.coreui.permissions.TelephonePermissionHelper
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.show
import de.melretix.module.contact.model.CBContactModuleConst

/**
 * Host fragment that orchestrates all screens while changing PIN process.
 */
@Suppress("TooManyFunctions")
internal class ChangePinContainerFragment : CCModalWindowFragment(), ChangePinNavigationContract {

    /**
     * Holds the view binding, set in onCreateView and cleared in onDestroyView.
     */
    private var _binding: ChangePinContainerFragmentBinding? = null
    private val binding get() = _binding!!

    /**
     * Null until configureTitleBar runs from initViews, so the header calls in handleState use ?.
     * to allow for that.
     */
    private var headerBinding: HeaderWithBackCloseButtonsBinding? = null
    /**
     * Created in onCreateView with empty PINs, then replaced by a copy on each
     * proceedToNextScreen; screens built earlier keep the instance they were given.
     */
    private var viewModel: ChangePinVm? = null

    var scaMessageHandler: ScaMessageHandlerInterface? = null
    var scaHelper: ScaHelperInterface? = null
    /**
     * Copied into viewModel both in onCreateView and on every proceedToNextScreen, so it can be
     * set on this fragment at any point before those calls.
     */
    var authMethod: AuthMethodBm? = null

    /**
     * Handles call phone permission request.
     */
    private lateinit var permissionHandler: TelephonePermissionHelper

    /**
     * Stays NONE until onViewCreated sets it to the teaser or to the restored value.
     */
    private var state: ChangePinState = ChangePinState.NONE

    private fun configureTitleBar() {
        headerBinding = binding.header
        headerBinding?.titleText?.setText(R.string.q)
        headerBinding?.closeButton?.setOnSafeClickListener {
            // Closing goes straight to CANCEL_PROCESS, which dismisses from any step and leaves
            // the field unchanged.
            handleState(ChangePinState.CANCEL_PROCESS, false)
        }
        headerBinding?.backButton?.setOnSafeClickListener {
            // The Boolean result is dropped; the header back button takes the same path as
            // isBackBlocked.
            isBackBlocked()
        }
    }

    /**
     * With fromBackStack true nothing is committed: the child already exists, either restored by
     * the fragment manager or brought back by popBackStack. Only the header changes made in
     * handleState then take effect.
     */
    private fun showFragment(fragment: CCBaseFragment, tag: String, fromBackStack: Boolean) {
        if (fromBackStack.not()) {
            childFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.b, R.anim.c, R.anim.a, R.anim.d)
                .replace(R.id.p, fragment)
                .addToBackStack(tag)
                .commit()
        }
    }

    private fun advanceState() {
        // Called only from isBackBlocked, which then pops the child back stack instead of
        // committing a new fragment.
        state = ChangePinState.advance(state = state)
        handleState(state, true)
    }

    /**
     * The parameter shadows the field; most callers pass the field itself.
     */
    private fun handleState(state: ChangePinState, fromBackStack: Boolean) {
        when (state) {
            ChangePinState.CHANGE_PIN_TEASER -> {
                headerBinding?.backButton?.hide()

                val changePinTeaserFragment: ChangePinTeaserFragment =
                    ChangePinTeaserFragment.newInstance(changePinVm = viewModel)

                showFragment(changePinTeaserFragment, ChangePinTeaserFragment::class.java.name, fromBackStack)
            }

            ChangePinState.CHANGE_PIN_DATA_ENTRY -> {
                headerBinding?.backButton?.show()

                val changePinDataEntryFragment: ChangePinDataEntryFragment =
                    ChangePinDataEntryFragment.newInstance()

                showFragment(changePinDataEntryFragment, ChangePinDataEntryFragment::class.java.name, fromBackStack)
            }

            ChangePinState.CHANGE_PIN_TAN_SCREEN -> {
                headerBinding?.backButton?.show()

                val changePinTanFragment: ChangePinTanFragment =
                    ChangePinTanFragment.newInstance(changePinVm = viewModel)

                showFragment(changePinTanFragment, ChangePinTanFragment::class.java.name, fromBackStack)
            }

            ChangePinState.CHANGE_PIN_CONFIRMATION -> {
                headerBinding?.backButton?.hide()

                val changePinConfirmationFragment: ChangePinConfirmationFragment =
                    ChangePinConfirmationFragment.newInstance()

                showFragment(changePinConfirmationFragment, ChangePinConfirmationFragment::class.java.name, fromBackStack)
                // The info view is hidden on the confirmation step, and no other branch here shows
                // it again.
                binding.infoView.hide()
            }

            // Completing and cancelling both end in dismissing the modal window.
            ChangePinState.COMPLETE_PROCESS -> dismiss()

            ChangePinState.CANCEL_PROCESS -> dismiss()

            else -> return
        }
    }

    private fun initViews() = with(binding) {
        // Read once per initViews call; the click handler below captures this value.
        val phoneNumber: String = CBConfigHelper.getInstance().hotlineServiceContactNumber

        configureTitleBar()

        footerText.gravity = Gravity.LEFT or Gravity.TOP
        footerText.text = CBConfigHelper.getInstance().hotlineServiceTimes
        titleText.text = getString(R.string.p)
        subtitleText.text = phoneNumber
        subtitleText.setOnClickListener {
            permissionHandler.callPhoneNumber(buildString {
                append(CBContactModuleConst.COUNTRY_CODE)
                // Drops the first character and prefixes the country code, so a number "0301234"
                // is dialled as COUNTRY_CODE followed by "301234". substring(1) needs a non-empty
                // number.
                append(phoneNumber.substring(1))
            })
        }
    }

    /**
     * On the confirmation step, back is always blocked. On any other step the state is advanced
     * first. If more than one child entry is on the back stack, the top one is popped and true is
     * returned. With one entry, false is returned and the host handles back.
     */
    override fun isBackBlocked(): Boolean {
        return if (state != ChangePinState.CHANGE_PIN_CONFIRMATION) {
            advanceState()
            if (childFragmentManager.getBackStackEntryCount() > 1) {
                childFragmentManager.popBackStack()
                true
            } else {
                false
            }
        } else {
            true
        }
    }

    override fun navigateBack() {
        dismiss()
    }

    override fun proceedToNextScreen(vm: ChangePinVm?) {
        // A null vm gives empty strings for both PINs; if viewModel is itself null, it stays null
        // and nothing below changes it.
        viewModel = viewModel?.copy(
            oldPin = vm?.oldPin.orEmpty(),
            newPin = vm?.newPin.orEmpty()
        )
        viewModel?.authMethodBm = authMethod

        // Goes forward with fromBackStack false, so the next screen is committed as a new back
        // stack entry.
        state = ChangePinState.proceed(state)
        handleState(state, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ChangePinContainerFragmentBinding.inflate(inflater, container, false)
        initViews()
        // Every view creation resets viewModel to empty PINs.
        viewModel = ChangePinVm(oldPin = "", newPin = "", authMethodBm = authMethod)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The helper receives its own copy of the permissions array.
        permissionHandler.onRequestPermissionsResult(requestCode, permissions.copyOf(), grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The key must match the one read in onViewCreated.
        outState.putParcelable("argChangePinState", state)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On a fresh start the teaser is committed as a new transaction. On restore, handleState
        // runs with true so the restored child fragments are not added twice.
        if (savedInstanceState == null) {
            state = ChangePinState.CHANGE_PIN_TEASER
            handleState(state, false)
        } else {
            // Falls back to the teaser if the bundle holds no state under the key.
            state = savedInstanceState.getParcelable("argChangePinState") ?: ChangePinState.CHANGE_PIN_TEASER
            handleState(state, true)
        }

        // This lateinit field must be set before the hotline number is tapped or a permission
        // result arrives; reading it earlier throws.
        permissionHandler = TelephonePermissionHelper(this)
    }

    companion object {
        fun newInstance(): ChangePinContainerFragment = ChangePinContainerFragment()
    }
}
