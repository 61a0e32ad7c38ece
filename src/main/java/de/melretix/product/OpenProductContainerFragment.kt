/*
 * Hosts the product-opening flow in one modal window, where a single currentState value selects
 * the child screen, the header look and the highlighted stepper step. Forward moves come through
 * proceedToNextAction, which asks OpenProductState for the next state and pushes a child fragment
 * tagged with the state's name. goToState and the back handling use those tags to pop entries
 * instead of pushing new ones. Configuration, user info and trading experience live in the shared
 * OpenProductAssembler singleton: newInstance fills it before the view exists, and
 * onSaveInstanceState and onViewCreated save and restore parts of it.
 */
package de.melretix.product

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import de.melretix.cbauthenticationui.sca.ScaHelperInterface
import de.melretix.cbauthenticationui.sca.ScaMessageHandlerInterface
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.CCKeyBoardStatus
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CCTextView
import de.melretix.coreui.widgets.stepper.StepperLayout
import de.melretix.module.products.model.business.request.CrmCustomerKind
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.product.common.OpenProductAssembler
import de.melretix.product.common.Product
import de.melretix.product.common.ProductConfiguration
import de.melretix.product.common.isNewCustomer
import de.melretix.product.model.TradingExperienceModel
import de.melretix.product.view.ContactInformationFragment
import de.melretix.product.view.DataProtectionFragment
import de.melretix.product.view.LegalInformationFragment
import de.melretix.product.view.MoreLegalInformationFragment
import de.melretix.product.view.OpenProductConfirmationFragment
import de.melretix.product.view.OpenProductNewCustomerConfirmationFragment
import de.melretix.product.view.OpenProductTanFragment
import de.melretix.product.view.OpenProductTeaserFragment
import de.melretix.product.view.OptionalProductSelectionFragment
import de.melretix.product.view.PersonalDataFragment
import de.melretix.product.view.ProfessionAndIncomeFragment
import de.melretix.product.view.SummaryFragment
import de.melretix.product.view.TaxInformationFragment
import de.melretix.product.view.TradingExperienceFragment
import de.melretix.product.view.dialog.OpenProductDialogFragment
import de.melretix.product.view.dialog.OpenProductDialogListener
import de.melretix.product.view.dialog.OpenProductDialogModel

/**
 * Modal fragment containing all the views of the open product flow.
 * This fragment handles all the navigations between them.
 * Extends [CCModalWindowFragment]
 */
