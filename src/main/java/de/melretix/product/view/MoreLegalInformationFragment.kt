/*
 * Shows the legal-notes step of product opening: two HTML text blocks and a confirmation checkbox,
 * with a continue button. On view creation the fragment attaches itself to the assembler's
 * MoreLegalInformationContract presenter and calls onPageOpened. The presenter then fills and
 * reveals the content through the view methods. For new customers (isTanRequired), it also builds
 * a NewCustomerInternalNonTanView and attaches it to a TAN presenter. submitProductRequest
 * forwards to that TAN presenter, whose events end in registration, a message dialog, or a
 * progress dialog. Continue passes only the checkbox state to the presenter.
 */
package de.melretix.product.view

import android.os.Bundle
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.melretix.coreui.ApplicationProvider
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setClickableLink
import de.melretix.coreui.widgets.CCCustomLinkMovementMethod
import de.melretix.product.OpenProductNavigationListener
import de.melretix.product.R
import de.melretix.product.common.OpenProductAssembler
import de.melretix.product.common.isNewCustomer
import de.melretix.product.contract.MoreLegalInformationContract
import de.melretix.product.contract.OpenProductTanContract
import de.melretix.product.databinding.OpenProductMoreLegalInformationFragmentBinding
import de.melretix.product.tracking.TrackingAdapter
import de.melretix.product.view.dialog.OpenProductDialogModel
import de.melretix.product.view.dialog.OpenProductDismissibleDialog
import de.melretix.tracking.ICCTracking
import de.melretix.tracking.types.screen.ICCTrackingScreenData

class MoreLegalInformationFragment : CCBaseFragment(), MoreLegalInformationContract.View {

    /**
     * Read from TrackingAdapter on each access.
     */
    private val tracking: ICCTracking get() = TrackingAdapter.ccTracking

    private val screenTrackingInfo
        get() = object : ICCTrackingScreenData {
            override val screenName get() = "DepotEro\u0308ffnen:WichtigeHinweise"
            override val section = "DepotEro\u0308ffnen"
        }

    private var presenter: MoreLegalInformationContract.Presenter? = null
    /**
     * tanPresenter and nonTanView are only set when isTanRequired() holds; otherwise both stay
     * null and the TAN calls below do nothing.
     */
    private var tanPresenter: OpenProductTanContract.Presenter? = null
    private var nonTanView: OpenProductTanContract.View? = null

    private var _binding: OpenProductMoreLegalInformationFragmentBinding? = null
    private val binding get() = _binding!!

    companion object {
        fun newInstance() = MoreLegalInformationFragment()
    }

    private fun setupViews() = binding.run {
        btnContinue.setOnClickListener { onContinueClicked(it) }
        // The checkbox label uses the application's default typeface from the font provider.
        val typeface = ApplicationProvider.fontProvider.getDefaultTypeface()
        basicInformationSheetCheckbox.typeface = typeface
    }

    private fun onContinueClicked(view: View) {
        // Only the checked state is passed on; the presenter decides whether the flow continues.
        presenter?.onContinue(binding.basicInformationSheetCheckbox.isChecked)
    }

    private fun initNonTanView() {
        if (!isTanRequired()) {
            return
        }
        // The button text is set on every new view. The non-TAN view is created once per fragment
        // instance, so a recreated view keeps the same nonTanView.
        binding.btnContinue.text = OpenProductAssembler.instance
            .productConfiguration.continueButtonText
        if (nonTanView == null) {
            nonTanView = NewCustomerInternalNonTanView(object :
                NewCustomerInternalNonTanView.InternalNonTanViewEvents {
                // Requires the parent fragment to implement OpenProductNavigationListener, because
                // the cast is a plain as.
                override fun onSubmit(userName: String, contractNo: String, legitimationUrl: String) {
                    (parentFragment as OpenProductNavigationListener).onRegistrationCompleted(
                        userName,
                        contractNo,
                        legitimationUrl
                    )
                }

                override fun onMessage(message: String?) {
                    // A null or empty message falls back to the generic text R.string.c.
                    if (message.isNullOrEmpty()) {
                        showDialog(getString(R.string.c))
                    } else {
                        showDialog(message)
                    }
                }

                override fun onLoadingChanged(isLoading: Boolean) {
                    if (isLoading) {
                        showProgressDialog()
                    } else {
                        hideProgressDialog()
                    }
                }
            })
        }
    }

