/*
 * Drives the transfer summary screen: each send method packs its flat arguments into a request
 * model, runs the facade call inside postToIo, and routes the outcome back to the view through
 * postToMain. All six send methods share one shape. The request is built first, with
 * CBLoginCredentials.deviceId as its first argument, and that same instance goes back to the view
 * on failure (onSummaryRequestFailed) and on success (a type-specific callback), while a null
 * result only hides the loading state. Two more paths resolve a payment through the capture API
 * and decrypt an SCA payload through the OTP facade. Every view call is null-safe, so an outcome
 * that arrives after the view is gone has no effect.
 */
package de.melretix.banking.presenter

import de.melretix.banking.contract.CashTransferSummaryContract
import de.melretix.core.CBLoginCredentials
import de.melretix.core.capture.CBCaptureApi
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.banking.CCBankingModuleConst.CashTransferExecutionDate
import de.melretix.module.banking.CCBankingModuleConst.CashTransferExecutionPeriodicity
import de.melretix.module.banking.CCBankingModuleConst.ServiceOperationMode
import de.melretix.module.banking.facade.CCBankingFacade
import de.melretix.module.banking.model.business.request.PredefinedCashTransferAddRequestBm
import de.melretix.module.banking.model.business.request.PredefinedCashTransferChangeRequestBm
import de.melretix.module.banking.model.business.request.SepaAppointedCashTransferChangeRequestBm
import de.melretix.module.banking.model.business.request.SepaCashTransferAddRequestBm
import de.melretix.module.banking.model.business.request.SepaStandingCashTransferAddRequestBm
import de.melretix.module.banking.model.business.request.SepaStandingCashTransferChangeRequestBm
import de.melretix.module.banking.model.business.response.PredefinedCashTransferAddResponseBm
import de.melretix.module.banking.model.business.response.PredefinedCashTransferChangeResponseBm
import de.melretix.module.banking.model.business.response.SepaAppointedCashTransferChangeResponseBm
import de.melretix.module.banking.model.business.response.SepaCashTransferAddResponseBm
import de.melretix.module.banking.model.business.response.SepaStandingCashTransferAddResponseBm
import de.melretix.module.banking.model.business.response.SepaStandingCashTransferChangeResponseBm
import de.melretix.module.login.model.service.request.MWAuthenticateRequest.MWTanAuthTyp
import de.melretix.module.otpdecryption.OtpDecryptionFacade
import java.util.concurrent.Executor
import net.melviren.android.bank.api.models.ResolvePaymentInput
import net.melviren.android.bank.api.models.ResolvedPayment

/**
 * The two executors are only forwarded to AbstractPresenter, which supplies view, postToIo and
 * postToMain. The three facades are the only collaborators the methods call directly, and the
 * presenter keeps no other fields.
 */
