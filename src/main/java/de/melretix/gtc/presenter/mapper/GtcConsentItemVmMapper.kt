/*
 * Maps a nullable list of business consent items into consent view models, one per item in the
 * same order, each with no disclaimer or documents yet and checkable but unchecked.
 */
package de.melretix.gtc.presenter.mapper

import de.melretix.core.utilities.Transform
import de.melretix.gtc.contract.GtcConsentVm
import de.melretix.module.products.model.business.response.GtcConsentItemBm

/**
 * Transform the [GtcConsentItemBm] into [GtcConsentVm]
 */
class GtcConsentItemVmMapper : Transform<List<GtcConsentItemBm>?, List<GtcConsentVm>> {

    override fun transform(from: List<GtcConsentItemBm>?): List<GtcConsentVm> {

        // A null list yields an empty list instead of failing.
        if (from == null) return emptyList()

        return from.map {
            GtcConsentVm(
                id = it.identifier,
                title = it.name,
                description = it.description,
                disclaimer = "",
                documents = emptyList(),
                startDate = it.startDate,
                version = it.version,
                isCheckable = true,
                isChecked = false
            )
        }
    }
}
