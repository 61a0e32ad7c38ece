/*
 * Hosts the third-party-provider consent flow in a modal window. When the view is created, it
 * reads the TppAuthorization argument and adds a TppLoginFragment to the child container; public
 * setters let other code change the header, the consent ids and the SCA helpers. The presenter is
 * built in onCreateDialog when a consents facade is available, attached in onCreateView, detached
 * in onDestroyView and destroyed in onDestroy. The close and back buttons act according to which
 * child fragment is visible. Cancelling passes the current authorization to the presenter's
 * updateConsentStatus and then dismisses the window.
 */
package de.melretix.tpp.container.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.melretix.cbauthenticationui.login.model.TppAuthorization
import de.melretix.cbauthenticationui.sca.ScaHelperInterface
import de.melretix.cbauthenticationui.sca.ScaMessageHandlerInterface
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment
import de.melretix.coreui.utils.enableMarquee
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.tpp.R
import de.melretix.tpp.TppAppConfiguration
import de.melretix.tpp.account.view.AccountInformationOverviewFragment
import de.melretix.tpp.confirmation.view.TppConfirmationFragment
import de.melretix.tpp.container.contract.TppModalContainerContract
import de.melretix.tpp.container.presenter.TppModalContainerPresenter
import de.melretix.tpp.databinding.TppModalContainerFragmentBinding
import de.melretix.tpp.login.view.TppLoginFragment
import de.melretix.tpp.payment.view.PaymentAccountsFragment
import de.melretix.tpp.payment.view.PaymentInformationOverviewFragment
import de.melretix.tpp.service.factory.TppServiceFactory

import kotlinx.coroutines.Dispatchers

public class TppModalContainerFragment : CCModalWindowFragment(), CBSimpleDialogFragment.CBDialogListener, TppModalContainerContract.View {

    /**
     * Set in onCreateView. getBinding asserts it is non-null, so the header helpers work only
     * after inflation.
     */
    private var binding: TppModalContainerFragmentBinding? = null
    /**
     * Stays null when no consents facade exists; every call on it is a safe call, so those calls
     * are then skipped.
     */
    private var presenter: TppModalContainerContract.Presenter? = null
    private var scaHelper: ScaHelperInterface? = null
    private var scaMessageHandler: ScaMessageHandlerInterface? = null
    private var consentId: String? = null
    private var authorizationId: String? = null
    /**
     * When true, cancelling skips the confirmation dialog and goes straight to onNegative(0).
     */
    private var confirmationSkipped = false
    /**
     * Loaded from the arguments in onViewCreated, updated by setConsentIds, and passed to
     * updateConsentStatus on cancel.
     */
    private var authorization: TppAuthorization? = null

    companion object {

        @JvmStatic
        fun newInstance(tppAuthorization: TppAuthorization): TppModalContainerFragment {
            val fragment = TppModalContainerFragment()
            val args = fragment.getArguments()
            args?.putParcelable("TPP_AUTHORIZATION", tppAuthorization)
            return fragment
        }

        /**
         * Returns null when TppServiceFactory has no consents facade; otherwise the presenter gets
         * the Main and IO dispatchers.
         */
        private fun buildPresenter(): TppModalContainerContract.Presenter? {
            val tppConsentsFacade = TppServiceFactory.getConsentsFacade()
            return if (tppConsentsFacade != null) {
                TppModalContainerPresenter(tppConsentsFacade, TppAppConfiguration,
                        Dispatchers.Main, Dispatchers.IO)
            }
            else null
        }
    }

    /**
     * The action depends on the fragment in the container. A visible PaymentAccountsFragment pops
     * one back-stack entry, a visible TppConfirmationFragment dismisses without updating the
     * consent status, and anything else goes through the cancel dialog.
     */
    private fun onCloseClick(view: View ) {
        val permissionsFragment = childFragmentManager.findFragmentById(R.id.container)
        if (permissionsFragment is PaymentAccountsFragment && permissionsFragment.isVisible()) {
            childFragmentManager.popBackStack()
        } else if (permissionsFragment is TppConfirmationFragment && permissionsFragment.isVisible()) {
            dismiss()
        } else {
            showCancelDialog()
        }
    }

    /**
     * The Boolean that isBackBlocked returns is ignored here; the click is only used for its
     * popping of the overview screens.
     */
    private fun onBackArrowClick( view: View) {
        isBackBlocked()
    }

    /**
     * Throws a NullPointerException if called before onCreateView has inflated the binding.
     */
    private fun getBinding() = binding!!

