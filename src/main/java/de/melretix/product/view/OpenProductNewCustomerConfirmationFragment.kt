/*
 * Shows the confirmation screen for a new customer: a presenter created from the contract number
 * delivers title and message CMS text, which the fragment fills with the contract number and
 * inline icons and renders as HTML in view-binding text views. A tap on the PDF link calls
 * onPdfRequested(null); showPdfSaveDialog then launches the system create-document picker, and the
 * chosen URI goes back through onPdfRequested, while openLink shows a URI in a PDF viewer. The
 * button passes the legitimation URL to the parent navigation listener, or shows a dialog when the
 * URL is blank. The binding exists only from createContentView until onDestroyView, where the
 * presenter is detached first.
 */
package de.melretix.product.view

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CCCustomLinkMovementMethod
import de.melretix.product.OpenProductNavigationListener
import de.melretix.product.R
import de.melretix.product.common.OpenProductAssembler
import de.melretix.product.contract.OpenProductNewCustomerConfirmationContract
import de.melretix.product.databinding.OpenProductNewCustomerConfirmationFragmentBinding
import de.melretix.product.tracking.TrackingAdapter
import de.melretix.product.view.dialog.OpenProductDialogFactory
import de.melretix.tracking.ICCTracking
import de.melretix.tracking.types.screen.ICCTrackingScreenData

/**
 * Fragment responsible for the view of the Confirmation screen.
 */
