package de.melretix.fcm.mapper

import com.google.firebase.messaging.RemoteMessage
import de.melretix.core.utilities.Transform
import de.melretix.fcm.model.FcmDataPayload

/**
 * Enables to transform a remote messaging to PN payload
 */
class FcmDataPayloadMapper : Transform<RemoteMessage, FcmDataPayload> {
    /**
     * Transform message content to a FcmDataPayload
     *
     * @param fromEntity - RemoteMessage entity,that holds data from FCM
     * @return FcmDataPayload
     */
    override fun transform(fromEntity: RemoteMessage?): FcmDataPayload {
         // A null message is rejected with an exception instead of being mapped to an empty
         // payload.
         if (fromEntity == null) {
            throw KotlinNullPointerException("RemoteMessage can not be null")
        } else {
            // A missing key becomes an empty string, so neither payload field is ever null.
            val category = fromEntity.data.get("category") as String? ?: ""
            val encryptedData = fromEntity.data.get("encryptedData") as String? ?: ""

             return FcmDataPayload(category = category, encryptedData = encryptedData )
        }
    }

    companion object
}
