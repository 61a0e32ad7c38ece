package de.melretix.coreui.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar

import de.melretix.core.logging.CCLogger
import de.melretix.coreui.R
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.isVisible
import de.melretix.coreui.utils.setVisible
import de.melretix.coreui.utils.show

/**
 * FrameLayout that holds a JsEnabledWebView and a ProgressBar from R.layout.progressbar_webview. The progress bar is
 * hidden after each page load unless hasCustomLoadingHandling is set.
 */
class ProgressbarJsEnabledWebView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * Show or hide the [WebView] together with the loading progressbar.
     */
    var hideWebContentOnLoading: Boolean = false
        set(value) {
            field = value
            webView.setVisible(!value || !progressBar.isVisible())
        }

    /**
     * Listen to events, when the underlying [WebView] has loaded the pages.
     */
    var eventsListener: WebViewPageEventsListener? = null

    /**
     * When set, the loading progressbar is not hidden automatically when a page has finished
     * loading. The loading display is then handled by the caller, e.g. by implementing
     * [WebViewPageEventsListener.onPageLoaded] and calling [showContent].
     */
    var hasCustomLoadingHandling: Boolean = false

    private val webView: JsEnabledWebView
    private val progressBar: ProgressBar

    init {
        View.inflate(context, R.layout.progressbar_webview, this).run {
            webView = findViewById(R.id.e0)
            progressBar = findViewById(R.id.p0)
        }
        // This replaces the client set in JsEnabledWebView. The subclass keeps the wemoauth cookie
        // storing through super.onPageFinished.
        webView.webViewClient  = ProgressbarWebViewClient()
    }

    @SuppressLint("JavascriptInterface")
    fun addJsInterface(jsContract: Any, jsInterfaceName: String) {
        // jsContract becomes reachable from page JavaScript as jsInterfaceName. A WebView exposes
        // injected objects only from the next page load on.
        webView.addJavascriptInterface(jsContract, jsInterfaceName)
    }

    /**
     * Counterpart of showLoading. Web view visibility is only changed when hideWebContentOnLoading
     * is set.
     */
    fun showContent() {
        if (hideWebContentOnLoading) {
            webView.setVisible(true)
        }
        progressBar.hide()
    }

    fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    /**
     * Runs the script in the current page; its result is not needed.
     */
    fun evaluateJavascript(script: String) {
        webView.evaluateJavascript(script, null)
    }

    fun showLoading() {
        if (hideWebContentOnLoading) {
            webView.setVisible(false)
        }
        progressBar.show()
    }

    inner class ProgressbarWebViewClient : JsEnabledWebView.JsEnabledWebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // We don't want the web view to be opened in a browser but in our app
            return false
        }

        /**
         * Progress handling and the listener run before super. That call only schedules the cookie
         * store, so the listener cannot rely on the token being stored yet.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            if (!hasCustomLoadingHandling) {
                progressBar.hide()
            }
            CCLogger.debug("WebView", "page loaded: $url")
            eventsListener?.onPageLoaded(url)
            super.onPageFinished(view, url)
        }
    }
}
