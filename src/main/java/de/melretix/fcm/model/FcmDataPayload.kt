package de.melretix.fcm.model

/**
 * this class holds data of the PN
 *
 * @param category : category of the PN
 * @param encryptedData : encrypted data string of the PN
 */
class FcmDataPayload(
        private val category: String,
        private val encryptedData: String
) {

    fun getCategory(): String {
        return category
    }

    fun getEncryptedData(): String {
        return encryptedData
    }

    /**
     * Two payloads are equal only when both category and the encrypted string match exactly.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FcmDataPayload) return false
        if (category != other.category) return false
        if (encryptedData != other.encryptedData) return false
        return true
    }

    /**
     * Both fields are non-null, so their hashCode is called directly.
     */
    override fun hashCode(): Int {
        var result = category.hashCode()
        result = 31 * result + encryptedData.hashCode()
        return result
    }

    override fun toString(): String {
        return "FcmDataPayload(category=$category, encryptedData=$encryptedData)"
    }
}
