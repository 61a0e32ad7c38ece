package de.melretix.module.products.model.business.response

import de.melretix.core.network.CBBaseResponse

/**
 * Business Model for response/ answer of the service ProfessionsAndLinesOfBusinessesInq
 *
 * @property professionList list of the professions and assigned lines of businesses
 */
data class ProfessionsAndLinesOfBusinessesInqResponseBm(
    var professionList: List<ProfessionListEntry> = emptyList()
) : CBBaseResponse()
