package de.melretix.gpay.presenter.cards

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.cards.model.business.response.WalletData

/**
 * Callback for fetchTokenStatus() that always passes a list of WalletData to the
 * callback closure, regardless of the error/success result.
 */
internal class TokenStatusCallback(private val callback: ((List<WalletData>) -> Unit)) :
    RequestCallback<List<WalletData>, ErrorResponseBm> {

    /**
     * Errors collapse to an empty list, so the callback cannot tell a failure from having no
     * tokens.
     */
    override fun onError(bm: ErrorResponseBm?) {
        callback.invoke(emptyList())
    }

    override fun onResult(list: List<WalletData>?) {
        callback.invoke(list ?: emptyList())
    }
}
