/*
 * Shows a checkable list of consents and relays user actions between a presenter and the parent
 * fragment. The view binding is inflated in createContentView and released in onDestroyView, while
 * the adapter and presenter are fields that outlive view recreation. onViewCreated attaches the
 * presenter and starts loading through onRetry. The presenter then calls back into showConsents,
 * setActivityIndicator, showEmpty and the error methods. Document links, selected consents and
 * close requests reach the parent only when it implements GtcConsentsNavigationContract.
 */
package de.melretix.gtc.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import de.melretix.R
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.databinding.GtcConsentListFragmentBinding
import de.melretix.gtc.contract.GtcConsentListContract
import de.melretix.gtc.contract.GtcConsentVm
import de.melretix.gtc.presenter.GtcConsentListPresenter
import de.melretix.gtc.view.adapter.ConsentListAdapterListener
import de.melretix.gtc.view.adapter.GtcConsentListAdapter
import de.melretix.product.factory.GtcConsentServiceFactory
import kotlinx.coroutines.Dispatchers

class GtcConsentListFragment : CCBaseFragment(), GtcConsentListContract.View,
    ConsentListAdapterListener {

    /**
     * Built once per fragment with this fragment as its listener, so document clicks and check
     * changes arrive in onConsentDocumentClicked and onConsentChecked.
     */
    private val adapter: GtcConsentListAdapter = GtcConsentListAdapter(this)

    private var binding: GtcConsentListFragmentBinding? = null

    private var presenter: GtcConsentListContract.Presenter? = null

    /**
     * Non-null only between createContentView and onDestroyView; a call outside that window
     * throws.
     */
    private fun getBinding(): GtcConsentListFragmentBinding = binding!!

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GtcConsentListFragmentBinding.inflate(inflater, container, false)
        setupViews()
        return getBinding().root
    }

    override fun showConsents(consents: List<GtcConsentVm>) {
        // Items from an earlier call are cleared before the new ones are added one by one.
        adapter.clearItems()
        consents.forEach { adapter.addItem(it) }
    }

    override fun showConsentDetails(consent: GtcConsentVm) {
        adapter.updateItem(consent)
    }

    private fun setupViews() {
        getBinding().button.setOnClickListener { onConfirmClicked() }
        getBinding().list.adapter = adapter
        getBinding().list.layoutManager = LinearLayoutManager(context)
    }

    private fun onConfirmClicked() {
        // The bottom button hands off to the presenter's loadConsents; with no presenter the click
        // does nothing.
        presenter?.loadConsents()
    }

    override fun onDestroyView() {
        // Detached before the binding is set to null, because the view callbacks read it through
        // getBinding.
        presenter?.detachView()
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created only once; if no facade was available the field stays null and creation is tried
        // again on the next onViewCreated.
        if (null == presenter) presenter = createPresenter()
        presenter?.run {
            attachView(this@GtcConsentListFragment)
            onRetry()
        }
    }

    /**
     * While loading, the content and buttons are hidden and the progress view is shown; afterwards
     * both fade back in.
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

    override fun showEmpty() {
        // showEmpty disables the button, and hideProgress is the only method here that enables it
        // again.
        getBinding().button.isEnabled = false
    }

    override fun hideProgress() {
        getBinding().button.isEnabled = true
    }

    override fun onConsentDocumentClicked(docUrl: String) {
        (parentFragment as? GtcConsentsNavigationContract)?.openUrl(docUrl)
    }

    override fun onConsentChecked(consentId: String, checked: Boolean) {
        presenter?.setConsentChecked(consentId, checked)
    }

    /**
     * Passes the list of consent strings straight to the parent's onConsentsSelected; nothing is
     * shown in this view.
     */
    override fun showErrors(consents: List<String>) {
        (parentFragment as? GtcConsentsNavigationContract)?.onConsentsSelected(consents)
    }

    override fun showError(
        errorCode: CBBasePresenter.BasicErrorCodes
    ) {
        // errorCode is not used: every error shows the same standard dialog, and its listener asks
        // the parent to close the flow.
        UiAlertUtility.showErrorDialogWithListener(
            title = getString(R.string.cb_alert_standard_head),
            message = getString(R.string.cb_alert_standard_message),
            fm = childFragmentManager
        ) {
            (parentFragment as? GtcConsentsNavigationContract)?.onCloseRequested()
        }
    }


    companion object {
        fun newInstance(): GtcConsentListFragment {
            return GtcConsentListFragment()
        }

        /**
         * Returns null when GtcConsentServiceFactory has no facade, which leaves the screen
         * without a presenter.
         */
        private fun createPresenter(): GtcConsentListContract.Presenter? {
            val facade = GtcConsentServiceFactory.getConsentsFacade()
            return if (facade != null) {
                GtcConsentListPresenter(
                    facade = facade,
                    ioDispatcher = Dispatchers.IO,
                    mainDispatcher = Dispatchers.Main,
                    configuration = AppConfiguration
                )
            } else {
                null
            }
        }
    }
}
