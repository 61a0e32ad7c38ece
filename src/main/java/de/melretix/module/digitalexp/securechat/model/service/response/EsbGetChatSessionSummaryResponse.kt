/*
 * Gson answer of the chat session summary request. Every field is keyed by a numeric position
 * string and may be null. ChatSessionSummaryBm declares customer info, status and whitelist URLs
 * as non-null, so any mapping into it has to handle missing values.
 */
package de.melretix.module.digitalexp.securechat.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

class EsbGetChatSessionSummaryResponse(
    @SerializedName("1")
    val customerInfo: EsbCustomerInfo?,
    @SerializedName("2")
    val employeeInfo: EsbEmployeeInfo?,
    @SerializedName("3")
    val startChatTimestamp: Long?,
    @SerializedName("4")
    val chatSessionStatus: EsbChatSessionStatus?,
    @SerializedName("5")
    val whitelistUrls: ArrayList<String>?
) : CBBaseResponse() {

    class EsbCustomerInfo(
        @SerializedName("1")
        val firstName: String?,
        @SerializedName("2")
        val lastName: String?,
        @SerializedName("3")
        val type: EsbCustomerType?
    )

    class EsbEmployeeInfo(
        @SerializedName("1")
        val firstName: String?,
        @SerializedName("2")
        val lastName: String?
    )
}

/**
 * The constants match ChatSessionStatus by name. Gson matches the JSON string to a constant name
 * and reads an unknown value as null.
 */
enum class EsbChatSessionStatus {
    ACTIVE,
    WAITING_QUEUE,
    ENDED_BY_CUSTOMER,
    ENDED_BY_EMPLOYEE
}

/**
 * The names are the same as in CustomerType, so a conversion by name works in both directions.
 */
enum class EsbCustomerType {
    ANONYMOUS,
    AUTHORIZED
}
