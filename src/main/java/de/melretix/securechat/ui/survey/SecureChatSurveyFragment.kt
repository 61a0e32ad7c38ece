/*
 * Shows a post-chat rating survey and lets the user open the chat transcript as a PDF. newInstance
 * packs the token, session id and two flags into the arguments. createContentView builds a
 * presenter, attaches this view and unpacks those arguments, then either keeps the rating visible
 * or asks the presenter to skip the survey at once. The presenter answers through
 * showSurveyMessage, which fills the text and hides the progress bar, and through
 * showSurveyClosed, which notifies whichever host implements OnSurveyCloseListener. The presenter
 * is attached in createContentView and detached in onDestroyView, matching the lifetime of the
 * binding.
 */
package de.melretix.securechat.ui.survey

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import de.melretix.R
import de.melretix.core.CBLoginCredentials
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.logging.CCLogger
import de.melretix.core.pdfdownload.FileDownloadType
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.databinding.SecurechatSurveyFragmentBinding
import de.melretix.module.digitalexp.securechat.factory.DigitalExpServicesFactory
import de.melretix.securechat.contract.SecureChatSurveyContract
import de.melretix.securechat.presenter.SecureChatSurveyPresenter
import de.melretix.widgets.pdfviewer.CustomPdfViewer

class SecureChatSurveyFragment : CCBaseFragment(), SecureChatSurveyContract.View {

    /**
     * Interface to notify the parent fragment or activity in case of the survey being closed
     */
    interface OnSurveyCloseListener {
        /**
         * Called when the survey was closed
         */
        fun onSurveyClosed()
    }

    private var binding: SecurechatSurveyFragmentBinding? = null
    /**
     * Non-null accessor for binding, valid only between inflation in createContentView and
     * onDestroyView, which nulls binding. Any use outside that window throws a
     * NullPointerException.
     */
    private val getBinding get() = binding!!

    private lateinit var presenter: SecureChatSurveyContract.Presenter

