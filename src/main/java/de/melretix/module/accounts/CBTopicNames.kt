/*
 * Collects topic strings for account, turnover, client-info, finance-planner and limit-change
 * requests as constants in an interface companion. They are reachable as CBTopicNames.NAME without
 * implementing the interface.
 */
package de.melretix.module.accounts

interface CBTopicNames {

    companion object {
        // PORTFOLIO / TRANSACTION
        const val ACCOUNT_DETAILS_INQUIRY = "de/consorsbank/mobile/mw/v2/base/AccountDetailInquiry"
        /**
         * The entries in this first group use the base path segment, while every entry from the
         * finance-planner group onward uses banking.
         */
        const val CASHTURNOVER_INQUIRY_FOR_MONTH = "de/consorsbank/mobile/mw/v2/base/CashTurnoverInquiryForMonth"
        const val CASH_ACCOUNT_INQUIRY = "de/consorsbank/mobile/mw/v2/base/CashActInq"

        const val CASH_TURNOVER_DETAIL_INQUIRY = "de/consorsbank/mobile/mw/v2/base/CashTurnoverDetailInqExtended"

        const val CLIENT_INFO_EXTENDED = "de/consorsbank/mobile/mw/v2/base/ClientInfoExtended"

        const val CLIENT_INFO_OVERVIEW = "de/consorsbank/mobile/mw/v2/base/ClientInfoOverview"

        // FPLANNER TOPICS
        const val PFM_EXPENSE_INCOME_WIDGETS = "de/consorsbank/mobile/mw/v2/banking/PfmWidget"
        const val PFM_TRANSACTION_TAGS_INQUIRY = "de/consorsbank/mobile/mw/v2/banking/PfmTransactionTagsInq"
        const val PFM_USER_ACCOUNTS_INQUIRY = "de/consorsbank/mobile/mw/v2/banking/PfmUserAccountsInq"
        const val PFM_INCOME_EXPENSE_INQUIRY = "de/consorsbank/mobile/mw/v2/banking/PfmExpensesAndIncomeInq"
        const val PFM_CATAGORY_INQUIRY = "de/consorsbank/mobile/mw/v2/banking/PfmUserCategoriesInq"
        /**
         * Constant names do not always match the endpoint name; here a deactivate constant points
         * at a delete endpoint. Search by value when tracing a request.
         */
        const val FPLAN_ACCOUNT_DEACTIVATE = "de/consorsbank/mobile/mw/v2/banking/PfmAccountDelete"
        const val FPLAN_USER_DEACTIVATE = "de/consorsbank/mobile/mw/v2/banking/PfmUserDelete"
        const val PFM_TRANSACTION_CATEGORY_UNCERTAINTY_CLEAR =
            "de/consorsbank/mobile/mw/v2/banking/PfmTransactionCategoryUncertaintyClear"
        const val PFM_TRANSACTION_TAG_DELETE = "de/consorsbank/mobile/mw/v2/banking/PfmTransactionTagDelete"
        const val PFM_TRANSACTION_TAG_UPDATE = "de/consorsbank/mobile/mw/v2/banking/PfmTransactionTagUpdate"
        const val PFM_TRANSACTION_UPDATE = "de/consorsbank/mobile/mw/v2/banking/PfmTransactionUpdate"
        const val FPLAN_ACTIVATE = "de/consorsbank/mobile/mw/v2/banking/PfmActivate"
        /**
         * Named as a cash turnover inquiry, but its path ends in TransactionsExtended and is
         * distinct from CASHTURNOVER_INQUIRY_FOR_MONTH above.
         */
        const val PFM_CASHTURNOVER_INQUIRY_EXTENDED = "de/consorsbank/mobile/mw/v2/banking/TransactionsExtended"

        // ACCOUNT MANAGMENT TOPICS
        const val CASH_TRANSFER_LIMIT_CHANGE = "de/consorsbank/mobile/mw/v2/banking/CashTransLimitChange"
        const val CREDIT_LIMIT_CHANGE = "de/consorsbank/mobile/mw/v2/banking/CreditLimitChange"
        /**
         * This entry is an inquiry, as its path ending shows, even though it sits among the
         * limit-change topics.
         */
        const val ONLINE_TRANSFER_LIMITS = "de/consorsbank/mobile/mw/v2/banking/ExtCashTransResInq"
    }
}
