/*
 * Builds a field-less finance planner accounts inquiry by supplying only its topic and the class
 * its reply is decoded into.
 */
package de.melretix.module.accounts.model.webservice.request.financeplanner.accounts

import de.melretix.core.network.CBBaseRequest
import de.melretix.module.accounts.model.webservice.response.financeplanner.accounts.MWPfmUserAccountsInqResponse

/**
 * Inquiry for the finance planner accounts of the user.
 */
class MWPfmUserAccountsInquiry : CBBaseRequest() {

    override fun getTopicName(): String =
        "de/consorsbank/mobile/mw/v2/banking/PfmUserAccountsInq"

    /**
     * Declares the concrete response type instead of a wildcard bound.
     */
    override fun getResponseClass(): Class<MWPfmUserAccountsInqResponse> =
        MWPfmUserAccountsInqResponse::class.java
}
