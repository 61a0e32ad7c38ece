/*
 * Session refresh request that names its topic and the class its reply is parsed into.
 */
package de.melretix.core.session.service

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse

class MWSessionRefreshRequest : CBBaseRequest() {

    override fun getResponseClass(): Class<out CBBaseResponse> = MWSessionRefreshResponse::class.java

    override fun getTopicName() = "de/consorsbank/mobile/mw/v2/base/SessionRefresh"
}
