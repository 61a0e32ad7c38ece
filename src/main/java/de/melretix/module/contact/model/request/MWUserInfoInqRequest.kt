/*
 * A request with no payload fields that asks the backend for user info. It supplies only the topic
 * name and the response class used to parse the reply.
 */
package de.melretix.module.contact.model.request

import de.melretix.core.network.CBBaseRequest
import de.melretix.module.contact.model.response.MWUserInfoInqResponse

class MWUserInfoInqRequest : CBBaseRequest() {

    public override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/base/UserInfoInq"
    }

    public override fun getResponseClass(): Class<MWUserInfoInqResponse> {
        return MWUserInfoInqResponse::class.java
    }
}
