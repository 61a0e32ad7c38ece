/*
 * Loads one security's snapshot through the market-data mediator for the view, then builds alert
 * create, edit and delete requests and sends them to the alert service. loadSecurity should run
 * before createAlert or updateAlert, because its callbacks fill marketSecurity and alertUnit,
 * which both request builders read. Before that, the request codes fall back to empty strings and
 * the current quote falls back to 0.0. Mediator and service calls run through postToIo, and
 * results reach the view or the listener only through postToMain. The callbacks write the shared
 * fields before posting to the main executor.
 */
package de.melretix.mdalerts.presenter

import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.mdalerts.contract.AlertActionContract
import de.melretix.mdalerts.mapper.AlertSnapshotDataPresentationMapper
import de.melretix.mdalerts.ui.createeditalert.OnAlertActionListener
import de.melretix.mdalerts.ui.createeditalert.OnCreateAlertListener
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketErrorEvent
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketSecurityDataEvent
import de.melretix.module.marketdata.v2.domain.models.handlers.SecurityDataCallback
import de.melretix.module.mdalerts.model.business.CreateAlertRequest
import de.melretix.module.mdalerts.model.business.DeleteAlertRequest
import de.melretix.module.mdalerts.model.business.EditAlertRequest
import de.melretix.module.mdalerts.service.MarketDataAlertService
import java.util.concurrent.Executor

/**
 * Implementation of the [AlertActionContract]
 */
