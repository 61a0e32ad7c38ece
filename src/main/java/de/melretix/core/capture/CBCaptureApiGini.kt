/*
 * Wraps the bank and capture SDKs behind CBCaptureApi as a single shared instance that exists only
 * after init(context) has run. Construction builds one bank API client from the configured
 * principal and credential, takes its document task manager for an InternalAnalyzer, and installs
 * a capture configuration plus that client on GiniBank. Payment requests are fetched and resolved
 * in coroutines on the injected dispatcher, with results going back through RequestCallback.
 * Feedback and extras both use the four extraction keys amountToPay, iban, paymentRecipient and
 * paymentPurpose.
 */
package de.melretix.core.capture

import android.content.Context
import android.os.Bundle

import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.melviren.android.bank.api.BankApiDocumentTaskManager
import net.melviren.android.bank.api.GiniBankAPI
import net.melviren.android.bank.api.GiniBankAPIBuilder
import net.melviren.android.bank.api.models.ResolvePaymentInput
import net.melviren.android.bank.api.models.ResolvedPayment
import net.melviren.android.bank.sdk.GiniBank
import net.melviren.android.bank.sdk.capture.CaptureConfiguration
import net.melviren.android.bank.sdk.network.getDefaultNetworkApi
import net.melviren.android.bank.sdk.network.getDefaultNetworkService
import net.melviren.android.capture.DocumentImportEnabledFileTypes
import net.melviren.android.capture.GiniCapture
import net.melviren.android.capture.network.Error
import net.melviren.android.capture.network.GiniCaptureNetworkApi
import net.melviren.android.capture.network.GiniCaptureNetworkCallback
import net.melviren.android.capture.network.GiniCaptureNetworkService
import net.melviren.android.capture.network.model.GiniCaptureExtraction
import net.melviren.android.capture.network.model.GiniCaptureSpecificExtraction
import net.melviren.android.capture.network.model.SpecificExtractionMapper
import net.melviren.android.core.api.DocumentMetadata
import net.melviren.android.core.api.models.PaymentRequest

import org.json.JSONException

/**
 * The private constructor leaves the companion's init as the only way to create an instance;
 * dispatcher defaults to Dispatchers.IO and is used only by createPaymentRequest and
 * resolvePayment.
 */
