package de.melretix.coreui.webview

/**
 * Invoked from WebViewClient.onPageFinished on the UI thread. The url may be null.
 */
interface WebViewPageEventsListener {
    /**
     * Called every time the underlying WebView has finished loading a URL.
     */
    fun onPageLoaded(url: String?)
}