class OpenProductNewCustomerConfirmationFragment : CCBaseFragment(),
    OpenProductNewCustomerConfirmationContract.View {

    /**
     * The click and result handlers here take the fragment as owner and reach its members only
     * through that parameter.
     */
    companion object {

        private const val ARG_CONTRACT_NO = "ARG_CONTRACT_NO"
        private const val ARG_LEGITIMATION_URL = "ARG_LEGITIMATION_URL"

        /**
         * Both values live in the arguments; the contract number is read back by the contractNo
         * property, the URL only when the button is tapped.
         */
        fun newInstance(contractNo: String, legitimationUrl: String): OpenProductNewCustomerConfirmationFragment {
            return OpenProductNewCustomerConfirmationFragment().apply {
                this.arguments = Bundle().apply {
                    this.putString(ARG_CONTRACT_NO, contractNo)
                    this.putString(ARG_LEGITIMATION_URL, legitimationUrl)
                }
            }
        }

        /*
         * CLICK LISTENERS
         **/

        private fun onLegitimationClick(owner: OpenProductNewCustomerConfirmationFragment, view: View) {
            val legitimationUrl = owner.arguments?.getString(ARG_LEGITIMATION_URL)

            // A null, empty or whitespace-only URL opens a dismissible dialog with string j0, and
            // only while a context is attached; otherwise the URL goes to a parent that implements
            // the listener, else nothing happens.
            if(legitimationUrl.isNullOrBlank()) owner.context?.let {
                OpenProductDialogFactory.createDismissibleDialog(
                    it,
                    owner.getString(R.string.j0)
                )
            } else when(owner.parentFragment) {
                is OpenProductNavigationListener ->
                    (owner.parentFragment as OpenProductNavigationListener).openUrl(legitimationUrl)
            }
        }

        private fun onPdfLinkClick(owner: OpenProductNewCustomerConfirmationFragment, view: View) {
            // Uses the movement method installed in setupLinks; its lastUrl is compared with the
            // "#pdf" href that showMessage wraps around the PDF icon.
            val method = owner.binding.firstHtmlText.movementMethod as? CCCustomLinkMovementMethod

            if("#pdf" == method?.lastUrl) {
                // Null starts the request without a target; a picked location arrives later
                // through onPdfPicked.
                owner.presenter?.onPdfRequested(null)
            }
        }

        private fun onPdfPicked(owner: OpenProductNewCustomerConfirmationFragment, activityResult: ActivityResult) {
            // Cancelled picks and results without an intent or URI pass nothing to the presenter.
            if(Activity.RESULT_OK == activityResult.resultCode) {
                activityResult.data?.let {
                    it.data?.let {
                        owner.presenter?.onPdfRequested(it)
                    }
                }
            }
        }
    }

    // region *** Properties -----------------------------------------------------------------------

    private var _binding: OpenProductNewCustomerConfirmationFragmentBinding? = null

    /**
     * Throws if read before createContentView or after onDestroyView.
     */
    private val binding: OpenProductNewCustomerConfirmationFragmentBinding
        get() = _binding!!

    private val tracking: ICCTracking
        get() = TrackingAdapter.ccTracking

    /**
     * Empty when the arguments or the key are missing.
     */
    private val contractNo: String
        get() = arguments?.getString(ARG_CONTRACT_NO) ?: ""

    private var presenter: OpenProductNewCustomerConfirmationContract.Presenter? = null

    // endregion

    // region *** Fragment callbacks ---------------------------------------------------------------

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            OpenProductNewCustomerConfirmationFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupLinks()

        // The presenter is created only once per fragment instance, so a recreated view reattaches
        // to the same presenter and loads again.
        if (presenter == null) {
            presenter = OpenProductAssembler.instance
                .getNewCustomerConfirmationPresenter(contractNo)
        }
        presenter?.attachView(this)
        presenter?.onLoad()
    }

    override fun onResume() {
        super.onResume()

        if (!isBackHandled) tracking.trackScreen(screenTrackingData)
    }

    override fun onDestroyView() {
        // Detaching before the binding is cleared stops presenter callbacks from reaching released
        // views.
        presenter?.detachView()
        _binding = null
        super.onDestroyView()
    }

    /**
     * Sets up the UI components.
     */
    private fun setupLinks() {
        // Each text view gets its own link movement method so taps on its HTML links are handled.
        binding.firstHtmlText.movementMethod =
            CCCustomLinkMovementMethod.getInstanceForActivity(activity)
        binding.secondHtmlText.movementMethod =
            CCCustomLinkMovementMethod.getInstanceForActivity(activity)

        binding.button.setOnClickListener {
            onLegitimationClick(this, it)
        }

        binding.firstHtmlText.setOnClickListener {
            onPdfLinkClick(this, it)
        }
    }

    // endregion

    // region *** View callbacks -------------------------------------------------------------------

    override fun showTitle(content: String) {
        // The "{new_login_icon}" placeholder becomes an inline img tag before the HTML is
        // rendered.
        binding.secondHtmlText.setHtmlTrimmed(content.replace("{new_login_icon}", "<img src='ic_new_login'/>"), true)
    }

    override fun showMessage(content: String) {
        // Example: "Quote {quoteId} {pdf_icon}" with contract "A-17" becomes "Quote A-17" followed
        // by the linked PDF image whose "#pdf" href onPdfLinkClick checks.
        val message = content.replace("{quoteId}", contractNo)
            .replace("{pdf_icon}", "<a href='#pdf'><img src='ic_pdf_26x32'/></a>")
            .replace("{post_ident_icon}", "<img src='ic_post_ident'/>")

        binding.firstHtmlText.setHtmlTrimmed(message, true)
    }

    override fun showErrorDialog(header: String?) {
        // A null header falls back to string c.
        val headerMessage = header ?: getString(R.string.c)
        UiAlertUtility.showErrorDialog(
            headerMessage,
            childFragmentManager
        )
    }

    override fun showPdfSaveDialog(defaultFileName: String) {
        // CATEGORY_OPENABLE with the PDF type lets the user pick where to create the file,
        // pre-filled with defaultFileName; the result returns through pdfPickerLauncher.
        Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/pdf"
            putExtra(Intent.EXTRA_TITLE, defaultFileName)
        }.run {
            pdfPickerLauncher.launch(this)
        }
    }

    override fun showDefaultMessage() {
        // The default texts pass through showMessage and showTitle, so their placeholders are
        // replaced the same way.
        showMessage(getString(R.string.h0))
    }

    override fun showDefaultTitle() {
        showTitle(getString(R.string.i0))
    }

    override fun openLink(uri: Uri) {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/pdf")
                // The read-URI grant lets the viewer app open the content URI.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP.or(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            startActivity(intent)
        } catch(anf: ActivityNotFoundException) {
            // When no installed app can show a PDF, an error dialog with string r0 appears
            // instead.
            showErrorDialog(getString(R.string.r0))
        }
    }

    override fun setProgressDialogVisible(enabled: Boolean) {
        when(enabled) {
            true -> showProgressDialog()
            false -> hideProgressDialog()
        }
    }

    // CCBaseFragment already declares getScreenName(), so the tracking data is a separate object.
    override fun getScreenName(): String = "DepotEro\u0308ffnen:Best\u00e4tigung"

    /**
     * The getters run on each read, so the tracked name follows getScreenName.
     */
    private val screenTrackingData = object : ICCTrackingScreenData {
        override val screenName: String get() = this@OpenProductNewCustomerConfirmationFragment.getScreenName()
        override val section: String get() = "DepotEro\u0308ffnen"
    }

    override fun showCmsContent() {
        // Fades in the content container that setActivityIndicator(true) hid.
        binding.content.fadeIn {}
    }

    /** Both parts of the CMS content have come: the content shows. */
    override fun hideLoading() = showCmsContent()

    override fun setActivityIndicator(loading: Boolean) {
        when(loading) {
            true -> {
                // Finishing loading hides only the progress view; the content stays hidden until
                // showCmsContent or hideLoading fades it in.
                binding.content.hide()
                binding.progressView.show()
            }
            else -> binding.progressView.hide()
        }
    }

    // endregion

    // region *** launchers ------------------------------------------------------------------------

    private val pdfPickerLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onPdfPicked(this, result)
    }

    // endregion

}
