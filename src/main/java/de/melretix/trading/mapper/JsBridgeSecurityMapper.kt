/*
 * Converts security identification data from a JS bridge into a market security. It always copies
 * the code and code type, and also fills the one field that matches the code type.
 */
package de.melretix.trading.mapper

import de.melretix.core.utilities.Transform
import de.melretix.coreui.webview.model.JsBridgeSecurityIdentificationData
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.wlvp.base.model.service.rest.response.InstrumentIdType

class JsBridgeSecurityMapper : Transform<JsBridgeSecurityIdentificationData, CBMarketSecurity> {

    override fun transform(data: JsBridgeSecurityIdentificationData?): CBMarketSecurity {
        // Null input is rejected with an IllegalArgumentException instead of producing an empty
        // security.
        data ?: throw IllegalArgumentException(
            "JsBridgeSecurityIdentificationData can't be null"
        )

        val security = CBMarketSecurity()
        security.securityCodeType = data.securityCodeType
        security.securityCode = data.securityCode

        // Code types are compared with enum constant names, so the string must match one exactly,
        // for example "ISIN". Any other value leaves only the two generic fields set.
        when (data.securityCodeType) {
            InstrumentIdType.ID_NOTATION.name -> {
                security.defaultIdnotation = data.securityCode
            }

            InstrumentIdType.ISIN.name -> {
                security.isin = data.securityCode
            }

            InstrumentIdType.WKN.name -> {
                security.homeCode = data.securityCode
            }

            InstrumentIdType.ID_OSI.name -> {
                security.idInstrument = data.securityCode
            }

        }
        return security
    }
}
