// Stand-in for the bundled bank SDK (net.melviren.android.bank; its classes are missing from the first
// commit and no registry serves it). The bank SDK's entry point: it sets up the capture flow and
// answers payment requests through the bank API it is given.
package net.melviren.android.bank.sdk

import android.content.Context
import net.melviren.android.bank.api.GiniBankAPI
import net.melviren.android.bank.api.models.ResolvePaymentInput
import net.melviren.android.bank.api.models.ResolvedPayment
import net.melviren.android.bank.sdk.capture.CaptureConfiguration
import net.melviren.android.capture.GiniCapture
import net.melviren.android.core.api.models.PaymentRequest

object GiniBank {
    private var giniApi: GiniBankAPI? = null

    fun setGiniApi(giniApi: GiniBankAPI) {
        this.giniApi = giniApi
    }

    fun setCaptureConfiguration(configuration: CaptureConfiguration) {
        GiniCapture.newInstance()
            .setGiniCaptureNetworkService(configuration.captureNetworkService)
            .setGiniCaptureNetworkApi(configuration.captureNetworkApi)
            .setDocumentImportEnabledFileTypes(configuration.fileImportSupportedTypes)
            .setFileImportEnabled(configuration.fileImportEnabled)
            .setQRCodeScanningEnabled(configuration.qrCodeScanningEnabled)
            .setMultiPageEnabled(configuration.multiPageEnabled)
            .build()
    }

    fun releaseCapture(context: Context) {
        GiniCapture.cleanup(context)
    }

    fun getPaymentRequest(requestId: String): PaymentRequest = api().documentTaskManager.getPaymentRequest(requestId)

    fun resolvePaymentRequest(requestId: String, input: ResolvePaymentInput): ResolvedPayment =
        api().documentTaskManager.resolvePaymentRequest(requestId, input)

    private fun api(): GiniBankAPI = checkNotNull(giniApi) { "GiniBank.setGiniApi was not called" }
}
