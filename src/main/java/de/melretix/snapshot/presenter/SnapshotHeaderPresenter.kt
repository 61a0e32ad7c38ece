/*
 * Drives a security snapshot header: it turns a market data push subscription into an Rx stream,
 * draws each event on the view, and fetches alert summaries that later decide what
 * requestAlertCreation shows. In loadSecurityDetails the mediator callback is wrapped in
 * Observable.create, subscribed on processingScheduler and observed on viewScheduler, and bus
 * events are posted for the first update and after an exchange change. The flags isInitial and
 * isExchangeChanged are shared between loadHeader and the stream handlers, and the alert fields
 * are written by the two alert fetches and read by requestAlertCreation. Rx subscriptions collect
 * in one CompositeDisposable cleared in detachView, while the mediator subscription is ended
 * through mdMediator.unsubscribe with the SNAPSHOT_HEADER key.
 */
package de.melretix.snapshot.presenter

import de.melretix.core.CBLoginCredentials
import de.melretix.core.cms.CCCmsContentFacade
import de.melretix.core.cms.impl.CCCmsContentTypeDescriptor
import de.melretix.core.eventbus.CCEventBus
import de.melretix.core.subscriptionregistry.NotificationType
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.marketdata.v2.CBMarketDataMediator
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketErrorEvent
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketSecurityDataEvent
import de.melretix.module.marketdata.v2.domain.models.handlers.SecurityDataCallback
import de.melretix.module.mdalerts.model.business.ClientAlertSummary
import de.melretix.module.mdalerts.model.business.SecurityAlertInfo
import de.melretix.module.mdalerts.model.business.SecurityAlertSummaryRequest
import de.melretix.module.mdalerts.service.MarketDataAlertService
import de.melretix.pushmessaging.service.SubscriptionsManagement
import de.melretix.snapshot.contract.SnapshotHeaderContract
import de.melretix.snapshot.ui.CBSnapInitialEvent
import de.melretix.snapshot.ui.model.CBExchangeChangedEvent
import de.melretix.snapshot.ui.model.CBSnapshotUtils
import de.melretix.utils.ObservableRequestCallback

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.util.Locale

/**
 * Work is subscribed on processingScheduler and results arrive on viewScheduler, so every view
 * call inside the stream handlers runs on viewScheduler.
 */
