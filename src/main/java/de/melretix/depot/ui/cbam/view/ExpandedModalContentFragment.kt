/*
 * Shows the web content for an expanded navigation request inside a JS bridge fragment. The page
 * address is the url of the JsBridgeExpandedNavigationData stored under expandData in the
 * arguments, turned into a full address by getWemoUrl. The presenter is built in onAttach from the
 * same factories the details screen uses. Reload and close requests are ignored.
 */
package de.melretix.depot.ui.cbam.view

import android.content.Context
import android.os.Bundle
import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.coreui.webview.JsBridgeFragment
import de.melretix.coreui.webview.WebViewUtils
import de.melretix.coreui.webview.model.JsBridgeExpandedNavigationData
import de.melretix.coreui.webview.getWemoUrl
import de.melretix.depot.ui.cbam.contract.ExpandedModalContentContract
import de.melretix.depot.ui.cbam.presenter.ExpandedModalContentPresenter
import de.melretix.factory.ServiceFactory
import kotlinx.coroutines.Dispatchers

class ExpandedModalContentFragment : JsBridgeFragment(), ExpandedModalContentContract.View {

    /**
     * Lateinit and set in onAttach, so it must not be read before the fragment is attached.
     */
    override lateinit var presenter: ExpandedModalContentContract.Presenter

    override val contentUrl: String
        get() {
            // Missing arguments or a missing parcelable pass a null url to getWemoUrl.
            val expandData = arguments?.getParcelable<JsBridgeExpandedNavigationData>("expandData")?.url
            return getWemoUrl(expandData)
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter = createPresenter(context)
    }

    override fun onReloadRequested() {
        // no reload
    }

    override fun onCloseRequested() {
        // no closing
    }

    companion object {
        private val tag = ExpandedModalContentFragment::class.java.simpleName

        /**
         * Uses the context only to decide the bridge flag from the web view's user agent support.
         */
        private fun createPresenter(context: Context):
                ExpandedModalContentPresenter =
            ExpandedModalContentPresenter(
                manager = AuthenticationServiceFactory.getRestSessionManager(),
                consentServices = ServiceFactory.getPrivacyConsentServices(),
                preferenceStorage = CoreServiceFactory.getPreferenceStorage(),
                isJsBridgeEnabled = WebViewUtils.isUserAgentSupported(context),
                ioDispatcher = Dispatchers.IO,
                mainDispatcher = Dispatchers.Main
            )

        /**
         * The arguments may be null, and contentUrl then passes a null url on; to load a page,
         * callers pass a bundle holding expandData.
         */
        @JvmStatic
        fun newInstance(arguments: Bundle?): ExpandedModalContentFragment {
            val fragment = ExpandedModalContentFragment()
            fragment.arguments = arguments
            return fragment
        }

    }
}
