/*
 * Two nullable string properties, both null until set, with no other logic.
 */
package de.melretix.module.marketdata.v2.domain.models.snapshot

class CBFundProfileModel {
    var keyInvestorLink: String? = null
    var strategy: String? = null
}
