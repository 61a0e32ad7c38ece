package de.melretix.coreui.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.http.SslError
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import de.eltatro.network.utils.CBLogger
import de.melretix.core.wemo.WemoCookieStore
import de.melretix.coreui.utils.AppExecutors

/**
 * Enhances [WebView] with JavaScript enabled and sane defaults.
 *
 * Displaying the loading progressbar if needed is not provided with this one.
 * Checkout [ProgressbarJsEnabledWebView] further ways to integrate [WebView] to UI.
 */
@SuppressLint("SetJavaScriptEnabled")
class JsEnabledWebView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) :
        WebView(context, attributeSet, defStyleAttr) {

    init {
        settings.javaScriptEnabled = true
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.setSupportZoom(true)
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        // Whoever replaces this client loses the wemoauth cookie storing unless the new client
        // extends JsEnabledWebViewClient and calls super.onPageFinished.
        webViewClient = JsEnabledWebViewClient()

        // setWebContentsDebuggingEnabled is static, so in debuggable builds it applies to every
        // WebView in the process, not just this one.
        if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            setWebContentsDebuggingEnabled(true)
            val userAgent = settings.userAgentString
            CBLogger.d("WebView", userAgent)
        }
    }

    /**
     * Web client that stores the wemo auth cookie after each finished page load.
     */
    open class JsEnabledWebViewClient : WebViewClient() {
        /**
         * Reads the "wemoauth" cookie for [url] and stores its token, if present.
         */
        private fun storeWemoCookie(url: String) {
            // getCookie returns all cookies as "name=value; name=value". For "a=1; wemoauth=xyz"
            // the token is "xyz". It stays null when there are no cookies or no wemoauth entry.
            val token = CookieManager.getInstance().getCookie(url)
                ?.split("; ")
                ?.firstOrNull { it.startsWith("wemoauth") }
                ?.split("wemoauth=")?.last()

            CBLogger.d("#NW-wemoauth", "$url : $token")

            if (token != null) {
                WemoCookieStore.storeToken(token)
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The cookie is read and stored on the background executor, so the token is only
            // available some time after the page has finished loading.
            AppExecutors.backgroundExecutor.execute { storeWemoCookie(url.orEmpty()) }
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, e: SslError?) {
            // The load is cancelled on any certificate error.
            handler.cancel()
        }
    }
}
