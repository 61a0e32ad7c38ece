/*
 * Builds VtsAuthCodeResponseBm from the auth-code service response. It first round-trips the
 * response through Gson JSON, then reads the card number and the mbaac value from the copy. A null
 * response throws IllegalArgumentException.
 */
package de.melretix.module.cards.mapper.response

import com.google.gson.GsonBuilder
import de.melretix.core.utilities.Transform
import de.melretix.module.cards.model.business.response.VtsAuthCodeResponseBm
import de.melretix.module.cards.model.service.response.EsbGetVtsAuthCodeResponse

class VtsAuthCodeResponseMapper :
    Transform<EsbGetVtsAuthCodeResponse?, VtsAuthCodeResponseBm> {
    override fun transform(response: EsbGetVtsAuthCodeResponse?): VtsAuthCodeResponseBm? {

        if (response == null) throw IllegalArgumentException("EsbGetVtsAuthCodeResponse can't be null")

        // HTML escaping is disabled so characters such as <, > and = stay unescaped in the
        // intermediate JSON and survive the round trip unchanged.
        val gson = GsonBuilder()
            .disableHtmlEscaping()
            .create()

        // Serializing and parsing back yields a separate instance with the same JSON-visible
        // fields, and the values below are read from that copy.
        val json = gson.toJson(response, EsbGetVtsAuthCodeResponse::class.java)
        val eslResponse = gson.fromJson(json, EsbGetVtsAuthCodeResponse::class.java)
        // If the auth-code object is absent, both fields of the result are null instead of causing
        // an error.
        val authCodeResp = eslResponse?.vtsAuthCode

        return VtsAuthCodeResponseBm(
            authCodeResp?.cardNumber,
            authCodeResp?.mbaac
        )
    }
}
