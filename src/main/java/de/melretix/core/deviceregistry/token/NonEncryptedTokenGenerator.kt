/*
 * Produces an unencrypted, signed device token. The identifier is paired with a random UUID salt,
 * turned into JSON and signed. The type number, that JSON and the URL-safe Base64 signature are
 * then wrapped in a second JSON object, which is Base64url-encoded without line breaks.
 */
package de.melretix.core.deviceregistry.token

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import de.melretix.core.crypto.Signer
import de.melretix.core.deviceregistry.token.model.DeviceToken
import de.melretix.core.deviceregistry.token.model.DeviceTokenType
import de.melretix.core.deviceregistry.token.model.SaltedAppInstanceId
import java.security.PrivateKey
import java.util.UUID

internal class NonEncryptedTokenGenerator : DeviceTokenGenerator {
    private val gson: Gson = GsonBuilder()
        .disableHtmlEscaping()
        .create()

    override fun generate(
        appInstanceId: String,
        tokenType: DeviceTokenType,
        privateKey: PrivateKey,
        signer: Signer
    ): String {
        // A fresh salt on each call makes every token differ, even for the same identifier.
        val salt = UUID.randomUUID()
        val saltedInstanceId = SaltedAppInstanceId(appInstanceId, salt.toString())

        val json = gson.toJson(saltedInstanceId)

        // BASE64URL(SIG(SaltedAppInstanceId))
        val signature = signer.sign(json.toByteArray(), privateKey)
        val signatureBase64 = Base64.encodeToString(
            signature,
            Base64.URL_SAFE or Base64.NO_WRAP
        )

        val deviceToken = DeviceToken(
            tokenType.type.toString(),
            json,
            signatureBase64
        )
        val deviceTokenJson = gson.toJson(deviceToken)

        return Base64.encodeToString(
            deviceTokenJson.toByteArray(),
            Base64.URL_SAFE or Base64.NO_WRAP
        )
    }
}
