/*
 * Builds contact requests for the backend, sends them through NetworkHelper, and routes each reply
 * back to the object that asked. Each send wraps the request in a CBRequestMessage with this
 * service as its handler, and records the caller under that message object in a concurrent map as
 * a weak reference. The handler callbacks use the message they receive to look up and remove that
 * entry. They then publish either a CBContactEvent on the event bus or a CCServiceErrorEvent. The
 * entry is stored before the network send so that any reply can find it.
 */
package de.melretix.module.contact.impl

import com.google.common.collect.Maps
import de.melretix.core.CBLoginCredentials
import de.melretix.core.eventbus.CCEventBus
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.eventbus.events.error.CCErrorEvent
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorDescriptor
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent
import de.melretix.core.network.CBBaseResponse
import de.melretix.core.network.CBErrorResponse
import de.melretix.core.network.CBRequestMessage
import de.melretix.core.network.CBResponseHandler
import de.melretix.core.network.NetworkHelper
import de.melretix.module.contact.model.events.CBContactEvent
import de.melretix.module.contact.model.request.MWFormType
import de.melretix.module.contact.model.request.MWGenderType
import de.melretix.module.contact.model.request.MWRSPCreateWebsiteDocumentRequest
import de.melretix.module.contact.model.request.MWUserInfoInqRequest
import java.lang.ref.WeakReference

class CBContactService : CBResponseHandler<CBBaseResponse> {

    internal var mNetworkHelper: NetworkHelper

    val mEventBus: CCEventBus

    // Maps each pending request message to the object that sent it.
    private val mDelegates: MutableMap<Any, WeakReference<Any>> = Maps.newConcurrentMap()

    init {
        mNetworkHelper = NetworkHelper
        mEventBus = CCEventBusWrapperImpl.getInstance()
    }

    /**
     * Returns the recorded sender, or null if none was recorded or it has been garbage collected.
     * Because the entry is removed, a second callback for the same message gets null.
     */
    private fun getAndRemoveObject(o: Any): Any? {
        val ref = mDelegates[o]
        mDelegates.remove(o)

        return ref?.get()
    }


    private fun putDelegatesInMap(key: Any, delegate: Any) {
        mDelegates[key] = WeakReference(delegate)
    }


    /**
     * Publishes a generic error event even when the sender is null.
     */
    override fun onError(req: CBRequestMessage) {
        val sender = getAndRemoveObject(req)

        val event = CCServiceErrorEvent()
        event.reqObj = req
        event.sender = sender
        event.send()

    }


    /**
     * Only the first error description is used. With an empty list nothing is published, but the
     * sender entry is still removed.
     */
    override fun requestDidFailWithError(req: CBRequestMessage, errorResponse: List<CBErrorResponse>) {
        val sender = getAndRemoveObject(req)
        if (!errorResponse.isEmpty()) {
            val errorMsg = errorResponse[0].errorDescription
            val event = CCServiceErrorEvent(
                errorMsg,
                CCErrorEvent.LEVEL.getLevelFour(),
                CCServiceErrorDescriptor.SERVICE_WEBSERVICE.POSITIV_ERROR
            )
            event.reqObj = req.getRequestObject()
            event.targetIdentifier = sender
            event.sender = sender
            event.send()
        }
    }


    /**
     * A success reply is dropped silently when the sender is gone or was never recorded.
     */
    override fun requestDidSucceed(req: CBRequestMessage, response: CBBaseResponse?) {
        val sender = getAndRemoveObject(req)
        if (sender != null) {

            val event = CBContactEvent(response, req)
            event.sender = sender

            mEventBus.postEvent(event)
        }
    }

    fun sendMailRequest(
        firstName: String,
        lastName: String,
        gender: String,
        senderEmailId: String,
        subject: String,
        body: String,
        mSender: Any
    ) {
        // valueOf throws IllegalArgumentException for any string other than exactly MALE, FEMALE
        // or UNKNOWN, before anything is registered or sent.
        val genderType = MWGenderType.valueOf(gender)

        // The form type is always KONTAKT and no property entries are attached.
        val request = MWRSPCreateWebsiteDocumentRequest(body, firstName, MWFormType.KONTAKT, genderType, lastName, null, senderEmailId, subject)
        val messageRequest = CBRequestMessage(request, this)

        putDelegatesInMap(messageRequest, mSender)

        mNetworkHelper.send(CBLoginCredentials.deviceId, messageRequest)
    }


    fun sendUserInfoRequest(mSender: Any) {
        val request = MWUserInfoInqRequest()
        val messageRequest = CBRequestMessage(request, this)

        putDelegatesInMap(messageRequest, mSender)

        mNetworkHelper.send(CBLoginCredentials.deviceId, messageRequest)

    }
}
