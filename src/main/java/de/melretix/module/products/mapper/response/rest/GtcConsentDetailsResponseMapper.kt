/*
 * Turns a flat string map of consent details into a GTC consent business object, paired with the
 * consent id passed to the constructor. Top-level fields are read by fixed keys, and missing
 * values become empty strings. Terms-and-conditions documents are read from numbered keys, and
 * their count comes from "termsAndConditions.count".
 */
package de.melretix.module.products.mapper.response.rest

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.response.GtcConsentDetailsResponseBm
import de.melretix.module.products.model.business.response.GtcDocumentTypeBm
import de.melretix.module.products.model.business.response.GtcTermsAndConditionBm

import java.util.Locale

internal class GtcConsentDetailsResponseMapper(private val consentId: String) :
    Transform<Map<String, String?>?, GtcConsentDetailsResponseBm> {

    /**
     * A missing, null or non-numeric value yields 0. For example, "abc" gives 0, so a malformed
     * count produces no documents.
     */
    private fun Map<String, String?>.getIntValue(key: String) =
        get(key)?.toIntOrNull() ?: 0

    override fun transform(input: Map<String, String?>?): GtcConsentDetailsResponseBm =
        requireNotNull(input) { "Required value was null." }.run {
            GtcConsentDetailsResponseBm(
                consentId = this@GtcConsentDetailsResponseMapper.consentId,
                description = get("description") ?: "",
                approvalText = get("approvalText") ?: "",
                termsAndConditions = buildTermsAndConditions(this),
                title = get("title") ?: ""
            )
        }

    // Document keys are numbered starting at 1
    private fun buildTermsAndConditions(map: Map<String, String?>) =
        mutableListOf<GtcTermsAndConditionBm>().apply {
            // repeat runs with index 0 to n-1 and the keys use index + 1. For example, a count of
            // 2 reads termsAndConditions.1.* and termsAndConditions.2.*. A zero or negative count
            // adds nothing.
            repeat(map.getIntValue("termsAndConditions.count")) { index ->
                add(
                    GtcTermsAndConditionBm(
                        name = map["termsAndConditions.${index + 1}.name"]
                            ?: "",
                        type = runCatching {
                            // The type is uppercased first so that lowercase input still matches a
                            // constant name. A missing or unknown type makes valueOf throw, and
                            // runCatching turns that into OTHER.
                            GtcDocumentTypeBm.valueOf(
                                map["termsAndConditions.${index + 1}.type"]?.uppercase(Locale.GERMAN)
                                    ?: "",
                            )
                        }.getOrDefault(GtcDocumentTypeBm.OTHER),
                        url = map["termsAndConditions.${index + 1}.url"]
                            ?: ""
                    )
                )
            }
        }

}
