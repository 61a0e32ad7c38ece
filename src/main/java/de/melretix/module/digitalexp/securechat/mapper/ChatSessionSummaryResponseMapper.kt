/*
 * Converts a session summary response into ChatSessionSummaryBm, filling gaps with defaults
 * instead of failing. Customer and employee blocks are always created even when missing, so their
 * names may be null. An unknown customer type falls back to anonymous, a missing status counts as
 * active, and missing whitelist URLs become an empty list. Only a null response throws.
 */
package de.melretix.module.digitalexp.securechat.mapper

import de.melretix.core.utilities.Transform
import de.melretix.module.digitalexp.securechat.model.business.response.ChatSessionCustomerSummary
import de.melretix.module.digitalexp.securechat.model.business.response.ChatSessionEmployeeSummary
import de.melretix.module.digitalexp.securechat.model.business.response.ChatSessionStatus
import de.melretix.module.digitalexp.securechat.model.business.response.ChatSessionSummaryBm
import de.melretix.module.digitalexp.securechat.model.business.response.CustomerType
import de.melretix.module.digitalexp.securechat.model.service.response.EsbCustomerType
import de.melretix.module.digitalexp.securechat.model.service.response.EsbChatSessionStatus
import de.melretix.module.digitalexp.securechat.model.service.response.EsbGetChatSessionSummaryResponse

/**
 *  Mapping from service model to business model
 */
class ChatSessionSummaryResponseMapper : Transform<EsbGetChatSessionSummaryResponse?, ChatSessionSummaryBm> {
    override fun transform(esbResponse: EsbGetChatSessionSummaryResponse?): ChatSessionSummaryBm {
        // requireNotNull throws IllegalArgumentException when the response is null; after this
        // line, esbResponse is smart-cast to non-null for the rest of the method.
        val customerInfoBm =
            requireNotNull(esbResponse).customerInfo.let {
                ChatSessionCustomerSummary(
                    firstName = it?.firstName,
                    lastName = it?.lastName,
                    type = when (it?.type) {
                        // A null customerInfo or a null type reaches the else branch, so the
                        // customer is treated as ANONYMOUS, never AUTHORIZED, by default.
                        EsbCustomerType.ANONYMOUS -> CustomerType.ANONYMOUS
                        EsbCustomerType.AUTHORIZED -> CustomerType.AUTHORIZED
                        else -> CustomerType.ANONYMOUS
                    }

                )
            }

        // A null employeeInfo still produces a summary object, with both names null.
        val employeeInfoBm = esbResponse.employeeInfo.let {
            ChatSessionEmployeeSummary(
                firstName = it?.firstName,
                lastName = it?.lastName
            )
        }
        val startChatTimestamp = esbResponse.startChatTimestamp
        val chatSessionStatus = when (esbResponse.chatSessionStatus) {
            // A missing status maps to ACTIVE, so a session with no status is shown as ongoing.
            null,
            EsbChatSessionStatus.ACTIVE -> ChatSessionStatus.ACTIVE
            EsbChatSessionStatus.WAITING_QUEUE -> ChatSessionStatus.WAITING_QUEUE
            EsbChatSessionStatus.ENDED_BY_CUSTOMER -> ChatSessionStatus.ENDED_BY_CUSTOMER
            EsbChatSessionStatus.ENDED_BY_EMPLOYEE -> ChatSessionStatus.ENDED_BY_EMPLOYEE
        }
        // A null whitelist becomes a new empty list, so consumers never receive null.
        val whiteListUrls = esbResponse.whitelistUrls ?: ArrayList<String>()
        return ChatSessionSummaryBm(
            customerInfoBm,
            employeeInfoBm,
            startChatTimestamp,
            chatSessionStatus,
            whiteListUrls
        )
    }
}
