/*
 * Fills a consent view model with the title, description, disclaimer and documents from a detail
 * response. The model keeps its own title and disclaimer where the response gives blank ones.
 * Every copied text and document name has its {version} and {startDate} markers replaced, and
 * documents with an empty url are dropped.
 */
@file:JvmName("GtcConsentItemVmMapperKt")

package de.melretix.gtc.presenter.mapper

import de.melretix.core.utilities.orDefault
import de.melretix.gtc.contract.ConsentDocumentType
import de.melretix.gtc.contract.ConsentDocumentVm
import de.melretix.gtc.contract.GtcConsentVm
import de.melretix.module.products.model.business.response.GtcConsentDetailsResponseBm
import java.util.Locale

/**
 * Copies the details found in the consent detail response into a GtcConsentVm.
 */
fun GtcConsentVm.copyDetails(
    details: GtcConsentDetailsResponseBm
): GtcConsentVm {

    // As a local function it reads version and startDate from the receiving model, never from the
    // response.
    fun String.replacePlaceHolders(): String {
        return this.replace("{version}", this@copyDetails.version)
            .replace("{startDate}", this@copyDetails.startDate)
    }

    return copy(
        title = details.title
            .ifBlank { this.title }
            .replacePlaceHolders(),
        description = details.description.orDefault { description }
            .replacePlaceHolders(),
        disclaimer = details.approvalText
            .ifBlank { this.disclaimer }
            .replacePlaceHolders(),
        documents = details.termsAndConditions?.filter {
            it.url.isNotEmpty()
        }?.map {
            ConsentDocumentVm(
                type = try {
                    // The type name is upper-cased and looked up; valueOf throws for a name with
                    // no matching constant, and that case becomes OTHER.
                    ConsentDocumentType.valueOf(
                        it.type.name
                            .uppercase(Locale.GERMAN)
                    )
                } catch (ex: Exception) {
                    ConsentDocumentType.OTHER
                },
                name = it.name.replacePlaceHolders(),
                url = it.url
            )
        } ?: emptyList()
    )
}
