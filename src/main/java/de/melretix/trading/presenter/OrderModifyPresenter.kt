/*
 * Drives the order-modification screen: each public method builds an OrderModifyRequestBm from the
 * order's depot and order numbers, the entered quotation fields and the customer number, then
 * passes it to the trading facade inside postToIo. The operation mode each method picks (VALIDATE,
 * REQ_MTAN, or EXEC with a TAN) tells the facade which step to run. A new listener is created for
 * each request and routes the facade's result or error through postToMain to a matching view
 * method. setReferenceNumber takes a separate path: it sends a payload to the OTP decryption
 * facade and shows the decrypted value.
 */
package de.melretix.trading.presenter

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.otpdecryption.OtpDecryptionFacade
import de.melretix.module.otpdecryption.model.business.MWTransAuthOtpDecryptResponseBm
import de.melretix.trading.contract.OrderModifyContract
import de.melretix.tradingcore.base.facade.CCTradingFacade
import de.melretix.tradingcore.base.model.CBServiceOperationMode
import de.melretix.tradingcore.base.model.business.request.OrderModifyRequestBm
import de.melretix.tradingcore.base.model.business.response.OrderCancelResponseBm
import de.melretix.tradingcore.base.model.business.response.OrderModifyResponseBm
import de.melretix.tradingcore.base.model.helper.CBOrderDetails
import de.melretix.tradingcore.base.model.service.response.OrderModel
import java.util.concurrent.Executor

/**
 * clientId may be null and is copied into every request as customerNumber; the two executors are
 * only handed to AbstractPresenter.
 */
