package de.melretix.module.digitalexp.securechat.model.business.response

/**
 * Summary of a chat session: who takes part, since when, its state and the links the chat may open.
 */
data class ChatSessionSummaryBm(
    val customerInfo: ChatSessionCustomerSummary,
    val employeeInfo: ChatSessionEmployeeSummary?,
    val startChatTimestamp: Long?,
    val chatSessionStatus: ChatSessionStatus,
    val whitelistUrls: ArrayList<String>
)

data class ChatSessionCustomerSummary(
    val firstName: String?,
    val lastName: String?,
    val type: CustomerType
)

data class ChatSessionEmployeeSummary(
    val firstName: String?,
    val lastName: String?
)

enum class ChatSessionStatus {
    ACTIVE,
    WAITING_QUEUE,
    ENDED_BY_CUSTOMER,
    ENDED_BY_EMPLOYEE
}

enum class CustomerType {
    ANONYMOUS,
    AUTHORIZED
}
