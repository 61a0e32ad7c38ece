/*
 * Shows the confirmation screen after a product is opened: it sets fixed body and user-name texts
 * chosen by the configured product, then loads CMS content through a presenter and renders it as
 * HTML with the contract number filled in. newInstance stores the contract number in the arguments
 * bundle, where the CMS callbacks read it back. onViewCreated binds the views before creating and
 * attaching the presenter, so the presenter callbacks find the views ready. The continue button
 * hands control to the parent fragment when it implements OpenProductNavigationListener.
 */
package de.melretix.product.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.widgets.CBButton
import de.melretix.coreui.widgets.CCCustomLinkMovementMethod
import de.melretix.coreui.widgets.CCTextView
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView
import de.melretix.product.OpenProductNavigationListener
import de.melretix.product.R
import de.melretix.product.common.OpenProductAssembler
import de.melretix.product.common.Product
import de.melretix.product.contract.OpenProductCmsContentContract
import de.melretix.product.tracking.TrackingAdapter
import de.melretix.tracking.ICCTracking
import de.melretix.tracking.types.screen.ICCTrackingScreenData

class OpenProductConfirmationFragment: CCBaseFragment(), OpenProductCmsContentContract.View {

    /**
     * Stays null until onViewCreated obtains it from the assembler with the confirmation CMS key.
     */
    private var presenter:OpenProductCmsContentContract.Presenter? = null
    private lateinit var userNameTextView:CCTextView
    private lateinit var bodyTextView:CCTextView
    private lateinit var cmsContentView:CCHtmlTextView

    // CCBaseFragment already declares getScreenName(), so the tracking data is a separate object.
    override fun getScreenName(): String = "DepotEro\u0308ffnen:Best\u00e4tigung"

    /**
     * The getters run on each read, so the tracked screen name always follows getScreenName.
     */
    private val screenTrackingData = object : ICCTrackingScreenData {
        override val screenName: String get() = this@OpenProductConfirmationFragment.getScreenName()
        override val section: String? get() = "DepotEro\u0308ffnen"
    }

    companion object {

        private const val ARG_CONTRACT_NO = "ARG_CONTRACT_NO"
        /**
         * The contract number goes into the arguments bundle so it is kept when the system
         * recreates the fragment.
         */
        fun newInstance(contractNo: String): OpenProductConfirmationFragment {
            return OpenProductConfirmationFragment().apply {
                this.arguments = Bundle().apply {
                    this.putString(ARG_CONTRACT_NO, contractNo)
                }
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater,
                                   container: ViewGroup?,
                                   savedInstanceState: Bundle?): View = inflater.inflate(R.layout.open_product_confirmation_fragment, container, false)

    override fun onViewCreated(view:View, savedInstanceState:Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are bound before the presenter loads; cmsContentView is lateinit and would throw
        // if a presenter callback wrote to it first.
        bindViews(view)

        // A new presenter is fetched each time the view is created.
        presenter = OpenProductAssembler.instance.getCmsContentPresenter(OpenProductAssembler.instance.productConfiguration.confirmationCmsKey)
        presenter?.attachView(this)
        presenter?.onLoad()
    }

    private fun bindViews(view: View) {
        view.findViewById<CBButton>(R.id.r).setOnClickListener(::onContinueClick)

        this.userNameTextView = view.findViewById<CCTextView>(R.id.J1)
        this.bodyTextView = view.findViewById<CCTextView>(R.id.q)

        this.cmsContentView = view.findViewById<CCHtmlTextView>(R.id.C).apply {
            // The link movement method makes links inside the HTML content respond to taps.
            movementMethod = CCCustomLinkMovementMethod.getInstanceForActivity(activity)
            gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        }

        val body: String
        val userName: String

        // Only DEPOT uses strings p and r; every other product value gets q and o.
        if(OpenProductAssembler.instance.productConfiguration.product == Product.DEPOT) {
            body = getString(R.string.p)
            userName = getString(R.string.r)
        } else {
            body = getString(R.string.q)
            userName = getString(R.string.o)
        }

        bodyTextView.text = body
        userNameTextView.text = userName
    }

    private fun onContinueClick(view:View) = navigateToNext()

    private fun navigateToNext() {
        // If the parent fragment does not implement the listener, the click does nothing.
        when(parentFragment) {
            is OpenProductNavigationListener -> (parentFragment as OpenProductNavigationListener).openUrl()
        }
    }

    private fun getTracking(): ICCTracking = TrackingAdapter.ccTracking

    override fun onResume() {
        super.onResume()
        // When isBackHandled is set, this resume is not tracked as a screen view.
        if(isBackHandled) {
            return
        }

        getTracking().trackScreen(screenTrackingData)
    }

    /**
     * The content has not come (the CMS had none): its place shows the placeholder, as the legal information does.
     */
    override fun showDefaultText() {
        // The placeholder is centred, while bindViews sets left and vertically centred alignment
        // for real content.
        cmsContentView.gravity = Gravity.CENTER
        cmsContentView.text = getString(R.string.k)
        cmsContentView.fadeIn {}
    }

    override fun showContent(content: String) = setCmsText(content)

    override fun setCmsErrorText() {
        // Without arguments nothing is shown; a missing contract number becomes an empty string
        // and is formatted into string n.
        this.arguments?.let {
            val contractNo = it.getString(ARG_CONTRACT_NO, "")

            val text = getString(R.string.n, contractNo)
            this.cmsContentView.setHtmlTrimmed(text, false)
            cmsContentView.fadeIn() {}
        }
    }

    override fun setActivityIndicator(loading: Boolean) {
        // The loading flag maps directly to showing or hiding the base fragment's progress dialog.
        when(loading) {
            true -> showProgressDialog()
            false -> hideProgressDialog()
        }
    }

    override fun setCmsText(content: String) {
        this.arguments?.let {
            val contractNo = it.getString(ARG_CONTRACT_NO, "")!!

            // Every occurrence is replaced, e.g. "No. {quoteId}" with contract "A-17" becomes "No.
            // A-17".
            val text = content.replace("{quoteId}", contractNo)
            this.cmsContentView.setHtmlTrimmed(text, false)
            cmsContentView.fadeIn() {}
        }
    }
}
