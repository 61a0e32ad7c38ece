/*
 * Sends the underlying list and leverage search requests through the shared network helper and
 * turns their replies into event bus events. A successful underlying reply is saved in the
 * underlying list cache and posted as an underlying event carrying the caller's sender object. A
 * successful search reply is posted as an INITIAL_DATA leverage event; the security of each result
 * is then subscribed for live prices under LEVERAGE_SEARCH_RESULT, and each price change posts an
 * UPDATE_DATA event. Connection failures and service error lists become system or service error
 * events, sent by those events themselves rather than through the bus.
 */
package de.melretix.module.leverage.service.impl;

import androidx.annotation.NonNull;

import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.eventbus.events.CCBaseEvent;
import de.melretix.core.eventbus.events.error.CCErrorEvent;
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorDescriptor;
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent;
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorDescriptor;
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent;
import de.melretix.core.network.CBErrorResponse;
import de.melretix.core.network.CBRequestMessage;
import de.melretix.core.network.CBResponseHandler;
import de.melretix.core.network.NetworkHelper;
import de.melretix.module.leverage.MWExerciseRight;
import de.melretix.module.leverage.model.CBLeverageResultItem;
import de.melretix.module.leverage.model.CBUnderlyingListCache;
import de.melretix.module.leverage.service.CBLeverageService;
import de.melretix.module.leverage.service.models.CBLeverageSecurityModel;
import de.melretix.module.leverage.service.models.event.CBLeverageEvent;
import de.melretix.module.leverage.service.models.event.CBUnderlyingEvent;
import de.melretix.module.leverage.service.models.request.MWHebelSearchRequest;
import de.melretix.module.leverage.service.models.request.UnderlyingRequest;
import de.melretix.module.leverage.service.models.response.MWHebelSearchResponse;
import de.melretix.module.leverage.service.models.response.UnderlyingListResponse;
import de.melretix.module.marketdata.v2.CBMarketDataMediator;
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst;
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams;
import de.melretix.module.marketdata.v2.domain.impl.CBMarketDataMediatorImpl;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.module.marketdata.v2.domain.models.CBPriceUpdater;
import de.melretix.module.marketdata.v2.domain.models.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Implementation of the leverage service
 */
public class CBLeverageServiceImpl implements CBLeverageService  {

    private final NetworkHelper mNetworkHelper;
    private final CBMarketDataMediator mMarketDataMediator;

    /**
     * Static, so every instance of the service posts to the one bus instance obtained when the
     * class is initialised.
     */
    private static CCEventBus mEventBus = CCEventBusWrapperImpl.Companion.getInstance();

    public CBLeverageServiceImpl() {
        mNetworkHelper = NetworkHelper.INSTANCE;
        mMarketDataMediator = CBMarketDataMediatorImpl.Companion.getInstance();
    }

    @Override
    public void sendUnderlyingListRequest(final Object pSender) {
        UnderlyingRequest request = new UnderlyingRequest();
        CBRequestMessage message = new CBRequestMessage(request, new CBResponseHandler<UnderlyingListResponse>() {
            @Override
            public void requestDidSucceed(@NonNull final CBRequestMessage pCBRequestMessage, final UnderlyingListResponse pUnderlyingListResponse) {
                // If the reply holds a null or empty list, the cache getter later yields an empty
                // list, so the facade keeps sending a new request on each call instead of serving
                // from the cache.
                final ArrayList<CBLeverageSecurityModel> lModels = pUnderlyingListResponse.getLeverageSecurityModels();
                CCBaseEvent baseEvent = new CBUnderlyingEvent(lModels);
                // The sender given to the method, so the caller can recognise its own request.
                baseEvent.setSender(pSender);
                // The cache is filled before the event is posted, so a receiver that asks the
                // facade again as a result of this event can already be answered from the cache
                // when the list is not empty.
                CBUnderlyingListCache.getInstance().save(lModels);
                mEventBus.postEvent(baseEvent);
            }

            @Override
            public void onError(@NonNull final CBRequestMessage pCBRequestMessage) {
                reportNetworkError(pCBRequestMessage);
            }

            @Override
            public void requestDidFailWithError(@NonNull final CBRequestMessage pCBRequestMessage, @NonNull final List<CBErrorResponse> pCBErrorResponses) {
                reportServiceError(pCBErrorResponses, pCBRequestMessage);
            }
        });
        mNetworkHelper.send(null, message);
    }

