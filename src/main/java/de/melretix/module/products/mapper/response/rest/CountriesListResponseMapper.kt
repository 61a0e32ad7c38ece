/*
 * Converts a nullable middleware country-list response into the business-layer country list,
 * copying each country and its nested nationality rules field by field. transform is the entry
 * point: it rejects null input, then maps each country through toKycCountry, which maps its rules
 * through toNationalityRule. A null or empty country list becomes an empty list, so transform
 * never leaves countries null.
 */
package de.melretix.module.products.mapper.response.rest

import de.melretix.core.utilities.Transform
import de.melretix.module.products.model.business.response.KycCountry
import de.melretix.module.products.model.business.response.KycCountryListResponseBm
import de.melretix.module.products.model.business.response.NationalityRule
import de.melretix.module.products.model.service.response.rest.MwCountriesListResponse
import de.melretix.module.products.model.service.response.rest.MwCountry
import de.melretix.module.products.model.service.response.rest.MwNationalityRule

internal class CountriesListResponseMapper :
    Transform<MwCountriesListResponse?, KycCountryListResponseBm> {

    /**
     * A null nationalityRules list stays null here instead of becoming empty, unlike the top-level
     * country list.
     */
    private fun MwCountry.toKycCountry(): KycCountry =
        KycCountry(
            countryCode = this.countryCode,
            name = this.name,
            countryCodeAlpha3 = this.countryCodeAlpha3,
            nationalityName = this.nationalityName,
            eeaCountry = this.eeaCountry,
            mifidPriorityNumber = this.mifidPriorityNumber,
            nationalityRules = this.nationalityRules?.map { it.toNationalityRule() },
            neptuneExitCountry = this.neptuneExitCountry,
            pivExitCountry = this.pivExitCountry
        )

    private fun MwNationalityRule.toNationalityRule(): NationalityRule =
        NationalityRule(
            rank = this.rank,
            ruleDescription = this.ruleDescription,
            ruleId = this.ruleId,
            ruleLabel = this.ruleLabel,
            ruleName = this.ruleName,
            ruleType = this.ruleType,
            validationExpression = this.validationExpression,
            idIsTin = this.idIsTin
        )

    override fun transform(response: MwCountriesListResponse?): KycCountryListResponseBm {
        // A null response fails fast with IllegalArgumentException instead of producing an empty
        // result.
        response ?: throw IllegalArgumentException("MwCountriesListResponse can't be null")

        return KycCountryListResponseBm().apply {
            // takeIf turns an empty list into null, so a null list and an empty list both fall
            // through to emptyList(); for example, countryModel = [] yields countries = [].
            countries = response.countryModel?.takeIf { it.isNotEmpty() }?.map {
                it.toKycCountry()
            } ?: emptyList()
        }
    }
}
