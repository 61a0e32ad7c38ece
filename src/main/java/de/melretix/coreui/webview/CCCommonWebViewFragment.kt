/*
 * Shows a web page in a WebView with back, forward and cancel buttons and one text line for the
 * title. onCreate reads the page URL and an optional title from the arguments bundle and registers
 * a connectivity observer, which onDestroy unregisters. onCreateView then inflates the layout,
 * configures the WebView and loads the URL if the network check passes. MyWebViewClient reports
 * navigation back into the fragment, which refreshes the title text and the enabled state of the
 * back and forward buttons. Pausing and cancelling both go through pauseWebView, which briefly
 * routes an empty URL through setContentUrl.
 */
package de.melretix.coreui.webview

import android.annotation.SuppressLint
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import de.melretix.core.connectivity.CCNetworkUtil
import de.melretix.core.connectivity.ConnectivityObserver
import de.melretix.core.logging.CCLogger
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.tintImage
import java.lang.reflect.InvocationTargetException

/**
 * common fragment to show web contents
 */
@SuppressLint("SetJavaScriptEnabled")
class CCCommonWebViewFragment : Fragment() {

    companion object {
        private val TAG: String = CCCommonWebViewFragment::class.java.name

        @JvmStatic
        fun newInstance(arguments: android.os.Bundle?): CCCommonWebViewFragment {
            return CCCommonWebViewFragment().apply {
                this.arguments = arguments
            }
        }
    }

    private val navigationListener: View.OnClickListener = NavigationListener()

    private var binding: de.melretix.coreui.databinding.CcCommonWebviewLayoutBinding? = null
    /**
     * The empty start value is overwritten in onCreate with the argument value, which is null when
     * the key is missing; loadContentUrl then loads nothing.
     */
    private var contentUrl: String? = ""
    /**
     * Null means no fixed title was passed, so the page title and the default title are used
     * instead; a non-null value stops the web client from touching the title line.
     */
    private var headerText: String? = null
    private var connectivityObserver: ConnectivityObserver? = null

    /**
     * Valid only between onCreateView and onDestroyView; read outside that window it throws a
     * NullPointerException.
     */
    private val requireBinding: de.melretix.coreui.databinding.CcCommonWebviewLayoutBinding
        get() = binding!!

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        contentUrl = requireArguments().getString("GENERIC_WEB_CONTENTURL")
        headerText = requireArguments().getString("GENERIC_WEB_HEADER_STRING")
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        contentUrl = requireArguments().getString("GENERIC_WEB_CONTENTURL")
        headerText = requireArguments().getString("GENERIC_WEB_HEADER_STRING")

