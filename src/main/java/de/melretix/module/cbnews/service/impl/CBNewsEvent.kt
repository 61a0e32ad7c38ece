/*
 * Carries a list of news rows and a flag telling whether the news has an update, posted through
 * the app's base event type; the companion names response kinds such as cached, paged, success and
 * failure.
 */
package de.melretix.module.cbnews.service.impl

import de.melretix.core.eventbus.events.CCBaseEvent
import de.melretix.module.cbnews.model.daoHelper.CBNews

class CBNewsEvent(response: List<CBNews>, private var hasNewsUpdate: Boolean) : CCBaseEvent() {
    private var response: List<CBNews>? = response

    fun getNewsData(): List<CBNews>? {

        return response
    }

    fun hasNewsUpdate(): Boolean {
        return hasNewsUpdate
    }

    companion object {

        const val CACHED_RESPONSE = "CACHED_RESPONSE"
        const val FAILURE = "FAILURE"
        const val PAGED_RESPONSE = "PAGED_RESPONSE"
        const val SUCCESS_RESPONSE = "SUCCESS_RESPONSE"
    }
}