class AlertActionPresenter(
    private val mdMediator: CBMarketDataMediator,
    private val alertsService: MarketDataAlertService,
    backgroundExecutor: Executor,
    uiExecutor: Executor
) : AbstractPresenter<AlertActionContract.View>(
    backgroundExecutor, uiExecutor
), AlertActionContract.Presenter {

    /**
     * Null until a loadSecurity callback fires. After that it holds the delivered security, or one
     * built from identification data; targetQuote, getEditedAlert, refresh and both request
     * builders read it.
     */
    private var marketSecurity: CBMarketSecurity? = null
    /**
     * Currency of the last snapshot model. It stays empty if only the error callback has fired,
     * and the builders send "%" as "PER".
     */
    private var alertUnit: String = ""

    override val targetQuote: Double?
        get() = marketSecurity?.price

    override fun getEditedAlert(): CBMarketSecurity? = marketSecurity

    override fun loadSecurity(securityId: SecurityIdentificationData) {
        // Turned on from the calling thread before any background work. Both mediator callbacks
        // turn it off again on the main executor.
        view?.setActivityIndicator(true)
        val params = CBMarketDataParams().apply {
            put(
                CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE,
                securityId.securityCodeType
            )
            put(
                CBMarketDataParams.PARAMETER.SECURITY_CODE,
                securityId.securityCode
            )
        }
        // The subscription itself is made on the background executor, so this method returns
        // before any data arrives.
        postToIo {
            mdMediator.subscribeMarketSecurityData(
                CBMarketDataConst.COMPONENT.SNAPSHOT_HEADER,
                params,
                object : SecurityDataCallback {
                    override fun onMarketDataError(
                        errorEvent: CBMarketErrorEvent
                    ) {
                        // Even on error, a minimal security is kept, so later requests still carry
                        // the name, WKN and ISIN. alertUnit stays as it was and the view gets no
                        // snapshot.
                        marketSecurity = securityId.toMarketSecurity()
                        postToMain {
                            view?.setActivityIndicator(false)
                            view?.onMarketDataError(errorEvent)
                        }
                    }

                    override fun onMarketDataUpdate(
                        marketSecurityDataEvent: CBMarketSecurityDataEvent
                    ) {
                        // A non-null securityName decides the source. For example, an event whose
                        // security has a null name causes the snapshot to be built from securityId
                        // instead, and its price is then not kept.
                        val model =
                            if (marketSecurityDataEvent.security.securityName != null) {
                                marketSecurity = marketSecurityDataEvent.security
                                AlertSnapshotDataPresentationMapper.transform(
                                    marketSecurityDataEvent.security
                                )
                            } else {
                                // Fall back to the identification data when no name was delivered
                                marketSecurity =
                                    securityId.toMarketSecurity()
                                AlertSnapshotDataPresentationMapper.transform(
                                    marketSecurity
                                )
                            }
                        // Stored for createAlertRequest and editAlertRequest, which map it to the
                        // request's currency code.
                        alertUnit = model.currency
                        postToMain {
                            view?.setActivityIndicator(false)
                            view?.showSnapshot(model)
                        }
                    }
                })
        }
    }

    /**
     * Copies only the name, the WKN as homeCode, and the ISIN; no other property is set here.
     */
    private fun SecurityIdentificationData.toMarketSecurity() : CBMarketSecurity{
        return CBMarketSecurity(
            securityName = securityName, homeCode = wkn, isin = isin
        )
    }

    override fun createAlert(
        price: Double,
        defaultExchangeCode: String,
        listener: OnCreateAlertListener?
    ) {
        // A null listener simply drops the outcome. Errors on creation reach the listener as
        // onCreateCancelled.
        postToIo {
            alertsService.createAlert(
                createAlertRequest(price, defaultExchangeCode),
                RequestCallbackHandler(
                    { alert ->
                        postToMain { listener?.onAlertCreated(alert) }
                    },
                    { error ->
                        postToMain { listener?.onCreateCancelled() }
                    }
                )
            )
        }
    }

    override fun updateAlert(
        alertId: Long,
        price: Double,
        listener: OnAlertActionListener?
    ) {
        postToIo {
            // The current quote is read from marketSecurity when the background task runs, not
            // when updateAlert is called.
            alertsService.editAlert(
                editAlertRequest(price, alertId),
                RequestCallbackHandler(
                    { alert ->
                        postToMain { listener?.onAlertCancelled() }
                    },
                    { error ->
                        postToMain { listener?.onAlertCancelled() }
                    }
                )
            )
        }
    }

    override fun deleteAlert(alertId: Long, listener: OnAlertActionListener?) {
        postToIo {
            // Deletion needs only the id; no loaded security or unit is involved.
            alertsService.deleteAlert(
                DeleteAlertRequest(alertId),
                RequestCallbackHandler(
                    { alert ->
                        postToMain { listener?.onAlertDeleted() }
                    },
                    { error ->
                        postToMain { listener?.onAlertCancelled() }
                    }
                )
            )
        }
    }

    /**
     * Re-sends the cached security without a new subscription. It runs on the calling thread and
     * passes null if nothing has loaded yet.
     */
    override fun refresh() {
        view?.showMarketSecurity(marketSecurity)

    }

    /**
     * Worked case: with alertUnit "%" and price 5.0, the request has targetQuote 5.0 and
     * currencyCode "PER", while a unit of "EUR" passes through unchanged. With no security loaded,
     * both codes are "" and currentQuote is 0.0.
     */
    private fun createAlertRequest(price: Double, defaultExchangeCode: String) =
        CreateAlertRequest(
            securityIdentificationData = SecurityIdentificationData(
                securityCodeType = marketSecurity?.securityCodeType ?: "",
                securityCode = marketSecurity?.securityCode ?: "",
                securityName = marketSecurity?.securityName,
                isin = marketSecurity?.isin,
                wkn = marketSecurity?.homeCode
            ),
            targetQuote = price,
            currentQuote = marketSecurity?.price ?: 0.0,
            exchangeCode = defaultExchangeCode,
            currencyCode = if (this.alertUnit == "%") {
                "PER"
            } else {
                this.alertUnit
            }
        )

    /**
     * Uses the same quote and currency rules as createAlertRequest. It sends no security
     * identification or exchange code, since the alert is addressed by alertId.
     */
    private fun editAlertRequest(price: Double, alertId: Long) =
        EditAlertRequest(
            alertId = alertId,
            targetQuote = price,
            currentQuote = marketSecurity?.price ?: 0.0,
            currencyCode = if (this.alertUnit == "%") {
                "PER"
            } else {
                this.alertUnit
            }
        )
}
