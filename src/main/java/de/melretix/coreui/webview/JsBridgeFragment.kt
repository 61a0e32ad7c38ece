/*
 * Base class for screens that show bridged web content and hand web events to a presenter.
 * createContentView inflates the layout, attaches this fragment as the presenter's view and starts
 * presenting; the presenter then calls back into the JsBridgeContract.View methods here, such as
 * loadWebContent, the dialogs, the loading indicator and navigation. Subclasses supply the URL and
 * decide what reload and close mean. onDestroyView detaches the presenter and drops the binding
 * and the stored dialog, and onDestroy tells the presenter to finish.
 */
package de.melretix.coreui.webview

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.databinding.BaseWebViewFragmentBinding
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.coreui.webview.contract.JsBridgeContract
import de.melretix.coreui.webview.model.CostDocumentInfo
import de.melretix.coreui.webview.model.JsBridgeExpandedNavigationData
import de.melretix.coreui.webview.model.JsBridgeFunnelNavigationData
import de.melretix.coreui.webview.model.JsBridgeOrderMaskData
import de.melretix.coreui.webview.model.JsBridgeSecurityIdentificationData
import de.melretix.coreui.webview.model.WebUrlNavigationData

/**
 * base fragment to hold js bridged web view content
 */
abstract class JsBridgeFragment : CCBaseFragment(), JsBridgeContract.View {

    private var binding: de.melretix.coreui.databinding.BaseWebViewFragmentBinding? = null
    /**
     * Only showReloadDialog stores a dialog here. Both showErrorDialog and showReloadDialog skip building a new
     * one while this one is showing.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Throws if read outside the window between createContentView and onDestroyView.
     */
    protected val requireBinding: de.melretix.coreui.databinding.BaseWebViewFragmentBinding
        get() = binding!!

    /**
     * Loaded into the web content by loadWebContent.
     */
    abstract val contentUrl: String

    /**
     * Called when the user presses the reload dialog's button.
     */
    abstract fun onReloadRequested()