class OpenProductContainerFragment : CCModalWindowFragment(),
    OpenProductNavigationListener,
    OpenProductDialogListener {

    /**
     * Nullable, so every stepper call below uses a safe call and does nothing if the layout has no
     * such view.
     */
    private var stepperLayout: StepperLayout? = null
    private lateinit var titleView: RelativeLayout
    private lateinit var backButtonImageView: ImageView
    private lateinit var closeButtonImageView: ImageView
    private lateinit var fragmentTitle: CCTextView
    /**
     * Holds the cancel-confirmation dialog created in handleCancelProcess so that
     * onPositiveClicked can dismiss it.
     */
    private var dialogFragment: OpenProductDialogFragment? = null
    private lateinit var divider: View
    /**
     * Starts at NONE, which applyState ignores; onViewCreated replaces it with the teaser state on
     * a fresh start or with the saved state on restore.
     */
    private var currentState = OpenProductState.NONE

    /**
     * Closes the fragment
     */
    private fun close() {
        dismiss()
    }

    var scaHelper: ScaHelperInterface? = null

    var scaMessageHandler: ScaMessageHandlerInterface? = null

    companion object {
        /**
         * Creates an instance of [OpenProductContainerFragment]
         */
        fun newInstance(
            productConfiguration: ProductConfiguration
        ): OpenProductContainerFragment {
            // The configuration is written to the shared singleton rather than into fragment
            // arguments, and bindViews reads it back, so this must run before the fragment's view
            // is created.
            OpenProductAssembler.instance.productConfiguration = productConfiguration
            return OpenProductContainerFragment()
        }
    }

    /**
     * Bind views and setup views
     */
    private fun bindViews(view: View) {
        titleView = view.findViewById(R.id.L1)
        stepperLayout = view.findViewById(R.id.Q0)
        backButtonImageView = titleView.findViewById(R.id.h)
        closeButtonImageView = titleView.findViewById(R.id.u)
        fragmentTitle = titleView.findViewById(R.id.Y)

        val productConfiguration = OpenProductAssembler.instance.productConfiguration
        // formVersion is used as a string resource id for the header title; updateTitle repeats
        // the same lookup.
        fragmentTitle.text = getString(productConfiguration.formVersion)

        divider = titleView.findViewById(R.id.V)
        // The back arrow goes through the same path as the system back button, and the Boolean
        // result is ignored here.
        backButtonImageView.setOnClickListener { isBackBlocked() }
        closeButtonImageView.setOnClickListener {
            // Because currentState is not assigned here, handleCancelProcess still sees the screen
            // the user is on when it decides whether to ask for confirmation.
            applyState(OpenProductState.CANCEL_PROCESS, false)
        }

        // Picks the step-name array from product and customer kind, four combinations in all; the
        // when has no else branch, so it must cover every Product value to compile.
        val arrayResourceId: Int = when (productConfiguration.product) {
            Product.DEPOT -> if (productConfiguration.isNewCustomer()) R.array.d else R.array.c
            Product.CURRENT_ACCOUNT -> if (productConfiguration.isNewCustomer()) R.array.b else R.array.a
        }
        stepperLayout?.setStepperStepsName(arrayResourceId)

        setHasOptionsMenu(false)
    }

    /**
     * Shows the passed fragment, unless [withoutTransition] is set
     */
    private fun showFragment(
        fragment: CCBaseFragment,
        tag: String,
        withoutTransition: Boolean
    ) {
        // Every applyState call with isComingBack true lands here and adds nothing; in those paths
        // the screen comes from the back stack, either popped by the caller or restored by the
        // fragment manager, and only the header and stepper are updated.
        if (withoutTransition) return
        // Replaces the content container and records the transaction under the state's name, which
        // goToState later uses as the pop target.
        childFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.b, R.anim.c, R.anim.a, R.anim.d
        )
            .replace(R.id.x0, fragment)
            .addToBackStack(tag)
            .commit()
    }

    /**
     * Move to the next state
     */
    private fun advanceState() {
        // Uses the one-argument nextState, unlike proceedToNextAction, which also passes the
        // product configuration; applyState then runs with isComingBack true, so no new screen is
        // pushed.
        currentState = OpenProductState.nextState(currentState)
        applyState(currentState, true)
    }

    /**
     * Set the stepper position
     */
    private fun setStepPosition(position: Int) {
        stepperLayout?.setPosition(position)
    }

    /**
     * Handle action of cancel button
     */
    private fun handleCancelProcess() {
        // On the teaser, data protection and confirmation screens the window closes at once; on
        // any other screen a confirmation dialog is shown instead.
        when (currentState) {
            OpenProductState.OPEN_PRODUCT_TEASER, OpenProductState.DATA_PROTECTION,
            OpenProductState.CONFIRMATION_SCREEN -> close()
            else -> {
                // The product name is passed as a format argument into the dialog's message text.
                val productName =
                    if (OpenProductAssembler.instance.productConfiguration.product == Product.DEPOT) {
                        getString(R.string.y0)
                    } else {
                        getString(R.string.s0)
                    }

                dialogFragment = OpenProductDialogFragment.newInstance(
                    OpenProductDialogModel(
                        resources.getString(R.string.D0),
                        getString(R.string.A0),
                        getString(R.string.C0, productName),
                        resources.getString(R.string.B0),
                        null,
                        true
                    )
                )
                // This fragment is an OpenProductDialogListener: onNegativeClicked closes the
                // whole window, while onPositiveClicked only dismisses the dialog and keeps the
                // flow open.
                dialogFragment?.show(childFragmentManager, "")
            }
        }
    }

    /**
     * Change the visibility of the stepper layout
     */
    private fun setStepperVisible(isVisible: Boolean) {
        stepperLayout?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Apply state
     */
    private fun applyState(state: OpenProductState, isComingBack: Boolean) {
        // Each visible state sets the divider, the stepper visibility and the step position, then
        // shows its screen; the divider is shown exactly when the stepper is hidden, and NONE and
        // any unlisted state do nothing.
        when (state) {
            OpenProductState.OPEN_PRODUCT_TEASER -> {
                divider.show()
                setStepperVisible(false)
                // The back arrow is hidden only on the teaser and confirmation screens and shown
                // again on data protection; later states leave it as it is.
                backButtonImageView.hide()
                showFragment(OpenProductTeaserFragment.create(), state.name, isComingBack)
            }

            OpenProductState.DATA_PROTECTION -> {
                divider.show()
                setStepperVisible(false)
                backButtonImageView.show()
                showFragment(DataProtectionFragment.newInstance(), state.name, isComingBack)
            }

            OpenProductState.PERSONAL_DATA_MAIN -> {
                divider.hide()
                setStepperVisible(true)
                // Personal data, contact and tax screens share step 0, so the stepper does not
                // move between them.
                setStepPosition(0)
                showFragment(PersonalDataFragment.newInstance(), state.name, isComingBack)
            }

            OpenProductState.CONTACT_INFORMATION -> {
                divider.hide()
                setStepperVisible(true)
                setStepPosition(0)
                showFragment(ContactInformationFragment.newInstance(), state.name, isComingBack)
            }

            OpenProductState.TAX_INFORMATION -> {
                divider.hide()
                setStepperVisible(true)
                setStepPosition(0)
                showFragment(TaxInformationFragment.create(), state.name, isComingBack)
            }

            OpenProductState.PROFESSION_AND_INCOME -> {
                divider.hide()
                setStepperVisible(true)
                setStepPosition(1)
                showFragment(ProfessionAndIncomeFragment.create(), state.name, isComingBack)
            }

            OpenProductState.PRODUCT_SPECIFIC_SCREEN -> {
                divider.hide()
                setStepperVisible(true)
                setStepPosition(2)

                // The third step shows a different screen per product.
                val fragment = when (OpenProductAssembler.instance.productConfiguration.product) {
                    Product.DEPOT -> TradingExperienceFragment.create()
                    Product.CURRENT_ACCOUNT -> OptionalProductSelectionFragment.create()
                }

                showFragment(fragment, state.name, isComingBack)
            }

            OpenProductState.SUMMARY_SCREEN -> {
                divider.hide()
                setStepperVisible(true)
                setStepPosition(3)
                showFragment(SummaryFragment.create(), state.name, isComingBack)
            }

            OpenProductState.LEGAL_INFORMATION -> {
                divider.hide()
                setStepperVisible(true)
                // Legal and further legal information both sit on step 4.
                setStepPosition(4)
                showFragment(LegalInformationFragment.newInstance(), state.name, isComingBack)
            }

            OpenProductState.MORE_LEGAL_INFORMATION -> {
                divider.hide()
                setStepperVisible(true)
                setStepPosition(4)
                showFragment(MoreLegalInformationFragment.newInstance(), state.name, isComingBack)
            }

            OpenProductState.TAN_INPUT_SCREEN -> {
                divider.hide()
                setStepperVisible(true)
                setStepPosition(5)
                showFragment(OpenProductTanFragment.create(), state.name, isComingBack)
            }

            // No screen is pushed here; onRegistrationCompleted pushes the confirmation fragment
            // itself because it needs the contract number.
            OpenProductState.CONFIRMATION_SCREEN -> {
                divider.show()
                setStepperVisible(false)
                backButtonImageView.hide()
            }

            OpenProductState.COMPLETE_PROCESS -> close()

            OpenProductState.CANCEL_PROCESS -> handleCancelProcess()

            else -> {
            }

        }
    }

    /**
     * Handle back button action
     */
    override fun isBackBlocked(): Boolean {
        // Returns true in every case; on the confirmation screen nothing else happens.
        if (currentState != OpenProductState.CONFIRMATION_SCREEN) {
            advanceState()

            // With more than one entry the top screen is popped, revealing the previous one; with
            // only the first screen on the stack, for example the teaser right after start, the
            // whole window is dismissed.
            if (childFragmentManager.backStackEntryCount > 1) {
                childFragmentManager.popBackStack()
            } else {
                dismiss()
            }
            return true
        }
        return true
    }

    /**
     * Handle negative click of [OpenProductDialogListener]
     */
    override fun onNegativeClicked() {
        close()
    }

    /**
     * Handle close request
     */
    override fun onCloseRequested() {
        close()
    }

    /**
     * Handle dismissible state
     */
    override fun onDismissRequested() {
        dismiss()
    }

    /**
     * Handle positive click of [OpenProductDialogListener]
     */
    override fun onPositiveClicked() {
        dialogFragment?.dismiss()
    }

    /**
     * Handle more information click of [OpenProductDialogListener]
     */
    override fun onMoreInfoClicked() {
    }

    /**
     * Handle back button click
     */
    override fun onBackRequested() {
        isBackBlocked()
    }

    /**
     * Handle registration complete
     */
    override fun onRegistrationCompleted(
        userName: String,
        contractNo: String,
        customerNumber: String?
    ) {
        currentState = OpenProductState.CONFIRMATION_SCREEN
        applyState(currentState, false)
        // withoutTransition is false, so the confirmation screen is pushed; existing customers get
        // only the contract number, other customers also get the customer number, with null turned
        // into an empty string.
        showFragment(
            if (OpenProductAssembler.instance.productConfiguration.customerKind == CrmCustomerKind.EXISTING) {
                OpenProductConfirmationFragment.newInstance(contractNo)
            } else {
                OpenProductNewCustomerConfirmationFragment.newInstance(
                    contractNo,
                    customerNumber ?: ""
                )
            }, OpenProductState.CONFIRMATION_SCREEN.name, false
        )
    }

    /**
     * Updates the title
     */
    fun updateTitle() {
        // Re-reads formVersion from the shared configuration, so the title follows any change made
        // to it after bindViews.
        fragmentTitle.text =
            getString(OpenProductAssembler.instance.productConfiguration.formVersion)
    }

    /**
     * Open URL in device browser
     */
    override fun openUrl(url: String) {
        CoreUiUtility.openUrlInBrowser(activity, url)
    }

    /**
     * Open the product's page (the handshake's address under its brand code) in device browser
     */
    override fun openUrl() {
        // Calls with the default argument from the interface, so the brand code path below is
        // taken.
        showOpenProductWebsite()
    }

    /**
     * Handle open product website action
     */
    @Suppress("IMPLICIT_CAST_TO_ANY")
    override fun showOpenProductWebsite(isFromDialog: Boolean?) {
        val restServicePhone = CBConfigHelper.getInstance()

        // A true flag picks the product code, while false or null picks the brand code; the chosen
        // code is looked up as a handshake value and opened as a browser address.
        val referenceType = if (isFromDialog == true) {
            OpenProductAssembler.instance.productConfiguration.productCode
        } else {
            OpenProductAssembler.instance.productConfiguration.brandCode
        }

        val phoneNumber = restServicePhone.getHandshakeValue(referenceType)

        // This local value shadows the dialogFragment field; a dialog registered under this class
        // name is dismissed before the browser opens, and if none is found nothing is dismissed.
        val dialogFragment =
            childFragmentManager.findFragmentByTag(OpenProductDialogFragment::class.java.name)
        if (dialogFragment is OpenProductDialogFragment) {
            dialogFragment.dismiss()
        }

        CoreUiUtility.openUrlInBrowser(activity, phoneNumber)

    }

    /**
     * Create view for the fragment
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Adjusts soft input on the dialog window before inflation; when there is no dialog, null
        // is passed.
        CCKeyBoardStatus.adjustSoftInput(dialog?.window)
        return inflater.inflate(R.layout.open_product_process_container, container, false)
    }

    /**
     * Handle lifecycle calls
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the current state, user info and trading experience from the shared singleton
        // under the keys onViewCreated reads back.
        outState.apply {
            putSerializable("argOpenProductState", currentState)
            putSerializable(
                "argOpenProductUserInfo",
                OpenProductAssembler.instance.crmUserInfo
            )
            putParcelable(
                "ARG_TRADING_EXPERIENCE",
                OpenProductAssembler.instance.tradingExperience
            )
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Handle lifecycle calls
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        // A null bundle means a fresh start: trading experience is reset and the teaser is pushed.
        if (savedInstanceState == null) {
            OpenProductAssembler.instance.tradingExperience = TradingExperienceModel()
            currentState = OpenProductState.OPEN_PRODUCT_TEASER
            applyState(currentState, false)
        } else {
            val openProductUserInfo =
                savedInstanceState.getSerializable("argOpenProductUserInfo") as? CrmUserInfoResponseBm
            val tradingExperienceModel =
                savedInstanceState.getParcelable<Parcelable>("ARG_TRADING_EXPERIENCE") as? TradingExperienceModel

            // The saved state is restored only when user info came back; otherwise currentState
            // stays NONE and nothing is applied. A missing state falls back to the teaser, and
            // isComingBack is true because the child fragment manager restores its own back stack,
            // so pushing again would add a second copy of the screen.
            openProductUserInfo?.let {
                OpenProductAssembler.instance.crmUserInfo = it
                currentState = (savedInstanceState.getSerializable("argOpenProductState") as? OpenProductState)
                    ?: OpenProductState.OPEN_PRODUCT_TEASER
                applyState(currentState, true)
            }

            tradingExperienceModel?.let {
                OpenProductAssembler.instance.tradingExperience = it
            }
        }
    }

    /**
     * Handle proceed action
     */
    override fun proceedToNextAction(openProductUserInfo: CrmUserInfoResponseBm?) {
        // A null argument keeps the user info already held in the singleton.
        openProductUserInfo?.let {
            OpenProductAssembler.instance.crmUserInfo = it
        }

        // Unlike advanceState, this passes the product configuration to nextState.
        currentState = OpenProductState.nextState(
            currentState,
            OpenProductAssembler.instance.productConfiguration
        )
        // isComingBack false makes showFragment push the new screen onto the back stack.
        applyState(currentState, false)
    }

    /**
     * Move to particular state
     */
    override fun goToState(state: OpenProductState) {
        currentState = state
        applyState(currentState, true)
        // Pops back to the entry tagged with the state's name while keeping that entry (flag 0).
        // For example, goToState(PERSONAL_DATA_MAIN) from the summary pops the summary,
        // product-specific, profession, tax and contact entries, if each was pushed once in that
        // order.
        childFragmentManager.popBackStack(
            currentState.name, 0
        )
    }
}
