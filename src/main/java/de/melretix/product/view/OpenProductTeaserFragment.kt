package de.melretix.product.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.parseHtml
import de.melretix.coreui.utils.show
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.widgets.CCCustomLinkMovementMethod
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.product.OpenProductContainerFragment
import de.melretix.product.OpenProductNavigationListener
import de.melretix.product.R
import de.melretix.product.common.CurrentAccountConfiguration
import de.melretix.product.common.CurrentAccountUnlimitedConfiguration
import de.melretix.product.common.OpenProductAssembler
import de.melretix.product.common.isDepotWmApp
import de.melretix.product.contract.OpenProductTeaserContract
import de.melretix.product.databinding.OpenProductTeaserBinding
import de.melretix.product.tracking.TrackingAdapter
import de.melretix.product.view.dialog.OpenProductDialogFactory
import de.melretix.tracking.ICCTracking
import de.melretix.tracking.types.screen.ICCTrackingScreenData

/**
 * The landing page fragment for the Open Product Flow.
 * This fragment provides an implementation of [OpenProductTeaserContract.View]
 * and display a teaser form with a call to action.
 */
class OpenProductTeaserFragment : CCBaseFragment(), OpenProductTeaserContract.View,
    CBSimpleDialogFragment.CBDialogListener {
    private val tracking: ICCTracking get() = TrackingAdapter.ccTracking

    private var binding: OpenProductTeaserBinding? = null
    /**
     * Valid only between createContentView and the view's teardown; any earlier access throws
     * NullPointerException.
     */
    private val _binding: OpenProductTeaserBinding get() = binding!!

    /**
     * Null when the parent does not implement the listener, so showCrmUserInfo then does nothing.
     * The hard casts below throw ClassCastException instead.
     */
    private val navigationListener: OpenProductNavigationListener?
        get() = parentFragment as? OpenProductNavigationListener

    private var presenter: OpenProductTeaserContract.Presenter? = null

    private val screenTrackingInfo
        get() = object : ICCTrackingScreenData {
            // Written with a combining diaeresis after the "o", so the tracked name keeps that
            // exact code-point sequence. A precomposed character would make a different string.
            override val screenName: String
                get() = "DepotEro\u0308ffnen:WertpapierdepotEinstieg"
            override val section: String = "DepotEro\u0308ffnen"
        }

    companion object {
        fun create(): OpenProductTeaserFragment {
            return OpenProductTeaserFragment()
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = OpenProductTeaserBinding.inflate(inflater, container, false)
        return _binding.root
    }

    /**
     * The presenter is fetched again on every call, because selecting an account swaps
     * productConfiguration first. onLoad reruns each time, so the teaser content reloads.
     */
    private fun initPresenter() {
        presenter = OpenProductAssembler.instance.openProductTeaserPresenter
        presenter?.attachView(this)
        presenter?.onLoad()
    }

    /**
     * Hook into the lifecycle: initialize the [presenter].
     *
     * @param view The View returned by [createContentView].
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must be set before setupListeners, since the button's click handler calls
        // it.
        initPresenter()

        setupListeners()
    }

    private fun setupListeners() {
        // The label comes from the current productConfiguration, so this must rerun after each
        // account switch.
        _binding.loadingButton.setText(
            OpenProductAssembler.instance.productConfiguration.requiredAge
        )
        _binding.loadingButton.setOnClickListener { presenter?.onCreateAccountClicked() }
    }

    /**
     * Hook into the lifecycle: track the current screen.
     */
    override fun onResume() {
        super.onResume()
        tracking.trackScreen(screenTrackingInfo)
    }

    /**
     * Hook into the lifecycle: removes the view from the [presenter].
     */
    override fun onDestroyView() {
        // Detaching before super stops presenter callbacks from reaching a view that is being torn
        // down.
        presenter?.detachView()
        super.onDestroyView()
        binding = null
    }

    /**
     * Fades in the content and shows the title for a new customer.
     */
    override fun showNewCustomerTitle() {
        _binding.container.fadeIn {}
        _binding.textView.text = getString(R.string.j1)
    }

    /**
     * Shows an alert; confirming it notifies the parent navigation listener.
     */
    override fun showUserInfoError() {
        // Throws ClassCastException if the parent is not an OpenProductNavigationListener.
        UiAlertUtility.showErrorDialogWithListener(
            getString(R.string.s2),
            getString(R.string.O0),
            childFragmentManager
        ) { (parentFragment as OpenProductNavigationListener).onDismissRequested() }
    }

    /**
     * Shows a progress dialog when the user created an account and
     * waiting for server response.
     */
    override fun showProgress() {
        _binding.firstHtmlText?.gravity = Gravity.CENTER
        _binding.firstHtmlText?.text = getString(R.string.k)
        // Keeps the create-account action from being triggered again while the request is pending.
        _binding.loadingButton.isEnabled = false
    }

    /**
     * Will set [visibility] of a busy indicator.
     *
     * @param visibility true to show, false to hide.
     */
    override fun setActivityIndicator(visibility: Boolean) {
        if (visibility) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    /**
     * Show next step info dialog
     */
    override fun showNextStep() {
        context?.let {
            // Request id 0 routes the dialog buttons to the id-0 branches of onPositive and
            // onNegative.
            OpenProductDialogFactory.showInfoDialog(it, childFragmentManager, this, 0)
        }
    }

    /**
     * Show an error dialog
     */
    override fun showError() {
        context?.let {
            OpenProductDialogFactory.showProductDialog(
                it,
                childFragmentManager,
                this,
                1,
                OpenProductAssembler.instance.productConfiguration.isDepotWmApp()
            )
        }
    }

    /**
     * Shows to the user a information message.
     *
     * @param content the information message, as plain text or HTML.
     */
    override fun showMessage(content: String) {
        _binding.firstHtmlText?.gravity = Gravity.LEFT or Gravity.TOP
        _binding.firstHtmlText?.movementMethod =
            CCCustomLinkMovementMethod.getInstanceForActivity(activity)
        // Adds a non-breaking space after each list-item tag, e.g. "<li>Foo" becomes
        // "<li>&nbsp;Foo". Only the exact lowercase "<li>" without attributes matches.
        val msgReplaced = content.replace("<li>", "<li>&nbsp;")
        _binding.firstHtmlText.setHtmlTrimmed(htmlText = msgReplaced, showMoreButton = true)
    }

    /**
     * Shows to the user a title message
     */
    override fun showTitle(customerName: String) {
        _binding.container.fadeIn {}
        _binding.textView.text = getString(R.string.i1, customerName)
    }

    /**
     * Lets the parent [OpenProductContainerFragment] update its title.
     */
    override fun updateContainerTitle() {
        (parentFragment as? OpenProductContainerFragment)?.updateTitle()
    }

    private fun selectCurrentAccount() {
        // Replaces the shared assembler configuration. It falls back to
        // CurrentAccountConfiguration when there is no presenter or it returns null.
        OpenProductAssembler.instance.productConfiguration =
            presenter?.getTeaserConfiguration(OpenProductAssembler.instance.productConfiguration)
                ?: CurrentAccountConfiguration()
        // Reinitialises against the new configuration, then refreshes the button label below.
        initPresenter()
        updateContainerTitle()

        setupListeners()
    }

    /**
     * Shows card for unlimited account and a call to action link.
     */
    override fun showUnlimitedAccountFooter() {
        _binding.divider.show()
        _binding.currentAccountFooter.show()
        _binding.currentAccountFooter.gravity = Gravity.LEFT
        _binding.currentAccountFooter.text = getString(R.string.t).parseHtml()
        _binding.currentAccountFooter.setOnClickListener {
            // Hidden until showNewCustomerTitle or showTitle fades it back in after the reload.
            _binding.container.hide()
            selectUnlimitedAccount()
        }
    }

    private fun selectUnlimitedAccount() {
        OpenProductAssembler.instance.productConfiguration =
            presenter?.getTeaserConfiguration(OpenProductAssembler.instance.productConfiguration)
                ?: CurrentAccountUnlimitedConfiguration()
        initPresenter()

        setupListeners()

        // Offers the link back to the current account, so the two footers toggle between the
        // account types.
        showCurrentAccountFooter()
    }

    /**
     * Shows the call to action link for the current account.
     */
    override fun showCurrentAccountFooter() {
        _binding.divider.hide()
        _binding.currentAccountFooter.show()
        _binding.currentAccountFooter.gravity = Gravity.CENTER
        _binding.currentAccountFooter.text = getString(R.string.s).parseHtml()
        _binding.currentAccountFooter.setOnClickListener {
            _binding.container.hide()

            selectCurrentAccount()
        }

        (parentFragment as? OpenProductContainerFragment)?.updateTitle()
    }

    /**
     * Shows crm user Info
     *
     * @param userInfo crm user info
     */
    override fun showCrmUserInfo(userInfo: CrmUserInfoResponseBm) {
        navigationListener?.proceedToNextAction(userInfo)
    }

    override fun onPositive(requestId: Int) {
        // Id 0 comes from showNextStep, id 1 from showError. For id 1, dismissal is requested
        // before navigating back.
        if (requestId == 0) {
            (parentFragment as OpenProductNavigationListener).onBackRequested()
        } else if (requestId == 1) {
            (parentFragment as OpenProductNavigationListener).onDismissRequested()
            (parentFragment as OpenProductNavigationListener).onBackRequested()
        }
    }

    /**
     * On the info dialog (id 0), the secondary action opens the details instead of leaving.
     */
    override fun onNegative(requestId: Int) {
        if (requestId == 0) {
            presenter?.onDetailsClicked()
        } else if (requestId == 1) {
            (parentFragment as OpenProductNavigationListener).onBackRequested()
        }
    }
}

/**
 * The text as HTML, trimmed, its images loaded from their addresses. With showMoreButton a text of more than
 * four lines shows its first four and, below it, a "Mehr anzeigen" button that shows the rest.
 */
private fun CCHtmlTextView.setHtmlTrimmed(htmlText: String, showMoreButton: Boolean) {
    setHtmlTrimmed(htmlText, false)
    val parent = parent as? ViewGroup ?: return
    val moreButton = parent.findViewWithTag<TextView>(R.string.open_product_show_more)
        ?: TextView(context).apply {
            tag = R.string.open_product_show_more
            text = "<u>${context.getString(R.string.open_product_show_more)}</u>".parseHtml()
            parent.addView(this, parent.indexOfChild(this@setHtmlTrimmed) + 1)
        }
    ellipsize = TextUtils.TruncateAt.END
    maxLines = if (showMoreButton) 4 else Int.MAX_VALUE
    moreButton.hide()
    moreButton.setOnClickListener { button ->
        maxLines = Int.MAX_VALUE
        button.hide()
    }
    // the lines are known once the text is laid out
    post {
        if (showMoreButton && layout != null &&
            (lineCount > 4 || layout.getEllipsisCount(lineCount - 1) > 0)) moreButton.show()
    }
}