class CashTransferSummaryPresenter(
    private val bankingFacade: CCBankingFacade,
    private val otpDecryptionFacade: OtpDecryptionFacade,
    private val captureApi: CBCaptureApi,
    backgroundExecutor: Executor,
    viewExecutor: Executor,
) : AbstractPresenter<CashTransferSummaryContract.View>(
    backgroundExecutor, viewExecutor
), CashTransferSummaryContract.Presenter{

    /**
     * Resolves a captured payment for requestId and reports both outcomes through
     * showSummaryError. A failure passes null. A result passes its requesterUri, which is also
     * null when the callback delivers no model. The error body is never inspected.
     */
    fun resolveGiniPayment(
        requestId: String,
        transferAmount: Double,
        ibanOpponent: String,
        accountingOpponent: String,
        referenceNumber: String
    ) {

        // The amount becomes text through Double.toString, so 12.5 gives "12.5", 100.0 gives
        // "100.0" and 10000000.0 gives "1.0E7". The constructor is positional, so these four
        // values must stay in this order.
        val input = ResolvePaymentInput(accountingOpponent, ibanOpponent, transferAmount.toString(), referenceNumber)

        // Unlike the send methods, this call runs on the caller's thread rather than inside
        // postToIo. Only the view updates are moved with postToMain.
        captureApi.resolvePayment(requestId, input, object : RequestCallback<ResolvedPayment, ErrorResponseBm>{
            override fun onError(errorMw: ErrorResponseBm?) {
                postToMain {
                    view?.showSummaryError(null)
                }
            }

            override fun onResult(model: ResolvedPayment?) {
                postToMain {
                    view?.showSummaryError(model?.requesterUri)
                }
            }
        })
    }

    /**
     * Creates a one-off SEPA transfer. The request constructor is positional, and its order
     * differs from this parameter list: bankCode comes before isUrgent, and text comes after
     * currency. Reordering either side without the other swaps fields of the same type with no
     * compile error.
     */
    fun sendSepaRequest(
        mode: ServiceOperationMode?,
        accountId: String?,
        iban: String?,
        bic: String?,
        name: String?,
        reference: String?,
        amount: Double,
        purpose: String?,
        text: String?,
        isUrgent: Boolean?,
        isInstantPayment: Boolean?,
        bankCode: String?,
        currency: String?,
        executionDate: String?,
        recurrenceId: String?,
        tanAuthType: MWTanAuthTyp?,
    ) {
        // The request is built before postToIo, so the listener captures this exact instance and
        // hands it back to the view on both outcomes. The slot after executionDate is always
        // filled with null.
        val requestBm = SepaCashTransferAddRequestBm(
            CBLoginCredentials.deviceId,
            mode,
            accountId,
            iban,
            bic,
            name,
            reference,
            amount,
            purpose,
            bankCode,
            isUrgent,
            isInstantPayment,
            currency,
            text,
            executionDate,
            null,
            recurrenceId,
            tanAuthType
        )

        postToIo {

            // The listener is created inside the background block, and both of its callbacks
            // switch to postToMain before they touch the view.
            val listener = object : RequestCallback<SepaCashTransferAddResponseBm, ErrorResponseBm> {
                override fun onError(error: ErrorResponseBm?) {
                    postToMain { view?.onSummaryRequestFailed(error, requestBm) }
                }

                override fun onResult(result: SepaCashTransferAddResponseBm?) {
                    postToMain {
                        // A non-null result goes to onCashTransferAdded, while a null result only
                        // hides the loading indicator. If the view is gone, let yields null and
                        // the run branch runs as well, but its view?. call then does nothing.
                        result?.let {
                            view?.onCashTransferAdded(requestBm, it)
                        } ?: run {
                            view?.hideSummaryLoading()
                        }
                    }
                }

            }

            // The facade reports back only through the listener, and this method returns without a
            // value before the request completes.
            bankingFacade.sendSepaRequest(requestBm, listener)
        }
    }

    /**
     * Transfer money
     */
    fun sendSepaStandingCashTransferRequest(
        serviceOperationMode: ServiceOperationMode,
        urgent: Boolean?,
        instantPayment: Boolean?,
        senderAccountId: String?,
        senderIban: String?,
        receiverBic: String?,
        receiverName: String?,
        reference: String?,
        europeanUnionPurposeCode: String?,
        amount: Double,
        rPurpose: String?,
        senderBankCode: String?,
        deviceId: String?,
        periodicity: String?,
        dateType: String?,
        senderAccountCurrency: String?,
        recurrenceId: String?,
        recurrenceStartDate: String?,
        tanAuthType: MWTanAuthTyp?
    ) {

        // Builds a standing order. periodicity and dateType arrive as raw strings and are mapped
        // here, on the caller's thread, with CashTransferExecutionPeriodicity.fromValue and
        // CashTransferExecutionDate.fromValue. CBLoginCredentials.deviceId and the deviceId
        // parameter are both passed, in separate slots.
        val requestBm = SepaStandingCashTransferAddRequestBm(
                CBLoginCredentials.deviceId,
                recurrenceId,
                serviceOperationMode,
                urgent,
                instantPayment,
                senderAccountId,
                senderIban,
                receiverBic,
                receiverName,
                reference,
                europeanUnionPurposeCode,
                amount,
                rPurpose,
                senderAccountCurrency,
                senderBankCode,
                deviceId,
                CashTransferExecutionPeriodicity.fromValue(periodicity),
                CashTransferExecutionDate.fromValue(dateType),
                recurrenceStartDate,
                tanAuthType
        )

        // The callbacks follow the same shape as in sendSepaRequest. Success is reported through
        // onStandingCashTransferAdded together with the request that was sent.
        postToIo {

            val listener = object : RequestCallback<SepaStandingCashTransferAddResponseBm, ErrorResponseBm> {
                override fun onError(error: ErrorResponseBm?) {
                    postToMain {
                        view?.onSummaryRequestFailed(error, requestBm)
                    }
                }

                override fun onResult(result: SepaStandingCashTransferAddResponseBm?) {
                    postToMain {
                        // A null response triggers no success callback and only ends the loading
                        // state.
                        result?.let {
                            view?.onStandingCashTransferAdded(requestBm, it)
                        } ?: run {
                            view?.hideSummaryLoading()
                        }
                    }
                }

            }

            bankingFacade.sendSepaStandingCashTransferRequest(requestBm, listener)
        }
    }

    /**
     * Changes an existing standing order, passing cycleId into the change request. Here amount may
     * itself be null. periodicity and dateType are mapped to their enums the same way as when a
     * standing order is created.
     */
    fun sendStandingCashTransferEditRequest(
        requestId: String?,
        deviceId: String?,
        opMode: ServiceOperationMode?,
        cycleId: Long?,
        senderAccountId: String?,
        senderBic: String?,
        senderIban: String?,
        receiverName: String?,
        reference: String?,
        europeanUnionPurposeCode: String?,
        rPurpose: String?,
        amount: Double?,
        bankCode: String?,
        deviceIdRequestBm: String?,
        currency: String?,
        recurrenceId: String?,
        periodicity: String?,
        dateType: String?,
        recurrenceStartDate: String?,
        senderAccountNumber: String?,
        senderName: String?,
        tanAuthType: MWTanAuthTyp?
    ) {

        // The first argument is the logged-in device id, the second is the deviceId parameter, and
        // deviceIdRequestBm fills a later slot. Because the constructor is positional, these
        // String values can be swapped without any compile error. Two slots are always passed as
        // null.
        val requestBm = SepaStandingCashTransferChangeRequestBm(
            CBLoginCredentials.deviceId,
            deviceId,
            opMode,
            null,
            cycleId,
            senderAccountId,
            senderIban,
            receiverName,
            reference,
            europeanUnionPurposeCode,
            amount,
            bankCode,
            deviceIdRequestBm,
            currency,
            null,
            recurrenceId,
            CashTransferExecutionPeriodicity.fromValue(periodicity),
            CashTransferExecutionDate.fromValue(dateType),
            recurrenceStartDate,
            senderAccountNumber,
            senderName,
            tanAuthType
        )

        // Success reaches onStandingCashTransferChanged. Failure and a null result follow the same
        // rules as in the other send methods.
        postToIo {

            val listener = object : RequestCallback<SepaStandingCashTransferChangeResponseBm, ErrorResponseBm> {
                override fun onError(error: ErrorResponseBm?) {
                    postToMain { view?.onSummaryRequestFailed(error, requestBm) }
                }

                override fun onResult(result: SepaStandingCashTransferChangeResponseBm?) {
                    postToMain {
                        result?.let {
                            view?.onStandingCashTransferChanged(requestBm, it)
                        } ?: run {
                            view?.hideSummaryLoading()
                        }
                    }
                }

            }

            bankingFacade.sendStandingCashTransferEditRequest(requestBm, listener)
        }
    }

    /**
     * Changes a single scheduled transfer. purpose is the only non-nullable String parameter.
     * newStartDate is passed through as given, with no parsing or check here.
     */
    fun sendAppointedCashTransferEditRequest(
        serviceOperationMode: ServiceOperationMode,
        requestId: String?,
        accountId: String?,
        senderIban: String?,
        senderBic: String?,
        senderName: String?,
        amount: Double,
        purpose: String,
        senderIsoCurrency: String?,
        isUrgent: Boolean?,
        isInstantPayment: Boolean?,
        reference: String?,
        europeanUnionPurposeCode: String?,
        senderAccountCurrency: String?,
        cycleId: Long?,
        newStartDate: String?,
        tanAuthType: MWTanAuthTyp?
    ) {
        // The field order differs from the parameter list: isUrgent sits before cycleId, and
        // senderAccountCurrency sits before senderIban. Any edit must follow the constructor, not
        // this signature. The slot after amount is always null.
        val requestBm = SepaAppointedCashTransferChangeRequestBm(
            CBLoginCredentials.deviceId,
            requestId,
            serviceOperationMode,
            isUrgent,
            cycleId,
            accountId,
            senderAccountCurrency,
            senderIban,
            senderBic,
            senderName,
            amount,
            null,
            purpose,
            europeanUnionPurposeCode,
            senderIsoCurrency,
            newStartDate,
            tanAuthType
        )

        postToIo {

            val listener = object : RequestCallback<SepaAppointedCashTransferChangeResponseBm, ErrorResponseBm> {
                override fun onError(error: ErrorResponseBm?) {
                    postToMain { view?.onSummaryRequestFailed(error, requestBm) }
                }

                override fun onResult(result: SepaAppointedCashTransferChangeResponseBm?) {
                    postToMain {
                        result?.let {
                            // onAppointedCashTransferChanged receives both the request that was
                            // sent and the response.
                            view?.onAppointedCashTransferChanged(requestBm, it)
                        } ?: run {
                            view?.hideSummaryLoading()
                        }
                    }
                }

            }

            bankingFacade.sendAppointedCashTransferEditRequest(requestBm, listener)
        }
    }

    /**
     * Creates a predefined transfer with the same callback rules as the other send methods.
     */
    fun sendPredefinedCashTransferAddRequest(
        serviceOperationMode: ServiceOperationMode,
        predefinedTransferId: Int?,
        senderAccountId: String?,
        senderIban: String?,
        senderBic: String?,
        senderName: String?,
        europeanUnionPurposeCode: String?,
        amount: Double,
        isPredefined: Boolean?,
        rPurpose: String?,
        opCarrier: String?,
        reference: String?
    ) {

        // The numeric predefinedTransferId is turned into text with a safe call. For example, 42
        // becomes "42", and null stays null rather than becoming "null".
        val requestBm = PredefinedCashTransferAddRequestBm(
            CBLoginCredentials.deviceId,
            serviceOperationMode,
            predefinedTransferId?.toString(),
            reference,
            senderAccountId,
            senderIban,
            senderBic,
            senderName,
            europeanUnionPurposeCode,
            amount,
            isPredefined,
            opCarrier,
            rPurpose
        )

        postToIo {

            // The outcome maps to onSummaryRequestFailed, to onPredefinedCashTransferAdded, or,
            // for a null result, to hideSummaryLoading.
            val listener = object : RequestCallback<PredefinedCashTransferAddResponseBm, ErrorResponseBm> {
                override fun onError(error: ErrorResponseBm?) {
                    postToMain { view?.onSummaryRequestFailed(error, requestBm) }
                }

                override fun onResult(result: PredefinedCashTransferAddResponseBm?) {
                    postToMain {
                        result?.let {
                            view?.onPredefinedCashTransferAdded(requestBm, it)
                        } ?: run {
                            view?.hideSummaryLoading()
                        }
                    }
                }

            }

            bankingFacade.sendPredefinedCashTransferAddRequest(requestBm, listener)
        }
    }

    /**
     * Changes a predefined transfer. Here predefinedTransferId is already a String and amount may
     * be null. Four slots of the change request are always filled with null.
     */
    fun sendPredefinedCashTransferModifyRequest(
        serviceOperationMode: ServiceOperationMode,
        requestId: String?,
        predefinedTransferId: String?,
        senderAccountId: String?,
        senderAccountNumber: String?,
        senderBic: String?,
        isPredefined: Boolean?,
        europeanUnionPurposeCode: String?,
        category: String?,
        rPurpose: String?,
        opCarrier: String?,
        amount: Double?
    ) {

        // Note the order: predefinedTransferId comes before serviceOperationMode and requestId
        // comes after it. In the add request, by contrast, the mode comes second and the id third.
        val requestBm = PredefinedCashTransferChangeRequestBm(
            CBLoginCredentials.deviceId,
            predefinedTransferId,
            serviceOperationMode,
            requestId,
            senderAccountId,
            senderAccountNumber,
            senderBic,
            isPredefined,
            europeanUnionPurposeCode,
            null,
            rPurpose,
            opCarrier,
            amount,
            null,
            null,
            null
        )

        postToIo {

            val listener = object : RequestCallback<PredefinedCashTransferChangeResponseBm, ErrorResponseBm> {
                override fun onError(error: ErrorResponseBm?) {
                    postToMain { view?.onSummaryRequestFailed(error, requestBm) }
                }

                override fun onResult(result: PredefinedCashTransferChangeResponseBm?) {
                    postToMain {
                        result?.let {
                            view?.onPredefinedCashTransferChanged(requestBm, it)
                        } ?: run {
                            view?.hideSummaryLoading()
                        }
                    }
                }

            }
            // The call is made inside postToIo like the other send methods, and the listener above
            // is the only way its outcome reaches the view.
            bankingFacade.sendPredefinedCashTransferModifyRequest(requestBm, listener)
        }
    }

    /**
     * Decrypts an SCA payload in the background and turns the outcome into one view call on the
     * postToMain path. A non-empty code is shown as a message and an error message as an alert.
     * Every other case shows the loading state again.
     */
    fun decryptScaPayload(payload: String) {
        postToIo {
            otpDecryptionFacade.getDecryptedOtpWithCallback(
                payload,
                RequestCallbackHandler({
                    postToMain {
                        // A missing response and a null code both collapse to an empty string, so
                        // they take the same branch as an empty code. For example, a null response
                        // gives an empty tan, and showSummaryLoading is called.
                        val tan = it?.decryptedOtp ?: ""
                        if (tan.isNotEmpty()) {
                            view?.showSummaryMessage(tan)
                        } else {
                            view?.showSummaryLoading()
                        }
                    }
                }, {
                    postToMain {
                        // The inner value is named msg so it does not shadow it. A null error or a
                        // null message falls through to showSummaryLoading. If the view is gone,
                        // let yields null and the run branch runs too, but it has no effect.
                        it?.errorMessage?.let {msg ->
                            view?.showSummaryAlert(msg)
                        } ?: run {
                            view?.showSummaryLoading()
                        }
                    }
                })
            )
        }

    }
}
