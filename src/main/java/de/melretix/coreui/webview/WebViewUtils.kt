package de.melretix.coreui.webview

import android.content.Context
import android.os.Build
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView

import de.melretix.coreui.utils.openPlayStoreApp

import java.util.regex.Pattern

object WebViewUtils {

    /**
     * Checks, if the Chrome major version in [userAgent] is at least 55.
     */
    private fun isChromeVersionSupported(userAgent: String): Boolean {
        // Group 2 is the major version. "Chrome/54.0.2840.85" yields 54, which is unsupported,
        // while "Chrome/55.0" passes. Only the first match counts.
        val pattern = Pattern.compile("Chrome/(([0-9]+)\\.?([\\w]+)?(\\.[\\w]+)?(\\.[\\w]+)?)", Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(userAgent)
        return matcher.find() && matcher.group(2)?.let { Integer.parseInt(it) >= 55 } ?: false
    }

    /**
     * Determines, if the default user agent is supported by chrome.
     * Await threading restrictions of [WebSettings.getDefaultUserAgent].
     * @param context Android Context
     * @return true if chrome browser is used and is supported
     */
    fun isUserAgentSupported(context: Context): Boolean {
        // A default user agent without a "Chrome/" token is reported as unsupported.
        val userAgent = WebSettings.getDefaultUserAgent(context)
        return isChromeVersionSupported(userAgent)
    }

    /**
     * Deletes what web pages stored in this app: web storage, cookies and the cache.
     */
    fun clearWebViewData(context: Context) {
        WebStorage.getInstance().deleteAllData()
        CookieManager.getInstance().removeAllCookies(null)
        WebView(context).clearCache(true)
    }

    /**
     * Opens the Play Store page of Chrome (API 24+) or of the Android System WebView.
     */
    fun openBrowserOrWebView(context: Context){
        // VERSION_CODES.N is API 24. From there on Chrome is offered in the Play Store; below it,
        // the Android System WebView package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.openPlayStoreApp("com.android.chrome")
        } else {
            context.openPlayStoreApp("com.google.android.webview")
        }
    }
}