class SnapshotHeaderPresenter constructor(
    private val mdMediator: CBMarketDataMediator,
    private val alertsService: MarketDataAlertService,
    private val subscriptionManagement: SubscriptionsManagement,
    private val cmsFacade: CCCmsContentFacade,
    private val eventBus: CCEventBus,
    private val cmsCachingEnabled: Boolean,
    private val processingScheduler: Scheduler,
    private val viewScheduler: Scheduler
) : AbstractPresenter<SnapshotHeaderContract.View>(),
    SnapshotHeaderContract.Presenter {

    /**
     * Written by the alert fetches and passed to showCreateAlert together with
     * defaultExchangeCode; both must be non-null for the create dialog.
     */
    private var securityIdentificationData: SecurityIdentificationData? = null
    private var defaultExchangeCode: String? = null
    private var clientAlertSummary: ClientAlertSummary? = null
    /**
     * Set by loadHeader and passed to showSecurityHeader; the first update event after it posts
     * CBExchangeChangedEvent and resets it, so a load that did not come through loadHeader posts
     * no exchange event.
     */
    private var isExchangeChanged = false
    private val disposables = CompositeDisposable()
    /**
     * Stays true until the first update event, which is not the initial data event; it allows one
     * CBSnapInitialEvent per presenter and decides whether an error shows the empty view.
     */
    private var isInitial = true

    override fun loadHeader(security: CBMarketSecurity, prevIdNotation: String?) {
        view?.dismissMarketVenueSelector()
        // For example prevIdNotation "123" and defaultIdnotation "123" only dismiss the selector
        // and keep the current subscription; a null prevIdNotation always reloads.
        if (prevIdNotation != null && prevIdNotation == security.defaultIdnotation)
            return
        else
            mdMediator.unsubscribe(CBMarketDataConst.COMPONENT.SNAPSHOT_HEADER)

        view?.invalidateOptionsMenu()
        view?.mergeSecurityQuote(security)
        mdMediator.clearCache()
        // Set before loading so the new header is drawn as an exchange change and its first update
        // posts the bus event.
        isExchangeChanged = true
        loadSecurityDetails(security)
    }

    override fun detachView() {
        // clear disposes the current subscriptions but, unlike dispose, leaves the composite
        // usable, so later loads can still add to it.
        disposables.clear()
        super.detachView()
    }

    override fun requestAlertCreation() {
        // Checks run in order: login, then the market data alert notification subscription, then
        // the alert limit; each failing step shows its own screen and stops.
        if (!CBLoginCredentials.isAuthenticated) {
            view?.startLogin()
        } else if (!subscriptionManagement.isSubscribed(NotificationType.MARKET_DATA_ALERT)) {
            view?.showActivateNotificationsDialog()
        } else if (clientAlertSummary != null) {
            // At or over the limit the dialog wins. For example, alertCount 10 and maxAlerts 10
            // shows the dialog with 10 instead of the alert creation.
            if (clientAlertSummary!!.alertCount >= clientAlertSummary!!.maxAlerts) {
                view?.showMaxAlertsDialog(clientAlertSummary!!.maxAlerts)
            } else if (securityIdentificationData != null && defaultExchangeCode != null) {
                view?.showCreateAlert(securityIdentificationData!!, defaultExchangeCode!!)
            }
        }
    }

    /**
     * The subscription is keyed by SNAPSHOT_HEADER, the same key loadHeader and unsubscribeHeader
     * unsubscribe with.
     */
    override fun loadSecurityDetails(security: CBMarketSecurity) {
        val securityParams = CBMarketDataParams()
        securityParams.put(
            CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE,
            security.securityCodeType
        )
        securityParams.put(CBMarketDataParams.PARAMETER.SECURITY_CODE, security.securityCode)
        // Turned off again by the first event or by the error handler.
        view?.setActivityIndicator(true)
        disposables.add(getSnapshotHeaderDataObservable(securityParams)
            .subscribeOn(processingScheduler)
            .observeOn(viewScheduler)
            .subscribe(Consumer { event ->
                view?.setActivityIndicator(false)
                // Initial data draws the header and title; update events only post bus events;
                // both kinds end in showSecurityState.
                if (event.isInitialData) {
                    view?.trackPreviousScreen()
                    view?.showSecurityHeader(event.security, isExchangeChanged)
                    // The title is shown only when the security has a name.
                    if (event.security.securityName != null) {
                        view?.showSecurityTitle(event.security)
                    }
                    // CMS header content is requested only for initial data of quote-exempt
                    // securities.
                    if (CBSnapshotUtils.isQuoteExempt(
                            event.security.securityType,
                            event.security.stockExchangeCode
                        )
                    ) {
                        requestCmsCache(event.security)
                    }
                } else {
                    if (isInitial) {
                        eventBus.postEvent(CBSnapInitialEvent(event.security))
                        isInitial = false
                    }
                    if (isExchangeChanged) {
                        eventBus.postEvent(CBExchangeChangedEvent(event.security))
                        isExchangeChanged = false
                    }
                }
                view?.showSecurityState(event.security)
            },
                Consumer { t: Throwable? ->
                    view?.setActivityIndicator(false)
                    view?.trackPreviousScreen()
                    view?.setSavingsPlanButtonVisible(false)
                    view?.invalidateOptionsMenu()
                    // Only before the first update event: an error after initial data but before
                    // any update still shows the empty view, while a later error leaves the shown
                    // data in place.
                    if (isInitial) {
                        view?.showEmptySnapshotView()
                    }
                })
        )
    }

    override fun unsubscribeHeader() {
        mdMediator.unsubscribe(CBMarketDataConst.COMPONENT.SNAPSHOT_HEADER)
    }

    /**
     * Only authenticated users also fetch the client summary that the alert limit check needs.
     */
    override fun loadAlerts(securityBm: CBMarketSecurity) {
        if (CBLoginCredentials.isAuthenticated) {
            fetchAllAlertSummaries(securityBm)
        } else {
            fetchSecurityAlertSummary(securityBm)
        }
    }

    override fun openVirtualPortfolioBuy() {
        if (!CBLoginCredentials.isAuthenticated) {
            view?.startVirtualPortfolioLogin()
        } else {
            view?.showVirtualPortfolioBuy()
        }
    }

    override fun countSnapshotOpened(security: CBMarketSecurity) {
        val params = CBMarketDataParams()
        params.put(
            CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, security.securityCodeType
        )
        params.put(CBMarketDataParams.PARAMETER.SECURITY_CODE, security.securityCode)
        // Observable.create only serves to run the count on processingScheduler; the emitter is
        // never signalled.
        disposables.add(Observable.create<Unit> {
            mdMediator.countSnapshotOpened(
                params
            )
        }.subscribeOn(processingScheduler)
            .subscribe())
    }

    /**
     * The lambda pairs one result from each request. A failure of either request only resets the
     * alerts-enabled state and stores nothing.
     */
    private fun fetchAllAlertSummaries(securityBm: CBMarketSecurity) {
        // zip pairs the first result of each request, so the view is updated only after both have
        // answered.
        disposables.add(
            createSecurityAlertInfoObservable(securityBm).zipWith(
                createClientAlertSummaryObservable()
            ) { securitySummary: SecurityAlertInfo, clientSummary: ClientAlertSummary ->
                securitySummary to clientSummary
            }.subscribeOn(processingScheduler)
                .observeOn(viewScheduler)
                .subscribe(Consumer { pair: Pair<SecurityAlertInfo, ClientAlertSummary> ->
                    view?.setAlertsEnabled(pair.first.isEligible)
                    view?.setActiveAlertIndicatorVisible(pair.first.hasActiveAlerts)
                    securityIdentificationData = pair.first.securityId
                    defaultExchangeCode = pair.first.defaultExchangeCode
                    // This is the only place clientAlertSummary is stored, so the limit branch of
                    // requestAlertCreation depends on this path having run.
                    clientAlertSummary = pair.second
                },
                    Consumer { t: Throwable? ->
                        view?.setAlertsEnabled(false)
                    })
        )
    }

    /**
     * This path stores identification but no client summary, so requestAlertCreation shows
     * nothing unless an earlier fetch stored one.
     */
    private fun fetchSecurityAlertSummary(data: CBMarketSecurity) {
        disposables.add(createSecurityAlertInfoObservable(data)
            .subscribeOn(processingScheduler)
            .observeOn(viewScheduler)
            .subscribe(Consumer { securityAlertInfo: SecurityAlertInfo ->
                view?.setAlertsEnabled(securityAlertInfo.isEligible)
                view?.setActiveAlertIndicatorVisible(securityAlertInfo.hasActiveAlerts)
                securityIdentificationData = securityAlertInfo.securityId
                defaultExchangeCode = securityAlertInfo.defaultExchangeCode
            },
                Consumer { view?.setAlertsEnabled(false) })
        )
    }

    private fun requestCmsCache(security: CBMarketSecurity) {
        // The descriptor is built from the security type ordinal, the fixed CMS_HEADER_PROJECT,
        // false and the constructor's caching flag, and the presenter passes itself as the second
        // argument.
        cmsFacade.dispatchCmsContent(
            CCCmsContentTypeDescriptor(
                // -1 when the security type is unknown
                security.securityType?.ordinal ?: -1,
                CMS_HEADER_PROJECT,
                false,
                cmsCachingEnabled
            ),
            this
        )
    }

    private fun buildAlertSummaryRequest(securityBm: CBMarketSecurity): SecurityAlertSummaryRequest {
        // A fixed locale keeps uppercasing independent of the device locale, for example "isin"
        // always becomes "ISIN"; a null code type or code becomes an empty string.
        val security = SecurityIdentificationData(
            securityBm.securityCodeType?.uppercase(Locale.GERMAN) ?: "", securityBm.securityCode ?: "")
        return SecurityAlertSummaryRequest(security)
    }

    private fun fetchClientAlertSummary(emitter: ObservableEmitter<ClientAlertSummary>) {
        val callback = ObservableRequestCallback(emitter)
        alertsService.fetchClientAlertSummary(callback)
    }

    private fun createClientAlertSummaryObservable(): Observable<ClientAlertSummary> {
        // The request is sent only when the Observable is subscribed, so each
        // fetchAllAlertSummaries call sends a new one.
        return Observable.create { dataEmitter: ObservableEmitter<ClientAlertSummary> ->
            fetchClientAlertSummary(
                dataEmitter
            )
        }
    }

    private fun fetchSecurityAlertInfo(securityBm: CBMarketSecurity, emitter: ObservableEmitter<SecurityAlertInfo>) {
        val callback = ObservableRequestCallback(emitter)
        alertsService.fetchAlertSummaryForSecurity(buildAlertSummaryRequest(securityBm), callback)
    }

    /**
     * Like the client summary Observable, this sends a new request on each subscription, so both
     * alert paths fetch fresh data.
     */
    private fun createSecurityAlertInfoObservable(securityBm: CBMarketSecurity): Observable<SecurityAlertInfo> {
        return Observable.create { dataEmitter: ObservableEmitter<SecurityAlertInfo> ->
            fetchSecurityAlertInfo(securityBm, dataEmitter)
        }
    }

    private fun subscribeMarketData(requestParams: CBMarketDataParams, emitter: ObservableEmitter<CBMarketSecurityDataEvent>) {
        // Registered under SNAPSHOT_HEADER, the key loadHeader and unsubscribeHeader remove.
        mdMediator.subscribeMarketSecurityData(
            CBMarketDataConst.COMPONENT.SNAPSHOT_HEADER,
            requestParams,
            object : SecurityDataCallback {
                override fun onMarketDataUpdate(marketSecurityDataEvent: CBMarketSecurityDataEvent) {
                    emitter.onNext(marketSecurityDataEvent)
                }

                override fun onMarketDataError(errorEvent: CBMarketErrorEvent) {
                    // After onError the emitter drops later updates, so the header stops changing
                    // until loadSecurityDetails subscribes again.
                    emitter.onError(Throwable(errorEvent.errorMessage))
                }

            })
    }

    private fun getSnapshotHeaderDataObservable(requestParams: CBMarketDataParams): Observable<CBMarketSecurityDataEvent> {
        // The mediator subscription is made at subscribe time on processingScheduler, not when
        // this method returns.
        return Observable.create { emitter: ObservableEmitter<CBMarketSecurityDataEvent> ->
            subscribeMarketData(
                requestParams,
                emitter
            )
        }
    }

    companion object {
        /**
         * Project name sent in every CMS header descriptor built by requestCmsCache.
         */
        private const val CMS_HEADER_PROJECT = "cms_snapshot_header"
    }
}
