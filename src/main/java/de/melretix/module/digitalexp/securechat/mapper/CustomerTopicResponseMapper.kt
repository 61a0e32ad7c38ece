/*
 * Maps a topics response to a list of CustomerTopicBm.
 */
package de.melretix.module.digitalexp.securechat.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.digitalexp.securechat.model.business.response.CustomerTopicBm
import de.melretix.module.digitalexp.securechat.model.service.response.EsbGetCustomersTopicsResponse

/**
 *  Mapping from service model to business model
 */
class CustomerTopicResponseMapper : Transform<EsbGetCustomersTopicsResponse?, List<CustomerTopicBm>> {
    override fun transform(esbResponse: EsbGetCustomersTopicsResponse?): List<CustomerTopicBm> {
        // Returns an empty list when the response or its topics are null; otherwise each topic
        // keeps its id and name in the same order.
        return esbResponse?.topics?.map { CustomerTopicBm(id = it.id, name = it.name) }
            ?: emptyList()
    }
}
