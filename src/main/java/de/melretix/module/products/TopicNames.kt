/*
 * Gathers the topic path strings naming the remote operations that the products module calls, kept
 * as compile-time constants so callers can use them in annotations and when branches. Every path
 * shares one v2 prefix and then splits into kyc, banking or mifid segments.
 */
package de.melretix.module.products

object TopicNames {
    const val UDP_LIST_INQUIRY = "de/consorsbank/mobile/mw/v2/kyc/GetUDPList"
    const val TIN_VALIDATION = "de/consorsbank/mobile/mw/v2/banking/CRMTinValidate"
    const val INCOME_LIST_INQUIRY = "de/consorsbank/mobile/mw/v2/banking/IncomeListInq"
    const val FORTUNE_LIST_INQUIRY = "de/consorsbank/mobile/mw/v2/banking/FortuneListInq"
    const val PROFESSION_AND_BUSINESS_INQUIRY =
        "de/consorsbank/mobile/mw/v2/banking/ProfessionsAndLinesOfBusinessesInq"
    const val ADDRESS_VALIDATION = "de/consorsbank/mobile/mw/v2/banking/AddressValidation"

    const val CRM_USER_INFO_INQUIRY = "de/consorsbank/mobile/mw/v2/banking/CRMUserInfoInq"
    const val CRM_SET_SCRIPT = "de/consorsbank/mobile/mw/v2/banking/CRMSetScript"
    const val AVERAGE_AUM_AND_THRESHOLD_INQUIRY =
        "de/consorsbank/mobile/mw/v2/kyc/KYCGetAverageAuMAndThreshold"
    const val GET_PRODUCT_BY_TYPE = "de/consorsbank/mobile/mw/v2/banking/CRMGetProductByTypeInq"
    /**
     * The constant name and the path's last segment differ: opening a new depot is sent to the
     * create-quote operation.
     */
    const val OPEN_NEW_DEPOT = "de/consorsbank/mobile/mw/v2/banking/CRMCreateQuote"
    const val CRM_ANSWER_MIFID_SURVEY =
        "de/consorsbank/mobile/mw/v2/mifid/CRMAnswerMifidSurvey"
    /**
     * The path asks for the latest survey, so no survey version is carried in the topic itself.
     */
    const val CRM_GET_MIFID_SURVEY =
        "de/consorsbank/mobile/mw/v2/mifid/CRMGetLatestMifidSurvey"
}
