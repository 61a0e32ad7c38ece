/*
 * After every page load, passes the stored username, quoted as a JavaScript string, to the page's
 * successfullyAuthenticated function and raises an alert with the result.
 */
package de.melretix.settings.view.developermenu

import android.webkit.WebView
import android.webkit.WebViewClient
import de.melretix.core.CBLoginCredentials
import org.json.JSONObject

internal class MyWebViewClient : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        val username: String = CBLoginCredentials.getUsername() ?: ""
        view.loadUrl("javascript:alert(successfullyAuthenticated(${JSONObject.quote(username)}))")
    }
}
