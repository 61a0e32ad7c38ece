/*
 * Builds the Uri handed to the SCA app: a fixed prefix that ends in the msg query key, followed by
 * a ScaMessage serialised to JSON and percent-encoded. createUriPrefix returns a new StringBuilder
 * on each call, so calls share no state.
 */
package de.melretix.interapp.sca

import android.net.Uri
import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.core.network.CBGsonHelper
import de.melretix.interapp.sca.model.ScaUtils
import de.melretix.module.sca.model.ScaMessage

object InterUriGenerator {
    fun buildUri(
        screenType: ScaScreenType,
        screenId: String,
        qrCodePayload: String? = null,
        otpPayload: String? = null,
        transactionType: String? = null,
        nonce: String?,
    ): Uri {
        val uriString = createUriPrefix()
        // callerId is always 1. The referrer joins the screen type and id with '|', the same key
        // ScaMessageHandler uses to find stored messages.
        val scaMessage = ScaMessage().apply {
            callerId = 1
            this.transactionType = transactionType
            this.qrCodePayload = qrCodePayload
            this.otpPayload = otpPayload
            this.referrer = ScaUtils.buildReferrer(screenType, screenId)
            this.nonce = nonce
        }
        // Uri.encode escapes the JSON's quotes, braces and '|', so the whole message stays one
        // query value that getQueryParameter can decode back.
        uriString.append(Uri.encode(CBGsonHelper.toJson(scaMessage)))
        return Uri.parse(uriString.toString())
    }

    private fun createUriPrefix(): StringBuilder {
        return StringBuilder("app://sca.example?").append("msg")
            .append("=")
    }
}