    /**
     * Called after either button of the clear-web-data dialog is pressed.
     */
    abstract fun onCloseRequested()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BaseWebViewFragmentBinding.inflate(inflater, container, false)
        // Adjust-resize makes the window shrink for the soft keyboard instead of letting the
        // keyboard cover the content.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // The view is attached before startPresenting, so callbacks made while presenting reach
        // this fragment.
        presenter.attachView(this)
        presenter.startPresenting()
        return requireBinding.root
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The dialog is dismissed here so it does not outlive the view it belongs to.
        alertDialog?.dismiss()
        alertDialog = null
        binding = null
        // The presenter is only detached here; it is destroyed in onDestroy, so it survives a
        // recreation of the view.
        presenter.detachView()
        super.onDestroyView()
    }

    /**
     * Registers the presenter both as the JavaScript interface named Android and as the events
     * listener, and tells the web view to handle its own loading state and hide the content while
     * loading.
     */
    override fun loadWebContent() {
        requireBinding.webContent.loadUrl(contentUrl)
        requireBinding.webContent.addJsInterface(presenter, "Android")

        requireBinding.webContent.hasCustomLoadingHandling = true
        requireBinding.webContent.hideWebContentOnLoading = true
        requireBinding.webContent.eventsListener = presenter
    }

    override fun showQrTanScreen(nonce: String?, qrPayload: String?) {
        super.showQrTanScreen(nonce, qrPayload)
    }

    /**
     * This override and the similar one-line ones below only delegate to the inherited
     * implementations.
     */
    override fun showOtpTanScreen(nonce: String?) = super.showOtpTanScreen(nonce)

    override fun showSavingsPlanOverview(depotNo: String) = super.showSavingsPlanOverview(depotNo)

    override fun evaluateJavaScript(js: String) = super.evaluateJavaScript(js)

    override fun updateTitle(title: String) = super.updateTitle(title)

    override fun showPortfolioOverview(depotNo: String) {
        super.showPortfolioOverview(depotNo)
    }

    /**
     * Shows a retry or cancel error dialog. Retry starts the presenter again, and cancel replaces the
     * web content with the fallback text. The dialog is not cancelable, so one of the two buttons
     * must be chosen.
     */
    override fun showErrorDialog() {
        if (alertDialog == null || !alertDialog!!.isShowing) {
            AlertDialog.Builder(requireContext()).apply {
                setMessage(getString(de.melretix.coreui.R.string.web_view_error_dialog_message))
                setPositiveButton(getString(de.melretix.coreui.R.string.retry)) { dialog, _ ->
                    dialog.dismiss()
                    // Retry calls startPresenting again, the same call made in createContentView.
                    presenter.startPresenting()
                }
                setNegativeButton(getString(de.melretix.coreui.R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                    showFallbackMessage()
                }
            }.create().also {
                it.setCancelable(false)
                it.show()
            }
        }
    }

    open fun showFallbackMessage() {
        requireBinding.tvFallbackMessage.show()
        requireBinding.webContent.hide()
        requireBinding.tvFallbackMessage.text = getString(de.melretix.coreui.R.string.web_view_fallback_message)
    }

    /**
     * Unlike the other dialogs, this one is not tracked in alertDialog, so it is shown on every
     * call. Both buttons end by calling onCloseRequested; only confirm first clears stored web
     * data through WebViewUtils.
     */
    override fun showClearWebDataDialog() {
        AlertDialog.Builder(requireContext()).apply {
            setTitle(de.melretix.coreui.R.string.clear_web_data_title)
            setMessage(getString(de.melretix.coreui.R.string.clear_web_data_message))

            setPositiveButton(getString(de.melretix.coreui.R.string.clear_web_data_confirm)) { dialog, _ ->
                dialog.dismiss()
                WebViewUtils.clearWebViewData(requireContext())
                onCloseRequested()
            }
            setNegativeButton(getString(de.melretix.coreui.R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
                onCloseRequested()
            }
        }.create().also {
            it.setCancelable(false)
            it.show()
        }
    }

    override fun hideLoading() {
        super.hideLoading()
    }

    override fun showRetry() {
        super.showRetry()
    }

    /**
     * Stores the dialog in alertDialog, so a second call while it is showing, or a showErrorDialog
     * call in that time, does nothing. It has a single button and cannot be cancelled, so the only
     * way out is onReloadRequested.
     */
    override fun showReloadDialog() {
        if (alertDialog == null || !alertDialog!!.isShowing) {
            AlertDialog.Builder(requireContext()).apply {
                setMessage(getString(de.melretix.coreui.R.string.web_view_reload_dialog_message))
                setPositiveButton(getString(de.melretix.coreui.R.string.reload)) { dialog, _ ->
                    dialog.dismiss()
                    onReloadRequested()
                }
            }.create()
                .also {
                    alertDialog = it
                    it.setCancelable(false)
                    it.show()
                }
        }
    }

    /**
     * True switches the web view to its loading state; false switches it back to the content.
     */
    override fun setActivityIndicator(active: Boolean) {
        if (active) requireBinding.webContent.showLoading()
        else requireBinding.webContent.showContent()
    }

    /**
     * With useSystemBrowser true the URL goes to CoreUiUtility.openUrlInApp; with false an
     * activity is launched for it through navigationHelper. A null url, or a null navigationHelper
     * in the second case, means nothing happens.
     */
    override fun openWebUrl(data: WebUrlNavigationData) {
        val url = data.url
        if (data.useSystemBrowser)
            url?.let { CoreUiUtility.openUrlInApp(it) }
        else
            url?.let {
                navigationHelper?.launchActivity(
                    activity, it
                )
            }
    }

    override fun openFunnel(data: JsBridgeFunnelNavigationData) = super.openFunnel(data)

    override fun openOrderMask(data: JsBridgeOrderMaskData) = super.openOrderMask(data)

    override fun openExpandedNavigation(data: JsBridgeExpandedNavigationData) = super.openExpandedNavigation(data)

    override fun showCostDocument(info: CostDocumentInfo) = super.showCostDocument(info)

    override fun showSecurityDetails(data: JsBridgeSecurityIdentificationData?) = super.showSecurityDetails(data)

    override fun showSecurityIdentification(data: JsBridgeSecurityIdentificationData?) = super.showSecurityIdentification(data)
}
