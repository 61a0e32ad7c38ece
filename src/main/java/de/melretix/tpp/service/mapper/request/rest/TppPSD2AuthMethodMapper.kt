/*
 * Decides from a legitimating component's identifier whether it names a PSD2 service method,
 * returning true for exactly three identifiers: cancel payment, SWIFT transfer and SEPA transfer.
 */
package de.melretix.tpp.service.mapper.request.rest

import de.melretix.core.utilities.Transform
import de.melretix.module.legitimation.model.CBLegitimatingComponent

class TppPSD2AuthMethodMapper: Transform<CBLegitimatingComponent, Boolean> {

    override fun transform(item: CBLegitimatingComponent?): Boolean {
        item ?: throw IllegalArgumentException("CBLegitimatingComponent cannot be null")
        // Matching uses exact string equality, so any other identifier, or one with different
        // letter case, yields false.
        return when(item.identifier) {
            "de/consorsbank/mobile/mw/v2/tpp/TppCancelPayment",
            "de/consorsbank/mobile/mw/v2/tpp/SwiftTppForeignCashTransferAdd",
            "de/consorsbank/mobile/mw/v2/tpp/SepaTppCashTransferAdd" -> true
            else -> false
        } // only if the service method is PSD2
    }
}
