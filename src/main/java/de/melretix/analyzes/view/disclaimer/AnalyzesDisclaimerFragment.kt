/*
 * Shows the disclaimer content that a presenter loads. onViewCreated binds the views, builds the
 * presenter, attaches this view and starts it with acceptDisclaimer. The presenter then drives the
 * screen through showMessage, showError, setActivityIndicator and setConfirmButtonVisible until
 * onDestroyView detaches it. A click on the confirm button is passed to the parent fragment if it
 * implements the Navigator; otherwise the click does nothing.
 */
package de.melretix.analyzes.view.disclaimer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import de.melretix.analyzes.R
import de.melretix.analyzes.contract.AnalyzesContainerContract
import de.melretix.analyzes.contract.AnalyzesDisclaimerContract
import de.melretix.analyzes.presenter.AnalyzesDisclaimerPresenter
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setVisible
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CBButton
import de.melretix.coreui.widgets.CCCustomLinkMovementMethod
import de.melretix.coreui.widgets.CCTextView
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView

/**
 * Disclaimer fragment that displays html encoded CMS content in [cmsContentText] and
 * button for confirmation in [confirmButton]. This button notifies the parent navigator.
 */
class AnalyzesDisclaimerFragment : CCBaseFragment(), AnalyzesDisclaimerContract.View {

    /**
     * Set in onViewCreated. onDestroyView reads it, so it relies on onViewCreated having run for
     * this view.
     */
    private lateinit var presenter: AnalyzesDisclaimerContract.Presenter
    private lateinit var cmsContentText: CCHtmlTextView
    private lateinit var confirmButton: CBButton
    private lateinit var errorText: CCTextView
    private lateinit var progressBar: ProgressBar

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.analyzes_disclaimer_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to the accept label when the fragment was made without newInstance or its
        // arguments lack the text.
        val confirmButtonText = arguments?.getString(ARG_BUTTON_TEXT)
            ?: getString(R.string.mediextra_disclaimer_accept)
        bindViews(view, confirmButtonText)

        // A new presenter is built for each created view, so a recreated view starts a fresh load.
        // It is attached before acceptDisclaimer so that callbacks from that call have a view.
        presenter = buildPresenter()
        presenter.attachView(this)
        presenter.acceptDisclaimer()
    }

    override fun onDestroyView() {
        // Detached so a disclaimer load still running does not call into the views going away.
        presenter.detachView()
        super.onDestroyView()
    }

    private fun bindViews(
        view: View,
        confirmButtonText: String
    ) {
        cmsContentText = view.findViewById(R.id.cms_content_text_view)
        confirmButton = view.findViewById(R.id.confirm_button)
        errorText = view.findViewById(R.id.disclaimer_error)
        progressBar = view.findViewById(R.id.progress_bar)

        confirmButton.text = confirmButtonText
        confirmButton.setOnClickListener {
            onConfirmClicked(it)
        }
    }

    private fun onConfirmClicked(view: View) {
        // The as? cast returns null when the parent is not a Navigator, and then the click does
        // nothing.
        val navigator = parentFragment as? AnalyzesContainerContract.Navigator
        navigator?.navigate()
    }

    override fun showMessage(htmlContent: String) {
        // A previous error message is hidden before the HTML is set.
        errorText.hide()
        // The custom movement method is bound to the current activity for links in the HTML.
        cmsContentText.movementMethod = CCCustomLinkMovementMethod.getInstanceForActivity(activity)
        cmsContentText.setHtml(htmlContent, false)
    }

    override fun showError(errorResponseBm: ErrorResponseBm) {
        // A null or blank description is replaced with the default form error text.
        val errorMessage = errorResponseBm.errorDescription.let {
            if (it.isNullOrBlank()) {
                getString(R.string.error_form_default_message)
            } else it
        }
        // The content view is hidden so only the error text shows.
        cmsContentText.hide()
        errorText.text = errorMessage
        errorText.show()
    }

    override fun setActivityIndicator(visible: Boolean) {
        progressBar.setVisible(visible)
    }

    override fun setConfirmButtonVisible(visible: Boolean) {
        confirmButton.setVisible(visible)
    }

    companion object {
        private const val ARG_BUTTON_TEXT = "argButtonText"
        /**
         * The button text is stored in the fragment arguments, which Android keeps when it
         * recreates the fragment.
         */
        fun newInstance(confirmButtonText: String): AnalyzesDisclaimerFragment {
            val args = Bundle()
            val fragment = AnalyzesDisclaimerFragment()
            args.putString(ARG_BUTTON_TEXT, confirmButtonText)
            fragment.arguments = args
            return fragment
        }

        /**
         * Wires the presenter to AppConfiguration, the CMS content service, and the background and
         * UI executors of AppExecutors.
         */
        private fun buildPresenter(): AnalyzesDisclaimerContract.Presenter {
            val appExecutors = AppExecutors
            return AnalyzesDisclaimerPresenter(
                AppConfiguration,
                CoreServiceFactory.getCmsContentService(),
                appExecutors.backgroundExecutor,
                appExecutors.uiExecutor
            )
        }
    }
}
