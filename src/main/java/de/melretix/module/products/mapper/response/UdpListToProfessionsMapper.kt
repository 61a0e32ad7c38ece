package de.melretix.module.products.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.response.ProfessionListEntry
import de.melretix.module.products.model.business.response.ProfessionsAndLinesOfBusinessesInqResponseBm
import de.melretix.module.products.model.business.response.LinesOfBusinessEntry
import de.melretix.module.products.model.service.response.EsbUdpListResponse

internal class UdpListToProfessionsMapper : Transform<EsbUdpListResponse, ProfessionsAndLinesOfBusinessesInqResponseBm> {

    /**
     * Maps EsbUdpListResponse list items from ESB to ProfessionsAndLinesOfBusinessesInqResponseBm.
     * Entries with a blank id are skipped.
     * @param response EsbUdpListResponse, including ListId, and ListItem: ListTitle, ListSubItem: Id & Title
     * @return ProfessionsAndLinesOfBusinessesInqResponseBm, sorted by professionId.
     * @throw IllegalArgumentException("EsbUdpListResponse can not be null") if {@param response} is null.
     */
    override fun transform(response: EsbUdpListResponse?): ProfessionsAndLinesOfBusinessesInqResponseBm {
        if (response == null) throw IllegalArgumentException("EsbUdpListResponse can not be null")

        // No sublistId selects an item here. Each top-level item with a non-blank id becomes one
        // profession.
        val professionsList = response.listItems
            ?.filter{!it.id.isNullOrBlank()}
            ?.map {esbProfession ->
                ProfessionListEntry(
                    esbProfession.id?.toLongOrNull(),
                    esbProfession.title,
                    esbProfession.subItems
                        ?.filter { !it.id.isNullOrBlank() }
                        ?.map {esbLineOfBusiness ->
                            LinesOfBusinessEntry(
                                esbLineOfBusiness.id?.toLongOrNull(),
                                esbLineOfBusiness.title
                            )
                        }?.sortedBy { it.lineOfBusinessId }
                )
        }?.sortedBy { it.professionId }

        // Also thrown when the list is empty or every item has a blank id.
        if (professionsList.isNullOrEmpty())
            throw IllegalArgumentException("Professions List cannot be null")


        return ProfessionsAndLinesOfBusinessesInqResponseBm(professionsList)
    }
}
