/*
 * Declares what a capture backend offers: starting analysis, creating and resolving payment
 * requests with results or ErrorResponseBm delivered through RequestCallback, sending feedback,
 * packing extractions into a Bundle and deleting user credentials.
 */
package de.melretix.core.capture

import android.os.Bundle
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import net.melviren.android.bank.api.models.ResolvePaymentInput
import net.melviren.android.bank.api.models.ResolvedPayment
import net.melviren.android.capture.network.model.GiniCaptureSpecificExtraction
import net.melviren.android.core.api.models.PaymentRequest

interface CBCaptureApi {

    fun startAnalysis()
    fun createPaymentRequest(id: String, callback: RequestCallback<PaymentRequest, ErrorResponseBm>)
    fun submitFeedback(amount: Double, category: String, comment: String, details: String)
    /**
     * Takes a nullable extractions map.
     */
    fun createExtrasBundle(extractions: Map<String, GiniCaptureSpecificExtraction>?): Bundle
    fun deleteUserCredentials()
    fun resolvePayment(id: String, resolvePaymentInput: ResolvePaymentInput, callback: RequestCallback<ResolvedPayment, ErrorResponseBm>)

    interface AnalyseListener
}