    companion object {
        /**
         * Both strings may be null, and createContentView turns null into an empty string, which
         * then counts as missing. For example, newInstance("t", null, true, false) gives an empty
         * chatSessionId, so the survey is skipped.
         */
        fun newInstance(
            accessToken: String?,
            chatSessionId: String?,
            showSurveyFlag: Boolean,
            sowPdfDownload: Boolean
        ): SecureChatSurveyFragment {
            return SecureChatSurveyFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ACCESS_TOKEN, accessToken)
                    putString(ARG_CHAT_SESSION_ID, chatSessionId)
                    putBoolean(ARG_SURVEY_FLAG, showSurveyFlag)
                    putBoolean(ARG_SOW_PDF_DOWNLOAD, sowPdfDownload)
                }
            }
        }

        /**
         * Builds a new presenter on each call from the shared service factories, the production
         * flag, and the background and UI executors from AppExecutors.
         */
        private fun createPresenter(): SecureChatSurveyContract.Presenter =
            SecureChatSurveyPresenter(
                cmsService = CoreServiceFactory.getCmsContentService(),
                chatServices = DigitalExpServicesFactory.secureChatFacade,
                isProduction = AppConfiguration.isProductionEnvironment,
                backgroundExecutor = AppExecutors.backgroundExecutor,
                viewExecutor = AppExecutors.uiExecutor
            )
    }

    /**
     * These are filled from the arguments in createContentView and reused by the button listeners
     * and submitSurvey. An empty string stands for a missing argument.
     */
    private var chatSessionId = ""
    private var accessToken = ""
    private var showSurvey: Boolean = false

    /**
     * Inflates and creates the survey view.
     *
     * @param inflater  - to inflate the layout
     * @param container - parent used for the layout parameters
     * @return - the inflated view
     */
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SecurechatSurveyFragmentBinding.inflate(inflater, container, false)
        // A fresh presenter is made on every view creation and attached before resetSurvey can
        // call skipSurvey on it.
        presenter = createPresenter()
        presenter.attachView(this)

        //Unpack arguments
        val showSurveyFlag: Boolean = requireArguments().getBoolean(ARG_SURVEY_FLAG, false)
        chatSessionId = requireArguments().getString(ARG_CHAT_SESSION_ID).orEmpty()
        accessToken = requireArguments().getString(ARG_ACCESS_TOKEN).orEmpty()
        if (requireArguments().getBoolean(ARG_SOW_PDF_DOWNLOAD, true)) {
            getBinding.firstButton.visibility = View.GONE
        }

        CCLogger.debug(
            TAG,
            "showSurveyFlag:$showSurveyFlag chatSessionId: $chatSessionId accessToken present:${accessToken.isNotEmpty()}"
        )
        // The rating survey is shown only if the flag is set and both the token and the session id
        // are non-empty. For example, flag true with an empty token still leads to resetSurvey.
        showSurvey =
            showSurveyFlag && !chatSessionId.isNullOrEmpty() && !accessToken.isNullOrEmpty()
        if (!showSurvey) {
            resetSurvey()
        }

        getBinding.apply {
            firstButton.setOnClickListener {
                // With an empty token or session id the tap does nothing, so the PDF viewer is
                // never started without both values.
                if (!accessToken.isNullOrEmpty() && !chatSessionId.isNullOrEmpty()) {
                    openPdfViewer(accessToken, chatSessionId)
                }
            }
            secondButton.setOnClickListener { submitSurvey() }
        }

        return getBinding.root
    }

    /**
     * This fragment never requires a login.
     */
    override fun requiresLogin(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches after the base class has handled the view teardown and before binding is
        // nulled, pairing with attachView in createContentView.
        presenter.detachView()
        binding = null
    }

    private fun hideDescriptionProgress() {
        getBinding.progressSurveyDescription.hide()
    }

    private fun showProgressBar() {
        getBinding.progressSurveyDescription.show()
    }

    override fun showSurveyClosed() {
        // The parent fragment takes priority over the hosting activity. If neither implements
        // OnSurveyCloseListener, the close is dropped without notice.
        val listener = when {
            parentFragment is OnSurveyCloseListener -> parentFragment as OnSurveyCloseListener
            activity is OnSurveyCloseListener -> activity as OnSurveyCloseListener
            else -> null
        }
        listener?.onSurveyClosed()
    }

    override fun showSurveyMessage(message: String) {
        hideDescriptionProgress()

        // An empty message from the presenter shows the generic failure string instead of blank
        // HTML.
        if (message.isNotEmpty()) {
            getBinding.htmlTextView.setHtml(message, false)
        } else {
            getBinding.htmlTextView.setText(R.string.securechat_survey_fail)
        }
    }

    private fun submitSurvey() {
        // Sends the device id, or an empty string when it is null, as bingId, together with the
        // rating bar's current value.
        presenter.submitSurvey(
            accessToken = accessToken,
            chatSessionId = chatSessionId,
            bingId = CBLoginCredentials.deviceId.orEmpty(),
            score = getBinding.ratingBar.ratedValue
        )
    }

    private fun resetSurvey() {
        //Without a valid survey the rating is hidden and the survey is skipped
        getBinding.htmlTextView.text = ""
        getBinding.ratingBar.visibility = View.GONE
        // The progress indicator stays visible until showSurveyMessage hides it.
        showProgressBar()
        presenter.skipSurvey()
    }

    private fun openPdfViewer(accessToken: String?, chatSessionId: String?) {
        val bundle = Bundle()
        // Passes the download type, both credentials and the RESULT_BACK flag as extras to
        // CustomPdfViewer. The viewer is started for a result under REQUEST_VIEW_CHAT_PDF.
        bundle.putString("pdfDownloadType", FileDownloadType.CHAT_CONVERSATION.toString())
        bundle.putString("accessToken", accessToken)
        bundle.putString("chatSessionId", chatSessionId)
        bundle.putBoolean("RESULT_BACK", true)

        val intent = Intent(activity, CustomPdfViewer::class.java)
        intent.putExtras(bundle)

        startActivityForResult(intent, REQUEST_VIEW_CHAT_PDF)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Only a cancelled result for the PDF request shows the error dialog. RESULT_OK and
            // any other request code fall through with no action.
            requestCode == REQUEST_VIEW_CHAT_PDF && resultCode == Activity.RESULT_CANCELED -> {
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.securechat_pdf_error_title)
                    .setMessage(R.string.securechat_pdf_download_error_subject)
                    .setPositiveButton(R.string.common_ok, null)
                    .show()
            }
        }
    }

}

/**
 * These argument keys are shared by newInstance and createContentView. Changing one side without
 * the other means the value is read back as its default.
 */
private const val ARG_CHAT_SESSION_ID = "argChatSessionId"
private const val ARG_ACCESS_TOKEN = "argAccessToken"
private const val ARG_SURVEY_FLAG = "argSurveyFlag"
//Configuration to control PDF download button
private const val ARG_SOW_PDF_DOWNLOAD = "argSowPdfDownload"
/**
 * onActivityResult matches this request code to recognise the PDF viewer's result.
 */
private const val REQUEST_VIEW_CHAT_PDF = 501
private const val TAG = "SecureChatSurveyFragment"
