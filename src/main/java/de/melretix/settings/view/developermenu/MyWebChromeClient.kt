/*
 * Logs each JavaScript alert message under the tag LogTag and confirms it at once, so page script
 * continues without a dialog.
 */
package de.melretix.settings.view.developermenu

import android.util.Log
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

internal class MyWebChromeClient : WebChromeClient() {
    override fun onJsAlert(
        view: WebView,
        url: String,
        message: String,
        result: JsResult
    ): Boolean {
        Log.d("LogTag", message)
        result.confirm()
        return true
    }
}
