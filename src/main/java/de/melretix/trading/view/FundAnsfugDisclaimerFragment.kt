/*
 * Shows a fund order notice with an agree checkbox and a continue button, then passes the order on
 * to the next screen. onCreate reads the trading info and market security from the arguments and
 * builds the presenter; createContentView attaches it and asks it to update the view. The
 * presenter calls back to fill the texts (showDisclaimerDialog or showMessage), to wire the
 * controls (hideDisclaimerDialog) and, after confirmation, to navigate (showTradingInfo or
 * showFundDetails). While resumed, the fragment listens for logout and leaves through the back
 * stack when not authenticated.
 */
package de.melretix.trading.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.R
import de.melretix.core.AuthenticationListener
import de.melretix.core.CBLoginCredentials
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.databinding.CcCashTransferDisclaimerLayoutBinding
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.trading.contract.FundAnsfugDisclaimerContract
import de.melretix.trading.presenter.FundAnsfugDisclaimerPresenter
import de.melretix.tradingcore.base.facade.CCTradingFacadeImpl
import de.melretix.tradingcore.base.model.helper.CCTradingInfo

class FundAnsfugDisclaimerFragment : CCBaseFragment(), AuthenticationListener,
    FundAnsfugDisclaimerContract.View {

    private var _binding: CcCashTransferDisclaimerLayoutBinding? = null
    /**
     * Created in onCreate. createContentView uses it, so it must be set before the view is built,
     * or the lateinit access throws.
     */
    private lateinit var presenter: FundAnsfugDisclaimerPresenter

    private val binding
        get() = _binding!!

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        _binding = CcCashTransferDisclaimerLayoutBinding.inflate(inflater, container, false)

        // The binding is inflated before attaching, so any view callback that updateView triggers
        // finds it set.
        presenter.attachView(this)
        presenter.updateView()

        CoreUiUtility.applyAppTypeface(binding.termsCheckBox, binding.continueButton)

        return binding.root
    }

    override fun showDisclaimerDialog() {
        binding.termsCheckBox.setText(R.string.tx_agree)
        binding.continueButton.setBackgroundResource(R.drawable.cc_secondary_button_shape_background)
        binding.titleText.setText(R.string.tx_fristen_text)
        binding.messageText.setText(R.string.tx_disclaimer_below_button)
    }

    override fun shouldShowNavBar(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both arguments are required. A missing bundle, a missing tradingInfo, or a PRIMEDATA
        // value that is absent or not a CBMarketSecurity throws here.
        val tradingInfo = requireArguments().getParcelable<CCTradingInfo>("tradingInfo")!!
        val primeData = requireArguments().getSerializable("PRIMEDATA") as CBMarketSecurity

        val appExecutors = AppExecutors
        presenter = FundAnsfugDisclaimerPresenter(
            CCTradingFacadeImpl.getInstance(), tradingInfo, primeData,
            appExecutors.backgroundExecutor, appExecutors.uiExecutor)

        activity?.title = getString(R.string.tx_fonds_detail_capitalised)

        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        _binding = null
    }

    override fun onLogIn() {}

    override fun onLogOut() {
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun onPause() {
        super.onPause()
        removeAuthListener(this)
    }

    override fun onResume() {
        super.onResume()

        // When logged out, the fragment leaves at once and registers no auth listener.
        if (!CBLoginCredentials.isAuthenticated) {
            onLogOut()
            return
        }

        addAuthListener(this)
        setEmptyViewShown(true)
    }

    override fun showSystemError() {
        UiAlertUtility.showErrorDialogFromActivity(
            getString(R.string.err_technical_problem), activity)
    }

    override fun showTradingError(error: String?) {
        UiAlertUtility.showErrorDialogFromActivity(error, activity)
    }

    /**
     * Unlike showDisclaimerDialog, it uses the primary button background and a different title,
     * and it shows the presenter's message text.
     */
    override fun showMessage(message: String?) {
        binding.termsCheckBox.setText(R.string.tx_agree)
        binding.continueButton.setBackgroundResource(R.drawable.cc_button_shape_background)
        binding.titleText.setText(R.string.tx_hint_below_text)
        binding.messageText.text = message
    }

    override fun setActivityIndicator(isVisible: Boolean) {
        if (isVisible) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    override fun hideDisclaimerDialog() {
        // The listener is attached before the box is reset. A box that was checked fires it when
        // unchecked, which disables the button. A box that is already unchecked fires no change,
        // so the button state stays as it was.
        binding.termsCheckBox.setOnCheckedChangeListener { _, isChecked ->
            binding.continueButton.isEnabled = isChecked
        }
        binding.continueButton.setOnClickListener { presenter.handleOnConfirmationClick() }
        binding.termsCheckBox.isChecked = false
    }

    /**
     * The new bundle copies all arguments and replaces tradingInfo with the updated one. This
     * fragment is popped before OrderTanFragment replaces the main container, so going back from
     * there skips the notice.
     */
    override fun showTradingInfo(tradingInfo: CCTradingInfo) {
        val bundle = Bundle().apply {
            putAll(arguments)
            putParcelable("tradingInfo", tradingInfo)
        }

        activity?.let { it.supportFragmentManager?.popBackStack() }
        activity?.let {
            it.supportFragmentManager
                .beginTransaction()
                ?.replace(R.id.main_container, OrderTanFragment.newInstance(bundle))
                ?.addToBackStack(null)
                ?.commit()
        }
    }

    /**
     * Uses the same navigation as showTradingInfo, but opens NextOrderFragment.
     */
    override fun showFundDetails(tradingInfo: CCTradingInfo) {
        val bundle = Bundle().apply {
            putAll(arguments)
            putParcelable("tradingInfo", tradingInfo)
        }

        activity?.let { it.supportFragmentManager?.popBackStack() }
        activity?.let {
            it.supportFragmentManager
                .beginTransaction()
                ?.replace(R.id.main_container, NextOrderFragment.newInstance(bundle))
                ?.addToBackStack(null)
                ?.commit()
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(bundle: Bundle?) = FundAnsfugDisclaimerFragment().apply {
            arguments = bundle
        }
    }
}