    @Override
    public void subscribeLeverageResults(final String pUnderlyingIDNotation, final MWExerciseRight pRight, final String pGearingMin,
                                         final String pGearingMax) {
        // The gearing bounds are passed on as the caller's strings, without parsing or range
        // checks here.
        MWHebelSearchRequest request = new MWHebelSearchRequest(pUnderlyingIDNotation, pRight, pGearingMin, pGearingMax);

        CBRequestMessage message = new CBRequestMessage(request, new CBResponseHandler<MWHebelSearchResponse>() {
            @Override
            public void requestDidSucceed(@NonNull final CBRequestMessage pCBRequestMessage, final MWHebelSearchResponse pHebelSearchResponse) {
                // A missing reply or an empty item list is reported the same way as a lost
                // connection, and neither a result event nor a price subscription follows.
                if (pHebelSearchResponse == null || pHebelSearchResponse.getHebelSearchItemsResponse().isEmpty()) {
                    reportNetworkError(pCBRequestMessage);
                    return;
                }
                // event type 1: leverage search results
                CBLeverageEvent baseEvent = new CBLeverageEvent(CBLeverageEvent.INITIAL_DATA);
                baseEvent.setLeverageResults(pHebelSearchResponse.getLeverageResults());
                // Inside the anonymous handler, this refers to the response handler object, not to
                // the service or to whoever called subscribeLeverageResults.
                baseEvent.setSender(this);
                mEventBus.postEvent(baseEvent);
                // Prices are subscribed only after the initial results have been posted, and only
                // on this success path.
                subscribePrice(CBMarketDataConst.COMPONENT.LEVERAGE_SEARCH_RESULT, pHebelSearchResponse.getLeverageResults());
            }

            @Override
            public void onError(@NonNull final CBRequestMessage pCBRequestMessage) {
                reportNetworkError(pCBRequestMessage);
            }

            @Override
            public void requestDidFailWithError(@NonNull final CBRequestMessage pCBRequestMessage, @NonNull final List<CBErrorResponse> pCBErrorResponses) {
                reportServiceError(pCBErrorResponses, pCBRequestMessage);
            }
        });

        mNetworkHelper.send(null, message);
    }

    /**
     * Unsubscribe from live update for a specific component
     *
     * @param pComponent can be the search component or components result
     */
    @Override
    public void unsubscribe(final CBMarketDataConst.COMPONENT pComponent) {
        // The mediator drops the subscriptions for the whole component, for example
        // LEVERAGE_SEARCH_RESULT as used by subscribePrice.
        mMarketDataMediator.unsubscribe(pComponent);
    }

    /**
     * Builds one parameter map per security whose default ID notation is non-empty;
     * StringUtils.isEmpty is true for both null and "", so such securities are skipped. With three
     * securities where one has "", two maps are returned, so the list can be shorter than the
     * input.
     */
    private List<CBMarketDataParams> getIDNotationMarketParams(final List<CBMarketSecurity> pMarketSecurities) {
        CBMarketDataParams tempParam;
        final List<CBMarketDataParams> tempList = new ArrayList<>();
        for (CBMarketSecurity tempSec : pMarketSecurities) {
            if (!StringUtils.isEmpty(tempSec.getDefaultIdnotation())) {
                tempParam = new CBMarketDataParams();
                tempParam.put(CBMarketDataParams.PARAMETER.SECURITY_CODE_TYPE, "ID_NOTATION");
                tempParam.put(CBMarketDataParams.PARAMETER.SECURITY_CODE, tempSec.getDefaultIdnotation());
                tempList.add(tempParam);
            }
        }
        return tempList;
    }

