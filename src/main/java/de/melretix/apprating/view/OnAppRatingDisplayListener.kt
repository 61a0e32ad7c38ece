package de.melretix.apprating.view

import android.net.Uri

/**
 * Listener that will be informed back from
 * {@link de.melretix.apprating.view.AppRatingDisplayHandler} to perform dialog related actions from Activity.
 */
interface OnAppRatingDisplayListener {
    /**
     * Called after onDismissed.
     */
    fun onNeverShowAgain()
    fun onDismissed()
    fun onShowRequested()
    /**
     * Called after onDismissed, with the parsed store URL from the handshake configuration.
     */
    fun onOpenStore(uri: Uri?)
}
