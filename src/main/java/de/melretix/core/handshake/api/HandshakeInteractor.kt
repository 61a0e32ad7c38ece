/*
 * Declares the handshake contract: startHandshake reports only success or failure through
 * CompletionCallback, while requestHandshake hands either an AppStartupEventBm or an
 * ErrorResponseBm to a RequestCallback.
 */
package de.melretix.core.handshake.api

import de.melretix.core.handshake.model.business.AppStartupEventBm
import de.melretix.core.network.AppStartEventProvider
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback

/**
 * Interactor that performs the Handshake
 */
interface HandshakeInteractor: AppStartEventProvider {
    fun startHandshake(callback: CompletionCallback)

    fun requestHandshake(callback: RequestCallback<AppStartupEventBm, ErrorResponseBm>)

    interface CompletionCallback {
        fun onCompleted(success: Boolean)
    }
}
