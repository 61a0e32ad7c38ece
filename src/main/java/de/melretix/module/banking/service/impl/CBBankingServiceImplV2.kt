/*
 * Sends banking web-service requests through NetworkHelper and turns every outcome into an event
 * for the caller. A direct debit return uses an anonymous handler that captures sender and
 * eventIdentifier, so it needs no shared state. An account BIC inquiry instead uses this class as
 * its handler and parks the delegate in mDelegates, keyed by the request object. Each callback
 * then takes the delegate back out using the object returned by getRequestObject, so that object
 * must match the key stored in getAccountBic. Failures become system or service error events sent
 * through send(), while successes are posted on the event bus.
 */
package de.melretix.module.banking.service.impl

import com.google.common.collect.Maps
import de.melretix.core.CBLoginCredentials
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.eventbus.events.error.CCErrorEvent
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorDescriptor
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent
import de.melretix.core.network.CBBaseResponse
import de.melretix.core.network.CBErrorResponse
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.CBResponseHandler
import de.melretix.core.network.NetworkHelper
import de.melretix.module.banking.model.event.CBDirectDebitReturnEvent
import de.melretix.module.banking.model.event.CCBankingEvent
import de.melretix.module.banking.model.webservice.request.bicinquiry.MWAccountBicInqRequest
import de.melretix.module.banking.model.webservice.request.directdebit.MWCashReturnReason
import de.melretix.module.banking.model.webservice.request.directdebit.MWSepaCashTurnoverReturnRequest
import de.melretix.module.banking.model.webservice.response.directdebit.MWSepaCashTurnoverReturnResponse
import de.melretix.module.banking.service.CBBankingService
import de.melretix.module.login.model.service.request.MWAuthenticateRequest
import java.lang.ref.WeakReference

internal class CBBankingServiceImplV2 : CBBankingService, CBResponseHandler<CBBaseResponse> {
    
    /**
     * One shared bus instance, used by both request paths to post success events.
     */
    internal val mEventBus: CCEventBusWrapperImpl = CCEventBusWrapperImpl.getInstance()
    
    private val mNetworkHelper: NetworkHelper = NetworkHelper
    /**
     * Maps pending request objects to their delegates for the BIC inquiry path. The concurrent map
     * lets getAccountBic add entries while callbacks remove them without outside locking. The weak
     * reference means a pending request does not keep its delegate alive.
     */
    private val mDelegates: MutableMap<Any, WeakReference<Any>> = Maps.newConcurrentMap()
    
    /**
     * Expects an entry for the key; with none, the !! throws a NullPointerException. The entry is
     * removed before it is read, so each request yields its delegate at most once. The result is
     * null when the delegate has already been garbage collected.
     */
    private fun getAndRemoveObject(key: Any?): Any? {
        val obj = mDelegates[key]
        mDelegates.remove(key)
        return obj!!.get()
    }
    
    private fun putDelegatesInMap(key: Any, delegate: Any) {
        mDelegates[key] = WeakReference(delegate)
    }
    
    override fun directDebitReturn(cashTurnoverId: String?, serviceOperationMode: String?,
                                   debtorName: String?, debtorIBAN: String?, debtorBIC: String?, _authType: MWAuthenticateRequest.MWTanAuthTyp?,
                                   eventIdentifier: String, sender: Any?) {
        
        // The return reason is always CUSTOMER_CANCELLED, whatever the caller passes in.
        val returnCashRequest = MWSepaCashTurnoverReturnRequest(debtorName, debtorIBAN,
                serviceOperationMode, MWCashReturnReason.CUSTOMER_CANCELLED, cashTurnoverId,
                debtorBIC, _authType)
        
        mNetworkHelper.send(CBLoginCredentials.deviceId,
                CBRequestMessage(returnCashRequest,
                        object : CBResponseHandler<MWSepaCashTurnoverReturnResponse> {
                            
                            override fun onError(req: CBRequestMessage) {
                                val event = CCSystemErrorEvent()
                                event.reqObj = req.getRequestObject()
                                event.sender = sender
                                event.send()
                            }
                            
                            override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {
                                
                                // An empty error list gives a null message here and leaves
                                // errorCode unset below, so this handler never indexes into an
                                // empty list.
                                val errorMessage = if (errorResponse.isNotEmpty()) errorResponse[0].errorMessage else null
                                
                                val errorEvent = CCServiceErrorEvent(errorMessage,
                                        CCErrorEvent.LEVEL.getLevelFour(),
                                        CCServiceErrorDescriptor.SERVICE_WEBSERVICE.POSITIV_ERROR)
                                errorEvent.wsError = errorResponse
                                errorEvent.reqObj = req.getRequestObject()
                                errorEvent.requestId = req.priority
                                errorEvent.sender = sender
                                errorEvent.eventIdentifier = eventIdentifier
                                // The sender serves as both the event sender and its target
                                // identifier.
                                errorEvent.targetIdentifier = sender
                                if (errorResponse.isNotEmpty()) errorEvent.errorCode = errorResponse[0].errorCode
                                errorEvent.send()
                            }
                            
                            override fun requestDidSucceed(req: CBRequestMessage, response: MWSepaCashTurnoverReturnResponse?) {
                                val event = CBDirectDebitReturnEvent(response)
                                event.sender = sender
                                event.eventIdentifier = eventIdentifier
                                mEventBus.postEvent(event)
                            }
                        }))
    }
    
    override fun getAccountBic(request: MWAccountBicInqRequest, delegate: Any) {
        // The entry must be stored before sending, because the response callback may look up the
        // delegate as soon as the request goes out.
        putDelegatesInMap(request, delegate)
        mNetworkHelper.send(CBLoginCredentials.deviceId,
                CBRequestMessage(request, this))
    }
    
    override fun onError(req: CBRequestMessage) {
        
        // Removing the entry on every outcome keeps the map from growing. The sender may be null
        // if the delegate has been collected.
        val delegate = getAndRemoveObject(req.getRequestObject())
        
        val event = CCSystemErrorEvent()
        event.reqObj = req.getRequestObject()
        event.sender = delegate
        
        event.send()
    }
    
    override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {
        
        val delegate = getAndRemoveObject(req.getRequestObject())
        
        // Unlike the direct debit handler, this path reads element 0 without checking, so it
        // assumes at least one error entry.
        val errorMessage: String? = errorResponse[0].errorMessage
        val errorEvent = CCServiceErrorEvent(errorMessage,
                CCErrorEvent.LEVEL.getLevelFour(),
                CCServiceErrorDescriptor.SERVICE_WEBSERVICE.POSITIV_ERROR)
        errorEvent.reqObj = req.getRequestObject()
        errorEvent.requestId = req.priority
        errorEvent.sender = delegate
        errorEvent.errorCode = errorResponse[0].errorCode
        errorEvent.send()
    }
    
    override fun requestDidSucceed(req: CBRequestMessage, response: CBBaseResponse?) {
        
        val delegate: Any? = getAndRemoveObject(req.getRequestObject())
        // A collected delegate makes the result be dropped silently, with no event. Otherwise both
        // the response and the request object must be non-null for the !! operators to pass.
        if (delegate != null) {
            val event = CCBankingEvent(response!!,
                    req.getRequestObject()!!)
            event.sender = delegate
            mEventBus.postEvent(event)
        }
    }
    
}
