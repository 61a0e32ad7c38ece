/*
 * Mutable holder of prospectus, accountability, half-year, PRIIP and key investor document fields,
 * each a string defaulting to empty.
 */
package de.melretix.module.marketdata.v2.domain.models.snapshot

/**
 * Every property is a var with a default, so an instance can start empty and be filled field by
 * field.
 */
data class FundProspectusBm(
    var prospectusTitle: String = "",
    var prospectusDate: String = "",
    var prospectusPdfLink: String = "",
    var accountabilityTitle: String = "",
    var accountabilityPdfLink: String = "",
    var accountabilityReport: String = "",
    var halfYearTitle: String = "",
    var halfYearReport: String = "",
    var halfYearPdfLink: String = "",
    var priipBasicInfoDate: String = "",
    var keyInvestorTitle: String = "",
    var keyInvestorLink: String = "",
    var keyInvestorDocDate: String = "",
)