    /**
     * Subscribe live update for a list of result
     *
     * @param pComponent The COMPONENT for which the subscription should happen
     * @param pModels results list
     */
    private void subscribePrice(final CBMarketDataConst.COMPONENT pComponent, final ArrayList<CBLeverageResultItem> pModels) {
        final List<CBMarketSecurity> securitiesForSubscription = new ArrayList<>();
        for (final CBLeverageResultItem leverageResultItem : pModels) {
            // Sets the code type on the security object inside each result item, the same items
            // already handed out in the INITIAL_DATA event; a result item without a security
            // throws a NullPointerException here.
            leverageResultItem.getSecurity().setSecurityCodeType("ID_NOTATION");
            securitiesForSubscription.add(leverageResultItem.getSecurity());
        }
        // The price updater receives every collected security, including those that got no
        // parameter map because their ID notation was empty.
        mMarketDataMediator.subscribePrice(pComponent,
                getIDNotationMarketParams(securitiesForSubscription), new CBPriceUpdater(new IUpdateListener() {
                    @Override
                    public void onUpdate(@NonNull final CBMarketDataConst.COMPONENT pComponent, @NonNull final Object pOldData, @NonNull final Object pNewData) {
                        // event type 2: live price update of the results
                        CBLeverageEvent lEvent = new CBLeverageEvent(CBLeverageEvent.UPDATE_DATA);
                        // The update event carries no results and no sender; only its UPDATE_DATA
                        // type tells receivers that a subscribed price changed.
                        mEventBus.postEvent(lEvent);
                    }

                    @Override
                    public void onError(@NonNull final CBMarketDataConst.COMPONENT pComponent) {

                    }
                }, securitiesForSubscription));
    }

    /**
     * Turns a transport failure into a level four system error with the NO_CONNECTION descriptor,
     * attaching the original request object so the error can be traced to it.
     */
    private static void dispatchOnError(final CBRequestMessage pRequestMessage) {
        CCSystemErrorEvent errorEvent = new CCSystemErrorEvent("EC_100",
                CCErrorEvent.LEVEL.Companion.getLevelFour(),
                CCSystemErrorDescriptor.SYSTEM_NETWORK.NO_CONNECTION);
        errorEvent.setReqObj(pRequestMessage.getRequestObject());
        errorEvent.send();
    }

    /**
     * Only the description of the first error becomes the event message, and it stays null when
     * the list is null or empty; with two errors the second description appears only in the full
     * list attached by setWsError.
     */
    private static void dispatchRequestDidFailWithError(final List<CBErrorResponse> pErrors, final CBRequestMessage pRequestMessage) {
        String errorDesc = null;
        if (pErrors != null && !pErrors.isEmpty()) {
            errorDesc = pErrors.get(0).getErrorDescription();
        }

        final CCServiceErrorEvent wsErrorEvent = new CCServiceErrorEvent(errorDesc, CCErrorEvent.LEVEL.Companion.getLevelFour(), CCServiceErrorDescriptor.SERVICE_WEBSERVICE.POSITIV_ERROR);
        wsErrorEvent.setWsError(pErrors);
        wsErrorEvent.setReqObj(pRequestMessage.getRequestObject());
        // The request id of the error event is taken from the priority value of the request
        // message.
        wsErrorEvent.setRequestId(pRequestMessage.getPriority());
        wsErrorEvent.send();
    }

    /**
     * Used for both transport errors and empty search replies, so both reach receivers as the same
     * connection error.
     */
    private static void reportNetworkError(final CBRequestMessage pErrorMessage) {
        dispatchOnError(pErrorMessage);
    }

    /**
     * Forwards the service's error list unchanged, including a null or empty one, to the dispatch
     * method.
     */
    private static void reportServiceError(final List<CBErrorResponse> pCBErrorResponses, final CBRequestMessage pRequestMessage) {
        dispatchRequestDidFailWithError(pCBErrorResponses, pRequestMessage);
    }
}
