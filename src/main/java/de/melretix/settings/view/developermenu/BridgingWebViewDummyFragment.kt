/*
 * Developer screen that loads a bundled HTML page into a WebView with JavaScript enabled and
 * exposes its presenter to page script. Page alerts are logged through MyWebChromeClient, and
 * MyWebViewClient greets the page with the username. The presenter is rebuilt each time the
 * content view is created, detached in onDestroyView and asked to reload on every onResume. It
 * drives the screen through the contract: loadUrl opens an SCA screen with a nonce, showMessage
 * passes an OTP payload into the page, showSecurity opens a market snapshot, and showProgress
 * reports a decryption error.
 */
package de.melretix.settings.view.developermenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Toast
import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.AppExecutors
import de.melretix.interapp.sca.ScaHelper
import de.melretix.interapp.sca.ScaMessageHandler
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.otpdecryption.impl.OtpDecryptionFacadeImpl
import de.melretix.settings.R
import de.melretix.settings.contract.developermenu.BridgingWebViewDummyContract
import de.melretix.settings.presenter.developermenu.BridgingWebViewDummyPresenter
import de.melretix.snapshot.ui.CBSnapshotFragment
import org.json.JSONObject

class BridgingWebViewDummyFragment : CCBaseFragment(), BridgingWebViewDummyContract.View {

    private lateinit var presenter: BridgingWebViewDummyContract.Presenter

    private lateinit var webView : WebView

    /**
     * Despite its name this loads nothing into the WebView; it opens the cash transfer limit SCA
     * screen in the child fragment manager, tagged with this fragment's instanceId and carrying
     * the nonce.
     */
    override fun loadUrl(nonce: String) {
        ScaHelper.showScaScreen(
            childFragmentManager,
            ScaScreenType.CASH_TRANSFER_LIMIT_CHANGE,
            instanceId,
            null,
            nonce
        )
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.createContentView(inflater, container, savedInstanceState)
        activity?.title = "WebView POC"
        rootView = inflater.inflate(R.layout.fragment_developer_menu_bridging_webview_dummy,
            container, false) as ViewGroup

        webView = rootView.findViewById(R.id.dialog_webview)
        webView.loadUrl("file:///android_asset/TestJavaScriptBridging.html")
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = MyWebViewClient()
        webView.webChromeClient = MyWebChromeClient()

        // Receives the same instanceId that loadUrl gives the SCA screen, along with a background
        // and a UI executor.
        presenter = BridgingWebViewDummyPresenter(
            ScaMessageHandler,
            AuthenticationServiceFactory.getSecurityFacade(),
            OtpDecryptionFacadeImpl.instance,
            instanceId,
            AppExecutors.backgroundExecutor,
            AppExecutors.uiExecutor,
        ).apply { this.attachView(this@BridgingWebViewDummyFragment) }

        // Page script reaches the presenter under the global name AndroidInterface, so the HTML
        // must use exactly this name.
        webView.addJavascriptInterface(presenter, "AndroidInterface")
        return rootView
    }

    override fun showSecurity(snapshotBm: CBMarketSecurity) {
        val bundle = Bundle()
        bundle.putSerializable("PRIMEDATA", snapshotBm)
        // The snapshot replaces whatever is in R.id.content. Because it goes on the back stack,
        // Back returns to this screen. When the fragment is not attached, fragmentManager is null
        // and nothing happens.
        fragmentManager?.beginTransaction()
            ?.replace(R.id.content, CBSnapshotFragment.newInstance(bundle))
            ?.addToBackStack("CBSnapshotFragment")
            ?.commit()
    }

    override fun showProgress() {
        // Despite its name, this only shows a short toast about an OTP decryption error.
        Toast.makeText(context, "OTP decryption error", Toast.LENGTH_SHORT).show()
    }

    /**
     * The alert raised with the page function's result is caught and logged by MyWebChromeClient.
     */
    override fun showMessage(otpPayload: String) {
        // Quote the payload as a JavaScript string literal so it cannot break out of the call
        webView.loadUrl("javascript:alert(successfulTanRetrieve(${JSONObject.quote(otpPayload)}))")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        presenter.onReloadRequested()
    }
}
