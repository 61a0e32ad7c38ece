/*
 * Shows the promotional step of the consent flow: HTML text loaded by a presenter, an image and
 * two buttons. createContentView inflates the binding and wires the buttons. onViewCreated then
 * creates the presenter once, attaches this view and requests the content through onPromoClicked.
 * The presenter drives setActivityIndicator, showPromoUrl and showError, while skip and confirm
 * clicks go to the parent fragment as close or next-step requests.
 */
package de.melretix.gtc.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.R
import de.melretix.core.CCConfigBase
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.databinding.GtcConsentPromoFragmentBinding
import de.melretix.gtc.contract.GtcConsentPromoContract
import de.melretix.gtc.presenter.GtcConsentPromoPresenter
import de.melretix.product.factory.GtcConsentServiceFactory
import kotlinx.coroutines.Dispatchers

class GtcConsentPromoFragment : CCBaseFragment(), GtcConsentPromoContract.View {

    private var binding: GtcConsentPromoFragmentBinding? = null

    /**
     * Kept across view recreation; it stays null when no consents facade exists, and then no
     * content is requested.
     */
    private var presenter: GtcConsentPromoContract.Presenter? = null

    /**
     * Throws if called before createContentView has assigned the binding.
     */
    private fun getBinding(): GtcConsentPromoFragmentBinding = binding!!

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GtcConsentPromoFragmentBinding.inflate(inflater, container, false)
        setupViews()
        return getBinding().root
    }

    override fun showPromoUrl(html: String) {
        // The presenter's string goes straight into htmlTextView.setHtml, with false as the second
        // argument.
        getBinding().htmlTextView.setHtml(html, false)
    }

    private fun setupViews() {
        // The skip button closes the window. The confirm button advances to the next
        // step.
        getBinding().skipButton.setOnClickListener(::onSkipClicked)
        getBinding().confirmButton.setOnClickListener(::onConfirmClicked)

        // The image depends only on whether the device is a tablet.
        if (CCConfigBase.isTablet)
            getBinding().imageView.setImageResource(R.drawable.gtc_museum)
        else
            getBinding().imageView.setImageResource(R.drawable.gtc_notification)
    }

    /**
     * Both click handlers do nothing when the parent does not implement
     * GtcConsentsNavigationContract.
     */
    private fun onSkipClicked(view: View) {
        (parentFragment as? GtcConsentsNavigationContract)?.onCloseRequested()
    }

    private fun onConfirmClicked(view: View) {
        (parentFragment as? GtcConsentsNavigationContract)?.onNextStep()
    }

    override fun onDestroyView() {
        // Detached before super.onDestroyView, while the binding is still set.
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created only once per fragment instance; a null result is tried again on each
        // onViewCreated.
        if (null == presenter) presenter = createPresenter()
        presenter?.run {
            attachView(this@GtcConsentPromoFragment)
            onPromoClicked()
        }
    }

    /**
     * Hides the scroll content and buttons while loading and fades them back in when loading ends.
     */
    override fun setActivityIndicator(show: Boolean) {
        if (show) {
            getBinding().promoScrollView.hide()
            getBinding().buttonLayout.hide()
            getBinding().promoProgress.show()
        } else {
            getBinding().promoScrollView.fadeIn { }
            getBinding().buttonLayout.fadeIn { }
            getBinding().promoProgress.hide()
        }
    }


    override fun showError(errorCode: CBBasePresenter.BasicErrorCodes) {
        // The error code is ignored: the standard title and message are shown, and the dialog's
        // listener asks the parent to close the flow.
        UiAlertUtility.showErrorDialogWithListener(
            title = getString(R.string.cb_alert_standard_head),
            message = getString(R.string.cb_alert_standard_message),
            fm = childFragmentManager
        ) {
            (parentFragment as? GtcConsentsNavigationContract)?.onCloseRequested()
        }
    }

    companion object {
        fun newInstance(): GtcConsentPromoFragment {
            return GtcConsentPromoFragment()
        }

        /**
         * Unlike the list screen's presenter, this one is built without AppConfiguration.
         */
        private fun createPresenter(): GtcConsentPromoContract.Presenter? {
            val facade = GtcConsentServiceFactory.getConsentsFacade()

            return if (facade != null) {
                GtcConsentPromoPresenter(
                    facade = facade,
                    ioDispatcher = Dispatchers.IO,
                    mainDispatcher = Dispatchers.Main
                )
            } else {
                null
            }
        }
    }
}