    private fun getAuthorizationArgument(): TppAuthorization?
    {
        return arguments?.getParcelable("TPP_AUTHORIZATION")
    }

    private fun setBackArrowVisible(visible: Boolean) {
        val imageBack = getBinding().cBounceDismiss.backButton
        if (visible) {
            imageBack.hide()
        } else {
            imageBack.show()
        }
    }

    /**
     * With confirmation skipped, this takes the same path as the dialog's negative button: status
     * update, then dismiss.
     */
    private fun showCancelDialog() {
        if (!confirmationSkipped) {
            val dialog = CBSimpleDialogFragment()
                    .setMessage(getString(R.string.tpp_cancel_dialog_message))
                    .setTitle(getString(R.string.tpp_cancel_dialog_title))
                    .setPositiveText(getString(R.string.tpp_cancel_dialog_positive))
                    .setNegativeText(getString(R.string.tpp_cancel_dialog_negative))
                    .enableListeners()
            dialog.setTargetFragment(this, 0)
            // Not cancelable, so the dialog can only be left through one of its buttons.
            dialog.setCancelable(false)
            dialog.setButtonOrientation(CBSimpleDialogFragment.Orientation.VERTICAL)
            dialog.show(childFragmentManager, CBSimpleDialogFragment::class.java.simpleName)
        } else {
            onNegative(0)
        }
    }

    /**
     * Always returns true. It pops the back stack only when a payment or account information
     * overview is visible; otherwise back does nothing.
     */
    override fun isBackBlocked(): Boolean {
        val permissionsFragment = childFragmentManager.findFragmentById(R.id.container)
        if (permissionsFragment is PaymentInformationOverviewFragment && permissionsFragment.isVisible()  || permissionsFragment is
                AccountInformationOverviewFragment && permissionsFragment.isVisible()) {
            childFragmentManager.popBackStack()
        }
        return true
    }

    override fun onPositive(i: Int) {

    }

    /**
     * A null headerText keeps the current title. The close and back listeners are set again on
     * every call, replacing earlier ones.
     */
    fun configureHeader(backArrowVisible: Boolean, headerText: String?) {
        setBackArrowVisible(backArrowVisible)
        if (headerText != null) {
            getBinding().cBounceDismiss.titleText.setText(headerText)
        }
        getBinding().cBounceDismiss.closeButton.setOnClickListener{ view -> onCloseClick(view) }
        val cbHeaderText = getBinding().cBounceDismiss.titleText
        cbHeaderText.enableMarquee()
        getBinding().cBounceDismiss.backButton.setOnClickListener{ view -> onBackArrowClick(view)}
    }

    fun disableConfirmation() {
        // Nothing in this class resets it, so the cancel dialog stays skipped for the rest of this
        // fragment's life.
        confirmationSkipped = true
    }

    fun getScaHelper() = scaHelper

    fun getScaMessageHandler() = scaMessageHandler

    /**
     * The authorization copy happens only if authorization is already non-null; onViewCreated
     * later overwrites it from the arguments, so call this after the view is created.
     */
    fun setConsentIds(consentId: String, authorizationId: String) {
        this.consentId = consentId
        this.authorizationId = authorizationId
        authorization = authorization?.copy(consentId = consentId, authorisationId = authorizationId)
    }

    fun setScaHelper(helper: ScaHelperInterface?) {
        this.scaHelper = helper
    }

    fun setScaMessageHandler(handler: ScaMessageHandlerInterface?) {
        this.scaMessageHandler = handler
    }

    /**
     * Only i == 0 acts: it reports the authorization, which may be null, and then closes the
     * window.
     */
    override fun onNegative(i: Int) {
        if (i == 0) {
            presenter?.updateConsentStatus(authorization)
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        setCancelable2(false)
        // Keeps an existing presenter, so a recreated dialog does not build a second one.
        if (presenter == null) {
            presenter = buildPresenter()
        }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = TppModalContainerFragmentBinding.inflate(inflater, container, false)
        // Attached after the binding exists, so view callbacks from the presenter can reach the
        // layout.
        presenter?.attachView(this)
        return getBinding().root
    }

    override fun onDestroy() {
        presenter?.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureHeader(true, null)
        // The argument replaces any authorization that setConsentIds stored earlier.
        authorization = getAuthorizationArgument()
        // Uses add with no back-stack entry, so the login screen is the root that popBackStack
        // returns to.
        childFragmentManager.beginTransaction().add(R.id.container,
                TppLoginFragment.newInstance(authorization), null)
                .commit()
    }
}