        // Registered here and unregistered in onDestroy, so it lives for the whole fragment and
        // not only for its view.
        connectivityObserver = ConnectivityObserver(requireContext()).apply { register() }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = de.melretix.coreui.databinding.CcCommonWebviewLayoutBinding.inflate(inflater, container, false)
        setupViews()
        return requireBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        connectivityObserver?.unregister()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        pauseWebView()
    }

    override fun onResume() {
        super.onResume()
        // A safe call is used because the binding can be null when no view exists.
        binding?.webView?.onResume()
    }

    private inner class MyWebViewClient : WebViewClient() {

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // the request is cancelled here
            handler.cancel()
        }

        override fun onPageFinished(webview: WebView, url: String) {
            // A page can finish loading after onDestroyView has cleared the binding; returning
            // early avoids a crash in requireBinding.
            if (binding == null) return
            // The title line follows the page's own title only when no title came in through the
            // arguments.
            if (headerText == null) {
                setHeader(requireBinding.webView.title)
            }
            setLoadingState(false)
            super.onPageFinished(webview, url)
        }

        /**
         * Returning false lets the WebView load the URL itself; with no fixed title, the default
         * title is shown while the new page loads.
         */
        override fun shouldOverrideUrlLoading(webview: WebView, url: String): Boolean {
            if (headerText == null) {
                setLoadingState(true)
            }
            return false
        }

    }

    /**
     * Runs on each view creation. It tints the three buttons, wires them to the one shared
     * listener and installs the web client and settings before starting the load, so the first
     * page already uses them.
     */
    private fun setupViews() {
        requireBinding.apply {
            ccCommonWebviewFooterBackBtn.tintImage(ContextCompat.getColor(
                requireContext(),
                de.melretix.coreui.R.color.web_view_icon_tint
            ))
            ccCommonWebviewFooterForwardBtn.tintImage(ContextCompat.getColor(
                requireContext(),
                de.melretix.coreui.R.color.web_view_icon_tint
            ))
            ccCommonWebviewHeaderCancelBtn.tintImage(ContextCompat.getColor(
                requireContext(),
                de.melretix.coreui.R.color.web_view_icon_tint
            ))
            progressBar.visibility = View.GONE
            ccCommonWebviewFooterForwardBtn.setOnClickListener(navigationListener)
            ccCommonWebviewFooterBackBtn.setOnClickListener(navigationListener)
            ccCommonWebviewHeaderCancelBtn.setOnClickListener(navigationListener)
            webView.webViewClient = MyWebViewClient()

            // Pinch zoom stays on while the on-screen zoom buttons are hidden.
            val webSettings: WebSettings = binding!!.webView.settings
            webSettings.builtInZoomControls = true
            webSettings.displayZoomControls = false
            webSettings.setSupportZoom(true)

            webSettings.javaScriptEnabled = true
            webSettings.javaScriptCanOpenWindowsAutomatically = true
            webSettings.allowFileAccess = true
            webSettings.domStorageEnabled = true
            // Wide viewport together with overview mode lays the page out at its own width and
            // zooms out to fit the screen.
            webSettings.useWideViewPort = true
            webSettings.loadWithOverviewMode = true

            if (headerText == null) {
                showDefaultHeader()
            }

            loadContentUrl()
        }
    }

    /**
     * Called with true when a navigation starts and with false when a page finishes; both cases
     * refresh the back and forward buttons from the WebView history.
     */
    private fun setLoadingState(loading: Boolean) {
        if (loading) showDefaultHeader()
        updateNavigationButtons()
    }

    private fun showDefaultHeader() { setHeader(getString(de.melretix.coreui.R.string.web_view_default_title)) }


    /**
     * Stores contentUrl and calls setContentUrl with an empty string, which runs loadContentUrl,
     * then restores the stored value so a later load uses the original URL. WebView.onPause is
     * then called by reflection, and any reflection failure is logged and swallowed, so this
     * method does not throw for those errors.
     */
    private fun pauseWebView() {
        try {
            val url = contentUrl
            this.setContentUrl("")
            contentUrl = url
            Class.forName("android.webkit.WebView").getMethod("onPause", *arrayOfNulls(0)).invoke(requireBinding.webView, *arrayOfNulls(0))
        } catch (e: ClassNotFoundException) {
            CCLogger.error(TAG, e.message, e)
        } catch (e: NoSuchMethodException) {
            CCLogger.error(TAG, e.message, e)
        } catch (e: InvocationTargetException) {
            CCLogger.error(TAG, e.message, e)
        } catch (e: IllegalAccessException) {
            CCLogger.error(TAG, e.message, e)
        }
    }

    /**
     * Without a network the title is cleared, a toast is shown and no load is attempted. Otherwise
     * a null URL skips the load, but the title and the buttons are still updated.
     */
    private fun loadContentUrl() {
        when {
            !CCNetworkUtil.checkNetworkConnected() -> {
                setHeader("")
                UiAlertUtility.showToastMessage(getString(de.melretix.coreui.R.string.no_network_connection), true)
            }
            else -> {
                contentUrl?.let {
                    requireBinding.webView.loadUrl(it)
                }
                setHeaderTitle(headerText)
                // Right after loadUrl the history usually does not include the new page yet, so
                // onPageFinished refreshes the buttons again.
                updateNavigationButtons()
            }
        }
    }

    private fun updateNavigationButtons() {
        requireBinding.apply {
            ccCommonWebviewFooterBackBtn.isEnabled = webView.canGoBack()
            ccCommonWebviewFooterForwardBtn.isEnabled = webView.canGoForward()
        }
    }

    /**
     * Public entry point; the text goes to the footerText view, as there is no separate header
     * view in use.
     */
    fun setHeader(text: String?) {
        setHeaderTitle(text)
    }

    /**
     * Public; replaces the URL and loads it at once, subject to the network check in
     * loadContentUrl.
     */
    fun setContentUrl(content: String?) {
        contentUrl = content
        loadContentUrl()
    }

    private fun setHeaderTitle(string: String?) {
        requireBinding.footerText.text = string
    }

    private inner class NavigationListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Dispatches on view id because all three buttons share this listener; back and
            // forward re-check the history, since the enabled state may be stale.
            when (v.id) {
                de.melretix.coreui.R.id.cc_common_webview_footer_back_btn -> if (requireBinding.webView.canGoBack()) requireBinding.webView.goBack()
                de.melretix.coreui.R.id.cc_common_webview_footer_forward_btn -> if (requireBinding.webView.canGoForward()) requireBinding.webView.goForward()
                de.melretix.coreui.R.id.cc_common_webview_header_cancel_btn -> {
                    // The WebView is paused before the hosting activity is finished; the fragment
                    // does not remove itself.
                    pauseWebView()
                    activity?.finish()
                }
            }
        }
    }
}