class OrderModifyPresenter(
    private val tradingFacade: CCTradingFacade,
    private val otpDecryptionFacade: OtpDecryptionFacade,
    private val clientId: String?,
    bgExecutor: Executor,
    uiExecutor: Executor
) : AbstractPresenter<OrderModifyContract.View>(bgExecutor, uiExecutor),
    OrderModifyContract.Presenter {

    /**
     * Listener for requestModifyTan's EXEC cancelOrder call: errors go to showTanError and results
     * to showCancelResult with the response. A null response or error is dropped by the let, so
     * the view gets no call at all.
     */
    private fun createOrderCancelListener(): RequestCallback<OrderCancelResponseBm, ErrorResponseBm> =
        object : RequestCallback<OrderCancelResponseBm, ErrorResponseBm> {
            override fun onError(bm: ErrorResponseBm?) {
                bm?.let {
                    postToMain {
                        // view is nullable, so if no view is attached the update is skipped
                        // without notice.
                        view?.showTanError(it)
                    }
                }
            }

            override fun onResult(bm: OrderCancelResponseBm?) {
                bm?.let {
                    postToMain {
                        view?.showCancelResult(it)
                    }
                }
            }

        }

    /**
     * Used by loadModifyForm's REQ_MTAN cancelOrder call. A non-null result only triggers
     * showModifySuccess and the response itself is discarded; errors go to showCancelError.
     */
    private fun createOrderCancelMobileTanListener(): RequestCallback<OrderCancelResponseBm, ErrorResponseBm> =
        object : RequestCallback<OrderCancelResponseBm, ErrorResponseBm> {
            override fun onError(bm: ErrorResponseBm?) {
                bm?.let {
                    postToMain {
                        view?.showCancelError(it)
                    }
                }
            }

            override fun onResult(bm: OrderCancelResponseBm?) {
                bm?.let {
                    postToMain {
                        view?.showModifySuccess()
                    }
                }
            }

        }

    /**
     * Counterpart for modifyOrder in REQ_MTAN mode, used by calculateModification. It has the same
     * view mapping as the cancel variant, so both REQ_MTAN error paths end in showCancelError.
     */
    private fun createOrderChangeMobileTanListener(): RequestCallback<OrderModifyResponseBm, ErrorResponseBm> =
        object : RequestCallback<OrderModifyResponseBm, ErrorResponseBm> {
            override fun onError(bm: ErrorResponseBm?) {
                bm?.let {
                    postToMain {
                        view?.showCancelError(it)
                    }
                }
            }

            override fun onResult(bm: OrderModifyResponseBm?) {
                bm?.let {
                    postToMain {
                        view?.showModifySuccess()
                    }
                }
            }

        }

    /**
     * Shared by submitModification (EXEC) and validateModification (VALIDATE), so showModifyResult
     * alone does not tell the view which mode produced the response.
     */
    private fun createOrderChangeListener(): RequestCallback<OrderModifyResponseBm, ErrorResponseBm> =
        object : RequestCallback<OrderModifyResponseBm, ErrorResponseBm> {
            override fun onError(bm: ErrorResponseBm?) {
                bm?.let {
                    postToMain {
                        view?.showModifyError(it)
                    }
                }
            }

            override fun onResult(bm: OrderModifyResponseBm?) {
                bm?.let {
                    postToMain {
                        view?.showModifyResult(it)
                    }
                }
            }
        }


    /**
     * Sends the TAN and costId with EXEC mode. Every quotation argument is forwarded exactly as
     * given, so a null limit reaches the request as null rather than being filled from
     * tradeModifyInfo.
     */
    override fun submitModification(
        tradeModifyInfo: CBOrderDetails,
        tan: String?,
        limit: Double?,
        stopQuotation: Double?,
        orderModel: OrderModel?,
        stopLimitQuotation: Double?,
        securityWkn: String?,
        securityIsin: String?,
        costId: String
    ) {
        postToIo {
            tradingFacade.modifyOrder(
                OrderModifyRequestBm(
                    tradeModifyInfo.depotNo,
                    tradeModifyInfo.orderNum,
                    tan = tan,
                    operationMode = CBServiceOperationMode.EXEC,
                    limitQuotation = limit,
                    stopQuotation = stopQuotation,
                    orderModel = orderModel,
                    stopLimitQuotation = stopLimitQuotation,
                    securityWkn = securityWkn,
                    securityIsin = securityIsin,
                    costId = costId,
                    customerNumber = clientId
                ),
                createOrderChangeListener()
            )
        }
    }

    /**
     * Builds the same request as submitModification but with REQ_MTAN mode and no TAN or costId.
     * Its success reaches the view only as showModifySuccess, without the response.
     */
    override fun calculateModification(
        tradeModifyInfo: CBOrderDetails,
        limit: Double?,
        stopQuotation: Double?,
        orderModel: OrderModel?,
        stopLimitQuotation: Double?,
        securityWkn: String?,
        securityIsin: String?
    ) {
        postToIo {
            tradingFacade.modifyOrder(
                OrderModifyRequestBm(
                    tradeModifyInfo.depotNo,
                    tradeModifyInfo.orderNum,
                    tan = null,
                    operationMode = CBServiceOperationMode.REQ_MTAN,
                    limitQuotation = limit,
                    stopQuotation = stopQuotation,
                    orderModel = orderModel,
                    stopLimitQuotation = stopLimitQuotation,
                    securityWkn = securityWkn,
                    securityIsin = securityIsin,
                    costId = null,
                    customerNumber = clientId
                ),
                createOrderChangeMobileTanListener()
            )
        }
    }

    /**
     * Sends a VALIDATE modifyOrder request with tan and costId left null; the result arrives
     * through the same listener as the EXEC submission.
     */
    override fun validateModification(
        tradeModifyInfo: CBOrderDetails,
        limit: Double?,
        stopQuotation: Double?,
        orderModel: OrderModel?,
        stopLimitQuotation: Double?,
        securityWkn: String?,
        securityIsin: String?
    ) {
        // Posted before postToIo, so the indicator update is queued ahead of the facade call.
        postToMain {
            view?.setActivityIndicator(true)
        }
        postToIo {
            tradingFacade.modifyOrder(
                OrderModifyRequestBm(
                    tradeModifyInfo.depotNo,
                    tradeModifyInfo.orderNum,
                    tan = null,
                    operationMode = CBServiceOperationMode.VALIDATE,
                    limitQuotation = limit,
                    stopQuotation = stopQuotation,
                    orderModel = orderModel,
                    stopLimitQuotation = stopLimitQuotation,
                    securityWkn = securityWkn,
                    securityIsin = securityIsin,
                    costId = null,
                    customerNumber = clientId
                ),
                createOrderChangeListener()
            )
        }
    }

    /**
     * Calls cancelOrder, not modifyOrder, in REQ_MTAN mode. Only the depot, order and customer
     * numbers are set, and every quotation and security field is null.
     */
    override fun loadModifyForm(tradeModifyInfo: CBOrderDetails) {
        postToIo {
            tradingFacade.cancelOrder(
                OrderModifyRequestBm(
                    tradeModifyInfo.depotNo,
                    tradeModifyInfo.orderNum,
                    tan = null,
                    operationMode = CBServiceOperationMode.REQ_MTAN,
                    limitQuotation = null,
                    stopQuotation = null,
                    orderModel = null,
                    stopLimitQuotation = null,
                    securityWkn = null,
                    securityIsin = null,
                    costId = null,
                    customerNumber = clientId
                ),
                createOrderCancelMobileTanListener()
            )
        }
    }

    /**
     * Passes the given TAN to cancelOrder in EXEC mode with all quotation fields null; a null tan
     * is forwarded unchanged.
     */
    override fun requestModifyTan(
        tradeModifyInfo: CBOrderDetails,
        tan: String?
    ) {
        postToIo {
            tradingFacade.cancelOrder(
                OrderModifyRequestBm(
                    tradeModifyInfo.depotNo,
                    tradeModifyInfo.orderNum,
                    tan = tan,
                    operationMode = CBServiceOperationMode.EXEC,
                    limitQuotation = null,
                    stopQuotation = null,
                    orderModel = null,
                    stopLimitQuotation = null,
                    securityWkn = null,
                    securityIsin = null,
                    costId = null,
                    customerNumber = clientId
                ),
                createOrderCancelListener()
            )
        }
    }

    /**
     * Sends payload, which may be null, to the OTP decryption facade. Both outcomes switch the
     * indicator off on the main path. A success shows decryptedOtp, while an error only hides
     * loading and passes the error object on to nothing.
     */
    override fun setReferenceNumber(payload: String?) {
        // The indicator post comes before the IO post, so the indicator is switched on before any
        // callback can switch it off.
        postToMain {
            view?.setActivityIndicator(true)
        }
        postToIo {
            otpDecryptionFacade.getDecryptedOtpWithCallback(
                payload,
                RequestCallbackHandler<MWTransAuthOtpDecryptResponseBm, ErrorResponseBm>(
                    resultCallback = {
                        postToMain {
                            view?.setActivityIndicator(false)
                            // it is the nullable response, so a null response leads to
                            // showMessage(null) rather than a skipped call.
                            view?.showMessage(it?.decryptedOtp)
                        }
                    },
                    errorCallback = {
                        postToMain {
                            view?.setActivityIndicator(false)
                            // The error value is ignored here, so the view gets no error details
                            // on a failed decryption.
                            view?.hideLoading()
                        }
                    }
                )
            )
        }
    }
}
