/*
 * Converts a backend push-data response into the card module's business model. It rejects null
 * input, round-trips the response through Gson with HTML escaping disabled, then builds new
 * business objects from the card and customer fields of the parsed copy. All work happens inside
 * the single transform call, and nothing is kept between calls.
 */
package de.melretix.module.cards.mapper.response

import com.google.gson.GsonBuilder
import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.response.CustomerInformationBm
import de.melretix.module.cards.model.business.response.VtsCardPushDataResponseBm
import de.melretix.module.cards.model.service.response.EsbGetVtsGooglePushDataResponse

class VtsCardPushDataResponseMapper :
    Transform<EsbGetVtsGooglePushDataResponse, VtsCardPushDataResponseBm> {

    override fun transform(t: EsbGetVtsGooglePushDataResponse?): VtsCardPushDataResponseBm {
        val esbVtsGooglePushDataResponse =
            t ?: throw KotlinNullPointerException("EsbGetVtsGooglePushDataResponse shall not be null")
        // A new Gson instance is built on every call and used for both serialization and parsing,
        // so both steps share the same settings.
        val gson = GsonBuilder().disableHtmlEscaping().create()
        // Serialize and re-parse the response with HTML escaping disabled
        val vtsCardPushDataResponse =
            gson.fromJson(
                gson.toJson(esbVtsGooglePushDataResponse, EsbGetVtsGooglePushDataResponse::class.java),
                EsbGetVtsGooglePushDataResponse::class.java
            )
        val pushDataDetailsBm = vtsCardPushDataResponse.pushDataDetails
        val customerInformationBm = pushDataDetailsBm.customerInformation
        // Customer information is optional: when it is null, a CustomerInformationBm is still
        // created with all six fields null, so the result never carries a null customer object.
        val customerInformation = CustomerInformationBm(
            displayName = customerInformationBm?.displayName,
            phoneNumber = customerInformationBm?.phoneNumber,
            postalCode = customerInformationBm?.postalCode,
            city = customerInformationBm?.city,
            country = customerInformationBm?.country,
            addressLine = customerInformationBm?.addressLine
        )

        return VtsCardPushDataResponseBm(
            cardNumber = pushDataDetailsBm.cardNumber,
            opc = pushDataDetailsBm.opc.toByteArray(),
            cardNetwork = pushDataDetailsBm.cardNetwork,
            tokenServiceProvider = pushDataDetailsBm.tokenServiceProvider,
            walletProviderId = pushDataDetailsBm.walletProviderId,
            customerInformation = customerInformation
        )
    }
}
