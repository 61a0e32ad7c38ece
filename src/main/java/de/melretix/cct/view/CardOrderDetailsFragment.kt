/*
 * Shows a modal window with the details of one card order and a button that opens the secure chat,
 * enabled by a chat availability check. newInstance puts the order summary into the fragment
 * arguments, and populateSummary reads it back once the view is inflated. The presenter is created
 * and attached in onViewCreated, after onCreateView has wired the views. The check is started in
 * onResume and stopped in onPause and before the chat opens. The presenter answers through the
 * ContactInformationContract.View callbacks, which switch the chat container, the availability
 * text and the start button.
 */
package de.melretix.cct.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.R
import de.melretix.contact.contract.ContactInformationContract
import de.melretix.contact.presenter.ContactInformationPresenter
import de.melretix.core.CCConfigBase
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.session.timer.CoroutineCountdownTimer
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.show
import de.melretix.databinding.CctCardOrderDetailsFragmentBinding
import de.melretix.gpay.presenter.model.CardOrderSummaryVm
import de.melretix.module.digitalexp.securechat.factory.DigitalExpServicesFactory
import de.melretix.securechat.SecureChatHandler

class CardOrderDetailsFragment : CCModalWindowFragment(),
    ContactInformationContract.View {

    companion object {
        private const val ARG_CARD_ORDER_SUMMARY = "ARG_CARD_ORDER_SUMMARY"

        /**
         * The summary goes into the arguments Bundle rather than a field, because the framework
         * restores fragment arguments when it recreates the fragment.
         */
        fun newInstance(orderSummary: CardOrderSummaryVm): CardOrderDetailsFragment {
            val arguments = Bundle()
            arguments.putParcelable(ARG_CARD_ORDER_SUMMARY, orderSummary)

            val fragment = CardOrderDetailsFragment()
            fragment.arguments = arguments
            return fragment
        }

        /**
         * A new presenter is built on each call from factory-provided services and a countdown
         * timer. It gets separate background and UI executors.
         */
        private fun createPresenter(): ContactInformationContract.Presenter {
            val coroutineCountdownTimer = CoroutineCountdownTimer(
                "de.melretix.chatAvailabilityCheck", 120000L
            )
            return ContactInformationPresenter(
                DigitalExpServicesFactory.secureChatFacade,
                CoreServiceFactory.getCmsContentService(),
                coroutineCountdownTimer,
                CCConfigBase.isTablet,
                AppConfiguration.businessLine,
                AppExecutors.backgroundExecutor,
                AppExecutors.uiExecutor
            )
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: CctCardOrderDetailsFragmentBinding? = null
    private var presenter: ContactInformationContract.Presenter? = null

    /**
     * Throws if called while binding is null. Any view callback arriving after onDestroyView would
     * therefore crash.
     */
    private fun getBinding() = binding!!

    private fun initializeViews() {
        configureTitleBar()

        getBinding().buttonStartChat.setOnSafeClickListener {
            startChat()
        }

        populateSummary()
    }

    private fun populateSummary() {
        // If the argument is missing, the description keeps whatever text the layout defines.
        val summary: CardOrderSummaryVm? = arguments?.getParcelable(ARG_CARD_ORDER_SUMMARY)
        if (summary != null) {
            // The format string takes two arguments in this order: the order date, then the order
            // date-time.
            val description = getString(
                R.string.c_c_ORDER_DETAILS_description,
                summary.orderDate, summary.orderDateTime
            )
            getBinding().descriptionText.text = description
        }
    }

    private fun startChat() {
        // The availability check is restarted once the chat dialog goes away
        SecureChatHandler.maximize({ presenter?.startChatCheck() }, false)
        // The check is stopped only after the maximize call has been given the callback that
        // restarts it.
        presenter?.stopChatCheck()
        // The return value is ignored. The call is made for the dismiss it performs.
        isBackBlocked()
    }

    private fun configureTitleBar() {
        getBinding().layoutHeader.titleText.setText(R.string.c_c_ORDER_DETAILS_title)
        getBinding().layoutHeader.backButton.hide()
        getBinding().layoutHeader.closeButton.setOnSafeClickListener {
            dismiss()
        }
    }

    /***************************************
     * [CCModalWindowFragment]
     **************************************/

    override fun isBackBlocked(): Boolean {
        // Back always closes this window, then the base class decides the result.
        dismiss()
        return super.isBackBlocked()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = CctCardOrderDetailsFragmentBinding.inflate(inflater, container, false)
        initializeViews()
        return getBinding().root
    }

    override fun onDestroyView() {
        // The presenter is detached while the binding still exists. Binding is only nulled after
        // the base cleanup.
        presenter?.detachView()
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        presenter?.stopChatCheck()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, pairing with the stop in onPause so the check only runs while the
        // fragment is in the foreground.
        startChatAvailabilityCheck()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The field lives with the fragment instance, so a recreated view reuses the existing
        // presenter instead of building a new one.
        if (presenter == null) {
            presenter = createPresenter()
        }
        presenter?.attachView(this)
    }

    private fun startChatAvailabilityCheck() {
        // The button stays disabled and loading until a callback arrives. showChatAvailabilityText
        // or showAvailabilityTextError stops the spinner, and only showChatAvailable re-enables
        // the button.
        getBinding().htmlText.text = ""
        getBinding().buttonStartChat.isEnabled = false
        getBinding().buttonStartChat.startLoading()
        presenter?.startChatCheck()
    }

    /***************************************
     * [ContactInformationContract.View]
     **************************************/

    override fun showChatLoading() {
        getBinding().chatContainer.show()
    }

    override fun showChatNotBusinessLine() {
        getBinding().chatContainer.hide()
    }

    override fun showChatAvailabilityText(text: String) {
        getBinding().htmlText.setHtmlWithoutWhitespaces(text)
        // This ends the spinner but leaves the enabled state to showChatAvailable or
        // showChatUnavailable.
        getBinding().buttonStartChat.stopLoading()
    }

    override fun showAvailabilityTextError() {
        getBinding().htmlText.setText(R.string.c_c_chat_loadingError)
        getBinding().buttonStartChat.stopLoading()
    }

    override fun showChatUnavailable() {
        getBinding().buttonStartChat.isEnabled = false
    }

    override fun showChatAvailable() {
        getBinding().buttonStartChat.isEnabled = true
    }
}
