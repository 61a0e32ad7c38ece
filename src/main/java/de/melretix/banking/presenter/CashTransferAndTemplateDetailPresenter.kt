/*
 * Loads the detail record for an appointed cash transfer or a standing order and hands it to the
 * view as a CBCashTransferViewModel. Each method builds a request from the account number and
 * detail id, then runs the facade call in a postToIo task. When the facade's callback fires, it
 * switches back with postToMain before touching the view, which may be null. A successful response
 * is converted through CBBankingUtil, and a null response reaches showCashTransferDetails as a
 * null model.
 */
package de.melretix.banking.presenter

import de.melretix.banking.contract.CashTransferAndTemplateDetailContract
import de.melretix.core.CBLoginCredentials
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.banking.CBBankingUtil
import de.melretix.module.banking.facade.CCBankingFacade
import de.melretix.module.banking.model.helper.CBCashTransferViewModel
import de.melretix.module.banking.model.webservice.request.appointedcashtransfer.MWSepaAppointedCashTransferDetailInqRequest
import de.melretix.module.banking.model.webservice.request.sepastanding.MWSepaStandingCashTransferDetailInqRequest
import de.melretix.module.banking.model.webservice.response.appointedcashtransfer.MWSepaAppointedCashTransferDetailInqResponse
import de.melretix.module.banking.model.webservice.response.sepastanding.MWSepaStandingCashTransferDetailInqResponse
import java.util.concurrent.Executor

class CashTransferAndTemplateDetailPresenter(private val bankingFacade: CCBankingFacade,
                                             backgroundExecutor: Executor, viewExecutor: Executor) :
        AbstractPresenter<CashTransferAndTemplateDetailContract.View>(backgroundExecutor, viewExecutor),
        CashTransferAndTemplateDetailContract.Presenter {

    /**
     * The device id is put on the request itself as crmCustomerno, read on the calling thread
     * before queuing, so the facade gets only the request and the callback.
     */
    fun getAppointedCashTransferDetails(accountNo: String, detailId: Long) {
        val request = MWSepaAppointedCashTransferDetailInqRequest(accountNo, detailId)
        request.crmCustomerno = CBLoginCredentials.deviceId
        postToIo({
            bankingFacade.getAppointedCashTransferDetails(request, RequestCallbackHandler({ response: MWSepaAppointedCashTransferDetailInqResponse? ->
                postToMain({
                    // A null response skips conversion and passes null on to the view, so
                    // showCashTransferDetails must accept a null model.
                    val model: CBCashTransferViewModel? = response?.let {
                        CBBankingUtil.generateViewModelAppointedCashTransferDetail(it)
                    }
                    view?.showCashTransferDetails(model)
                })
            }, { _: ErrorResponseBm? ->
                postToMain({
                    view?.showLoading()
                })
            }))
        })

    }

    /**
     * Unlike the appointed variant, the device id goes to the facade as its own argument rather
     * than being set on the request.
     */
    fun getStandingOrderDetails(accountNo: String, detailId: Long) {
        val request = MWSepaStandingCashTransferDetailInqRequest(accountNo, detailId)
        postToIo({
            // CBLoginCredentials.deviceId is read inside the postToIo task when it runs, not when
            // this method is called.
            bankingFacade.getStandingOrderDetails(CBLoginCredentials.deviceId, request,
                    RequestCallbackHandler({ response: MWSepaStandingCashTransferDetailInqResponse? ->
                        postToMain({
                            val model: CBCashTransferViewModel? = response?.let {
                                CBBankingUtil.generateViewModelStandingOrderDetail(it)
                            }
                            view?.showCashTransferDetails(model)
                        })
                    }, { _: ErrorResponseBm? ->
                        postToMain({
                            view?.showLoading()
                        })
                    }))
        })
    }
}
