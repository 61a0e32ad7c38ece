/*
 * Converts the middleware professions-and-lines-of-business response into its business model.
 * transform rejects null and maps each profession entry. Each profession's nested lines of
 * business are mapped one by one through transformLinesOfBusinessEntry.
 */
package de.melretix.module.products.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.response.LinesOfBusinessEntry
import de.melretix.module.products.model.business.response.ProfessionListEntry
import de.melretix.module.products.model.business.response.ProfessionsAndLinesOfBusinessesInqResponseBm
import de.melretix.module.products.model.service.response.MwLinesOfBusinessEntry
import de.melretix.module.products.model.service.response.MwProfessionListEntry
import de.melretix.module.products.model.service.response.MwProfessionsAndLinesOfBusinessesInqResponse

/**
 * Mapper class to transform Mw(MiddleWare) model [MwProfessionsAndLinesOfBusinessesInqResponse] to Bm(BusinessModel)
 * model: [ProfessionsAndLinesOfBusinessesInqResponseBm]
 */
internal class ProfessionAndLinesOfBusinessesResponseMapper :
    Transform<MwProfessionsAndLinesOfBusinessesInqResponse, ProfessionsAndLinesOfBusinessesInqResponseBm> {
    /**
     * orEmpty turns a null line-of-business name into an empty string, so the business entry
     * always holds a non-null name. The id is copied as it is.
     */
    private fun transformLinesOfBusinessEntry(entry: MwLinesOfBusinessEntry): LinesOfBusinessEntry {
        return LinesOfBusinessEntry(
            lineOfBusinessId = entry.lineOfBusinessId,
            lineOfBusiness = entry.lineOfBusiness.orEmpty()
        )
    }

    /**
     * Unlike the top-level list, a null linesOfBusiness stays null here, while an empty one maps
     * to an empty list.
     */
    private fun transformProfessionListEntry(entry: MwProfessionListEntry): ProfessionListEntry {
        return ProfessionListEntry(
            professionId = entry.professionId,
            profession = entry.profession,
            linesOfBusiness = entry.linesOfBusiness?.map(::transformLinesOfBusinessEntry)
        )
    }

    /**
     * Although the return type is nullable, every path either throws or returns a new instance. A
     * null or empty professionList yields an empty list.
     */
    override fun transform(response: MwProfessionsAndLinesOfBusinessesInqResponse?):
        ProfessionsAndLinesOfBusinessesInqResponseBm? {
        if (response == null) {
            throw IllegalArgumentException("MwProfessionsAndLinesOfBusinessesInqResponse cannot be null.")
        }

        return ProfessionsAndLinesOfBusinessesInqResponseBm().apply {
            professionList =
                if (!response.professionList.isNullOrEmpty()) {
                    response.professionList!!.map(::transformProfessionListEntry)
                } else {
                    listOf()
                }
        }
    }
}
