/*
 * Runs a post-login step that checks whether GTC consents are pending and reports the outcome to
 * the listener. execute launches a coroutine on the Default dispatcher and queries the facade only
 * while the feature toggle is on. It then switches to the Main dispatcher to call onComplete,
 * adding GTC_CONSENTS_AVAILABLE when the count is above zero. isCompleted returns true.
 */
package de.melretix.authentication.postlogin.actions

import de.melretix.cbauthenticationui.PostLoginAction
import de.melretix.cbauthenticationui.PostLoginCallback
import de.melretix.cbauthenticationui.PostLoginListener
import de.melretix.core.utilities.AppConfiguration
import de.melretix.module.products.service.GtcConsentsFacade
import de.melretix.product.factory.GtcConsentServiceFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GtcConsentsAction(
    private val completionListener: PostLoginListener
) : PostLoginAction {

    /**
     * May be null, in which case getConsentCount falls back to zero.
     */
    private val consentsFacade: GtcConsentsFacade? = GtcConsentServiceFactory.getConsentsFacade()

    override fun execute() {
        CoroutineScope(Dispatchers.Default).launch {
            // A disabled feature counts as zero consents, so the listener still receives a plain
            // completion.
            val consentsCount: Int = if (GtcConsentServiceFactory.isGtcConsentsEnabled()) {
                getConsentCount()
            } else {
                0
            }
            dispatchResult(consentsCount)
        }
    }

    /**
     * Notifies the completion listener on the main thread, passing
     * [PostLoginCallback.GTC_CONSENTS_AVAILABLE] when consents are pending.
     */
    private suspend fun dispatchResult(consentCount: Int) = withContext(Dispatchers.Main) {
        // For example, a count of 2 adds GTC_CONSENTS_AVAILABLE, while 0 or a negative count sends
        // the completion without a callback.
        if (consentCount > 0) {
            completionListener.onComplete(
                action = this@GtcConsentsAction,
                callback = PostLoginCallback.GTC_CONSENTS_AVAILABLE
            )
        } else {
            completionListener.onComplete(
                action = this@GtcConsentsAction
            )
        }
    }

    private suspend fun getConsentCount(): Int {
        val businessLine = AppConfiguration.businessLine
        // A null facade yields 0 without reading the facade.
        return consentsFacade?.getConsentCount(businessLine) ?: 0
    }

    override fun isCompleted(): Boolean =
        true
}
