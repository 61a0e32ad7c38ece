package de.melretix.fcm.model

import com.google.gson.annotations.SerializedName

/**
 * Ths class stores the following properties from PN payload
 * relevant for navigation
 *
 * @param productId – id transmitted for call of details view
 * @param productType – product type, optional, transmitted for call of details view
 * @param orderId – orderId transmitted for call of order details view
 * @param idNotation – notation id transmitted for call of snapshot view
 * @param transactionId  – transactionId transmitted for call of details view
 * @param cardId – virtual card id provided by the esb
 * @param authorisationId - authorizationId provided by the esb
 * @param authFlow - defines which type of login process must be used after decryption
 * @param deviceAuthRequestId - id to get device auth messages
 * @param targetScreen - used navigate to specified screen in the detail view
 */
class NotificationMetadata(
        @SerializedName("1")
        private val productId: String?,
        @SerializedName("2")
        private val productType: String?,
        @SerializedName("3")
        private val orderId: String?,
        @SerializedName("4")
        private val idNotation: String?,
        @SerializedName("5")
        private val transactionId: String?,
        @SerializedName("6")
        private val cardId: String?,
        @SerializedName("7")
        private val authorisationId: String?,
        @SerializedName("8")
        private val authFlow: String?,
        @SerializedName("9")
        private val consentIdExternal: String?,
        @SerializedName("10")
        private val deviceAuthRequestId: Long?,
        @SerializedName("51")
        private val targetScreen: PnTargetScreen?

) {

    /**
     * Gson maps the JSON keys "1" to "10" and "51" onto these fields. Key "51" names the
     * targetScreen property. It is unrelated to the PnTargetScreen constant whose value is also
     * 51.
     */
    fun getAuthFlow(): String? = authFlow

    fun getAuthorisationId(): String? = authorisationId

    fun getCardId(): String? = cardId

    fun getConsentIdExternal(): String? = consentIdExternal

    /**
     * This is the only numeric field. A JSON value with a fractional part fails Gson parsing
     * instead of becoming null.
     */
    fun getDeviceAuthRequestId(): Long? = deviceAuthRequestId

    fun getIdNotation(): String? = idNotation

    fun getOrderId(): String? = orderId

    fun getProductId(): String? = productId

    /**
     * Gson turns an unrecognised target screen value into null, so callers must handle null even
     * when the key is present.
     */
    fun getTargetScreen(): PnTargetScreen? = targetScreen

    /**
     * productType and transactionId have no getter here, yet they still count for equality and
     * hashing.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationMetadata) return false
        if (productId != other.productId) return false
        if (productType != other.productType) return false
        if (orderId != other.orderId) return false
        if (idNotation != other.idNotation) return false
        if (transactionId != other.transactionId) return false
        if (cardId != other.cardId) return false
        if (authorisationId != other.authorisationId) return false
        if (authFlow != other.authFlow) return false
        if (consentIdExternal != other.consentIdExternal) return false
        if (deviceAuthRequestId != other.deviceAuthRequestId) return false
        if (targetScreen != other.targetScreen) return false
        return true
    }

    /**
     * Null String and Long fields hash as 0 through Kotlin's nullable hashCode, which keeps this
     * consistent with equals. An all-null instance hashes to 0.
     */
    override fun hashCode(): Int {
        var result = productId.hashCode()
        result = 31 * result + productType.hashCode()
        result = 31 * result + orderId.hashCode()
        result = 31 * result + idNotation.hashCode()
        result = 31 * result + transactionId.hashCode()
        result = 31 * result + cardId.hashCode()
        result = 31 * result + authorisationId.hashCode()
        result = 31 * result + authFlow.hashCode()
        result = 31 * result + consentIdExternal.hashCode()
        result = 31 * result + deviceAuthRequestId.hashCode()
        result = 31 * result + (targetScreen?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NotificationMetadata(" +
                "productId=$productId, " +
                "productType=$productType, " +
                "orderId=$orderId, " +
                "idNotation=$idNotation, " +
                "transactionId=$transactionId, " +
                "cardId=$cardId, " +
                "authorisationId=$authorisationId, " +
                "authFlow=$authFlow, " +
                "consentIdExternal=$consentIdExternal, " +
                "deviceAuthRequestId=$deviceAuthRequestId, " +
                "targetScreen=$targetScreen)"
    }

}