class CBCaptureApiGini private constructor(context: Context, private val dispatcher: CoroutineDispatcher = Dispatchers.IO) :
    CBCaptureApi {

    /**
     * bankApi, documentTaskManager and analyzer are assigned once, inside initBankApi during
     * construction, and are not changed afterwards.
     */
    private var bankApi: GiniBankAPI? = null
    private var documentTaskManager: BankApiDocumentTaskManager? = null
    private var analyzer: InternalAnalyzer? = null
    private class Listener : DocumentAnalysisListener


    companion object {
        private var instance: CBCaptureApiGini? = null
        fun getInstance(): CBCaptureApiGini? {
            return instance
        }
        /**
         * An instance is created only while none exists, so later calls keep the first instance
         * and ignore the context they pass.
         */
        fun init(context: Context) {
            if (getInstance() == null) {
                instance = CBCaptureApiGini(context)
            }
        }
    }

    /**
     * If the builder or SDK setup throws here, the exception leaves init(context) before instance
     * is assigned, so getInstance keeps returning null.
     */
    init {
        initBankApi(context)
    }

    private fun initBankApi(context: Context) {
        bankApi = GiniBankAPIBuilder(
            context,
            CBConfigHelper.getInstance().giniPrincipal,
            CBConfigHelper.getInstance().giniCred,
            "de.melretix"
        ).build()
        // The build() result was just assigned, so this block runs once with that client.
        bankApi!!.let { api ->
            documentTaskManager = api.documentTaskManager
            analyzer = InternalAnalyzer(documentTaskManager!!)

            // Inside apply the calls go to the GiniBank object in this order: releaseCapture, then
            // setCaptureConfiguration, then setGiniApi with the same client whose task manager
            // feeds the analyzer.
            GiniBank.apply {
                releaseCapture(context)
                // The network service and API are built with the same principal, credentials and
                // "de.melretix" value as bankApi above.
                createNetworkPair(context).let { (serviceSdk, networkApi) ->
                    setCaptureConfiguration(
                        CaptureConfiguration(
                            captureNetworkService = serviceSdk,
                            captureNetworkApi = networkApi,
                            qrCodeScanningEnabled = true,
                            fileImportEnabled = true,
                            fileImportSupportedTypes = DocumentImportEnabledFileTypes.PDF_AND_IMAGES,
                            multiPageEnabled = true,
                            openWithEnabled = true
                        )
                    )
                }
                this.setGiniApi(bankApi!!)
            }
        }
    }


    /**
     * Holds the task manager it was built with; cancel clears the listener and sets
     * analysisCancelled, and sendGiniExtractionFeedback does not read either field.
     */
    inner class InternalAnalyzer constructor(private val mDocumentTaskManager: BankApiDocumentTaskManager) {
        private var listener: DocumentAnalysisListener? = null
        private var analysisCancelled = false

        fun cancel() {
            listener = null
            analysisCancelled = true
        }

        /**
         * Reads the network API from the GiniCapture singleton; when that is null the safe call
         * skips sending and nothing is reported.
         */
        fun sendGiniExtractionFeedback(extractionMap: Map<String, GiniCaptureSpecificExtraction?>) {
            try {
                val captureApi = GiniCapture.getInstance().giniCaptureNetworkApi

                captureApi?.sendFeedback(
                    extractionMap,
                    object : GiniCaptureNetworkCallback<Void?, Error> {
                        // Failure, success and cancellation of the feedback request are all
                        // ignored, so callers never learn the outcome.
                        override fun failure(error: Error) {}
                        override fun success(result: Void?) {}
                        override fun cancelled() {}
                    }
                )
            } catch (e: JSONException) {
                CCLogger.error("CBCaptureApiGini", "Failed sendGiniExtractionFeedback", e)
            }
        }
    }

    /**
     * Builds a one-element list with a null third argument, e.g. ("12.5", "amount") gives a single
     * GiniCaptureExtraction("12.5", "amount", null).
     */
    private fun createExtractionList(value: String, name: String): List<GiniCaptureExtraction> {
        return mutableListOf<GiniCaptureExtraction>().apply {
            add(GiniCaptureExtraction(value, name, null))
        }
    }

    /**
     * Creates the service first and then derives the network API from that same service, passing a
     * new DocumentMetadata() each time.
     */
    private fun createNetworkPair(context: Context): Pair<GiniCaptureNetworkService, GiniCaptureNetworkApi> {
        return getDefaultNetworkService(
            context,
            CBConfigHelper.getInstance().giniPrincipal,
            CBConfigHelper.getInstance().giniCred,
            "de.melretix",
            DocumentMetadata()
        ).let { service ->
            Pair(
                service,
                getDefaultNetworkApi(
                    service
                )
            )
        }
    }

    /**
     * Its only effect is cancel on the analyzer, and nothing happens if analyzer is null.
     */
    override fun startAnalysis() {
        analyzer?.cancel()
    }

    /**
     * Each call launches in a new CoroutineScope that no lifecycle owns, so the caller has no
     * handle to cancel it, and onResult or onError runs on a dispatcher thread.
     */
    override fun createPaymentRequest(requestId: String, callback: RequestCallback<PaymentRequest, ErrorResponseBm>) {
        CoroutineScope(dispatcher).launch {
            try {
                val paymentRequest = GiniBank.getPaymentRequest(requestId)
                callback.onResult(paymentRequest)
            } catch (e: Exception) {
                callback.onError(ErrorResponseBm())
            }
        }
    }

    /**
     * Cancels the analyzer, then sends four entries whose map key equals their first constructor
     * argument, each pairing the given value with a type: amount, iban, companyname or reference.
     */
    override fun submitFeedback(amount: Double, ibanOpponent: String, accountingOpponent: String, referenceNumber: String) {
        var extractionMap: MutableMap<String, GiniCaptureSpecificExtraction> = HashMap()
        analyzer?.cancel()
        // The amount goes through Double.toString, so 12.5 becomes "12.5", while 10000000.0
        // becomes "1.0E7".
        val amountToPayGCSE = GiniCaptureSpecificExtraction("amountToPay", amount.toString(), "amount", null, createExtractionList(amount.toString(), "amount"))
        val ibanGCSE = GiniCaptureSpecificExtraction("iban", ibanOpponent, "iban", null, createExtractionList(ibanOpponent, "iban"))
        val opponentGCSE = GiniCaptureSpecificExtraction("paymentRecipient", accountingOpponent, "companyname", null, createExtractionList(accountingOpponent, "companyname"))
        val bookingtextGCSE = GiniCaptureSpecificExtraction("paymentPurpose", referenceNumber, "reference", null, createExtractionList(referenceNumber, "reference"))
        extractionMap["amountToPay"] = amountToPayGCSE
        extractionMap["iban"] = ibanGCSE
        extractionMap["paymentRecipient"] = opponentGCSE
        extractionMap["paymentPurpose"] = bookingtextGCSE
        try {
            analyzer?.sendGiniExtractionFeedback(extractionMap)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * A null map yields an empty Bundle; otherwise the map is converted with
     * SpecificExtractionMapper and each of the four keys is stored as a string, or as null when
     * that key is missing.
     */
    override fun createExtrasBundle(map: Map<String, GiniCaptureSpecificExtraction>?): Bundle {
        val bundle = Bundle()
        map?.let {
            val mapApi = SpecificExtractionMapper.mapToApiSdk(it)
            val amountPayable = mapApi["amountToPay"]
            val iban = mapApi["iban"]
            val opponent = mapApi["paymentRecipient"]
            val bookingtext = mapApi["paymentPurpose"]
            bundle.putString("iban", iban?.value)
            bundle.putString("amountToPay", amountPayable?.value)
            bundle.putString("paymentRecipient", opponent?.value)
            bundle.putString("paymentPurpose", bookingtext?.value)
        }

        return bundle
    }

    /**
     * Does nothing when bankApi or its credentialsStore is null.
     */
    override fun deleteUserCredentials() {
       bankApi?.credentialsStore?.deleteUserCredentials()
    }

    override fun resolvePayment(
        requestId: String,
        inputPaymentRequest: ResolvePaymentInput,
        callback: RequestCallback<ResolvedPayment, ErrorResponseBm>
    ) {
        // Like createPaymentRequest, the callback runs off the main thread, and every failure is
        // reported as an empty ErrorResponseBm.
        CoroutineScope(dispatcher).launch {
            try {
                val resolvedPayment = GiniBank.resolvePaymentRequest(requestId, inputPaymentRequest)
                callback.onResult(resolvedPayment)
            } catch (e: Exception) {
                callback.onError(ErrorResponseBm())
            }
        }
    }
}