    private fun attachTanPresenter() {
        // The TAN presenter is fetched once per fragment instance, but it is attached on every
        // onViewCreated, to the nonTanView kept from initNonTanView.
        if (isTanRequired() && tanPresenter == null) {
            tanPresenter = OpenProductAssembler.instance.openProductTanPresenter
        }
        nonTanView?.let {
            tanPresenter?.attachView(it)
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = OpenProductMoreLegalInformationFragmentBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Screen tracking is skipped while isBackHandled() returns true.
        if (!isBackHandled()) {
            tracking.trackScreen(screenTrackingInfo)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()

        // The page presenter is attached before onPageOpened so its callbacks find this view.
        presenter = OpenProductAssembler.instance.moreLegalInformationPresenter
        presenter?.attachView(this)
        presenter?.onPageOpened()

        // initNonTanView must run before attachTanPresenter, which attaches nothing while
        // nonTanView is null.
        initNonTanView()
        attachTanPresenter()
    }

    /**
     * This single check decides both whether the continue button text is replaced and whether the
     * TAN presenter and view are set up.
     */
    private fun isTanRequired() = OpenProductAssembler.instance.productConfiguration.isNewCustomer()

    override fun navigateToNextStep() {
        (parentFragment as OpenProductNavigationListener).proceedToNextAction()
    }

    /**
     * The ticked sheet is confirmed (the continue button): its box goes away and the opening goes on.
     */
    override fun hideCheckboxes() {
        binding.basicInformationSheetCheckbox.hide()
        navigateToNextStep()
    }

    override fun showLegalDocument() = binding.run {
        legalContentPart1.fadeIn {}
        legalContentPart2.fadeIn {}
        basicInformationSheetCheckbox.fadeIn {}
        btnContinue.fadeIn { }
        btnContinue.isEnabled = true
    }

    override fun showDepotCheckboxUnchecked() {
        val message = getString(R.string.a0)
        showDialog(message)
    }

    /**
     * The placeholder is centred, and the checkbox and second block are removed, so the disabled
     * button is all that remains below the error text.
     */
    override fun showCmsErrorText() = binding.run {
        legalContentPart1.gravity = Gravity.CENTER
        legalContentPart1.text = getString(R.string.k)
        basicInformationSheetCheckbox.visibility = View.GONE
        legalContentPart2.visibility = View.GONE
        btnContinue.isEnabled = false
        btnContinue.fadeIn {}
        basicInformationSheetCheckbox.hide()
    }

    override fun submitProductRequest() {
        // Does something only when tanPresenter was created, that is, for new customers.
        tanPresenter?.onTanValidated("")
    }

    override fun showCurrentAccountCheckboxUnchecked() {
        val message = getString(R.string.Z)
        showDialog(message)
    }

    /**
     * Both branches hide the checkbox and the button; showLegalDocument fades them back in.
     */
    override fun setActivityIndicator(isLoading: Boolean) = binding.run {
        basicInformationSheetCheckbox.hide()
        btnContinue.hide()
        if (isLoading) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    override fun setupCurrentAccountCheckbox(contr: String?) {
        // A null contr falls back to R.string.Y.
        binding.basicInformationSheetCheckbox.text = contr ?: getString(R.string.Y)
    }

    override fun setupDepotCheckbox(contr: String?, link: String?) {
        // If link is null, linkText becomes R.string.X. If contr is also null, the label is
        // R.string.W formatted with that linkText, so it contains the text that setClickableLink
        // makes tappable.
        val linkText = link ?: getString(R.string.X)
        val contrText = contr ?: getString(R.string.W, linkText)

        // Tapping the link part of the checkbox label opens the link text in a browser
        binding.basicInformationSheetCheckbox.setClickableLink(
            contrText,
            SpannableString(linkText)
        ) {
            CoreUiUtility.openUrlInBrowser(activity, linkText)
        }
    }

    override fun showTitle(content: String) {
        // The title HTML goes into legalContentPart2, while showMessage fills legalContentPart1.
        binding.legalContentPart2.run {
            movementMethod = CCCustomLinkMovementMethod.getInstanceForActivity(activity)
            setHtml(content, false)
        }
    }

    override fun showMessage(content: String) {
        binding.legalContentPart1.run {
            movementMethod = CCCustomLinkMovementMethod.getInstanceForActivity(activity)
            setHtml(content, false)
        }
    }

    private fun showDialog(message: String?) {
        val dialogModel = OpenProductDialogModel(
            getString(R.string.s2),
            message,
            getString(R.string.k0),
            null,
            null,
            false
        )
        // Each call shows a new dialog in the child fragment manager under the same tag.
        OpenProductDismissibleDialog.newInstance(dialogModel).show(
            childFragmentManager, "OpenProductDialogFragment"
        )
        // After every dialog, the checkbox button drawable is replaced with R.drawable.a.
        binding.basicInformationSheetCheckbox.setButtonDrawable(R.drawable.a)
    }
}
