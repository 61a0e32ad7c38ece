/*
 * Holds the accounts module's shared constants, two mutable lookup tables, and a feed into the
 * account-owner cache. When the object is first used, its init block fills
 * ACCOUNT_TYPE_POSITION_MAP with an ordering position for each account type code. It also fills
 * ACCOUNT_TYPE_NAMES with the commercial name of every ProductType that has one, and setTagName
 * can add or replace names later. The three saveAccountNumberWithName overloads walk the account
 * lists of three response shapes and pass each number/owner pair through addAccount into
 * AccountOwnerProvider.cache, where the first name stored for a number stays until
 * clearAccountOwnerNameMap empties the cache. The nested interfaces only group constants: string
 * keys, German display labels, numeric ids and ordered lists of detail labels per account kind.
 */
package de.melretix.module.accounts

import com.google.common.collect.ImmutableList
import de.melretix.core.products.ProductType
import de.melretix.core.utilities.AccountOwnerProvider
import de.melretix.module.accounts.model.business.response.ClientInfoExtendedResponseBm
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWClientInfoExtendedResponse
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWClientInfoOverviewResponse

import java.util.HashMap

/**
 * As a Kotlin object, its init block runs once, on first use, before any member can be read. The
 * two maps are plain HashMaps shared by every caller, and this object adds no locking around them.
 */
object CBAccountsModuleConst {
    /**
     * Key of the fallback entry in ACCOUNT_TYPE_POSITION_MAP, stored with position 17, the highest
     * value in that map.
     */
    const val DEFAULT = "DEFAULT"
    const val DESTINATION = "DESTINATION"
    @JvmField
    var sCashTurnoverClassicMode = false
    /**
     * Maps an account type code to a sort position. Positions are not unique: ACC and KTO both map
     * to 3, so the two codes rank together.
     */
    @JvmField
    val ACCOUNT_TYPE_POSITION_MAP: MutableMap<String, Int> = HashMap()
    /**
     * Keyed by ProductType.typeId and valued by the commercial name. The init block and setTagName
     * are the only writers in this object, and getTagName and containsTagKey read it.
     */
    @JvmField
    val ACCOUNT_TYPE_NAMES: MutableMap<String, String> = HashMap()

    init {
        // Position examples: EXT gets 0 and CMK gets 13, so an EXT account ranks before a CMK
        // account when ordered by ascending position.
        ACCOUNT_TYPE_POSITION_MAP["EXT"] = 0
        ACCOUNT_TYPE_POSITION_MAP["DEP"] = 1
        ACCOUNT_TYPE_POSITION_MAP["GIR"] = 2
        ACCOUNT_TYPE_POSITION_MAP["ACC"] = 3
        // KTO shares position 3 with ACC, so the two codes cannot be told apart by position alone.
        ACCOUNT_TYPE_POSITION_MAP["KTO"] = 3
        ACCOUNT_TYPE_POSITION_MAP["CMA"] = 4
        ACCOUNT_TYPE_POSITION_MAP["FDA"] = 5
        ACCOUNT_TYPE_POSITION_MAP["DBP"] = 6
        ACCOUNT_TYPE_POSITION_MAP["SVB"] = 7
        ACCOUNT_TYPE_POSITION_MAP["PRS"] = 8
        ACCOUNT_TYPE_POSITION_MAP["GRS"] = 9
        ACCOUNT_TYPE_POSITION_MAP["FCA"] = 10
        ACCOUNT_TYPE_POSITION_MAP["EUX"] = 11
        ACCOUNT_TYPE_POSITION_MAP["CMD"] = 12
        ACCOUNT_TYPE_POSITION_MAP["CMK"] = 13
        // The key is ProductType.CREDIT_CARD.typeId, read through MODULE_DEPOT, so reading it also
        // initializes that companion. A HashMap keeps one value per key, so if that typeId
        // equalled one of the literal codes above, this line would replace that code's position.
        ACCOUNT_TYPE_POSITION_MAP[MODULE_DEPOT.CREDIT_CARD] = 14

        // DEFAULT is put in before VVD and VVK, but a HashMap ignores insertion order. Its 17
        // therefore still sorts after VVD (15) and VVK (16).
        ACCOUNT_TYPE_POSITION_MAP[DEFAULT] = 17

        ACCOUNT_TYPE_POSITION_MAP["VVD"] = 15

        ACCOUNT_TYPE_POSITION_MAP["VVK"] = 16
        // Types whose getCommercialName returns null get no entry, so containsTagKey is false for
        // them. If two types share a typeId, the later one in values() order overwrites the
        // earlier name.
        for (type in ProductType.values()) {
            type.getCommercialName()?.let {
                ACCOUNT_TYPE_NAMES[type.typeId] = it
            }
        }
    }

    /**
     * Silently ignores a pair if either part is null, so a partial account record never reaches
     * the cache.
     */
    private fun addAccount(accountNumber: String?, ownerName: String?) {
        if (accountNumber == null) {
            return
        }
        if (ownerName == null) {
            return
        }
        // Only the first name stored for a number is kept. For example, if two responses list
        // account "A" with owners X and then Y, the cache keeps X until clearAccountOwnerNameMap
        // runs.
        if (!AccountOwnerProvider.cache.containsKey(accountNumber)) {
            AccountOwnerProvider.cache[accountNumber] = ownerName
        }
    }

    /**
     * Returns true only for keys written by the init loop or by setTagName. A null argument does
     * not throw, because HashMap accepts null lookups.
     */
    @JvmStatic
    fun containsTagKey(externalAccount: String?): Boolean {
        return ACCOUNT_TYPE_NAMES.containsKey(externalAccount)
    }

    /**
     * Returns null both for an unknown key and for null input, so callers cannot tell those two
     * cases apart.
     */
    @JvmStatic
    fun getTagName(externalAccount: String?): String? {
        return ACCOUNT_TYPE_NAMES[externalAccount]
    }

    /**
     * Empties the whole shared AccountOwnerProvider.cache, including entries other code put there.
     * Clearing is the only way to let addAccount store a different name for a number already
     * present.
     */
    fun clearAccountOwnerNameMap() {
        AccountOwnerProvider.cache.clear()
    }

    /**
     * A null response or a null account list is a no-op. Each entry contributes its
     * accountno/ownerName pair, subject to addAccount's first-wins rule.
     */
    fun saveAccountNumberWithName(response: MWClientInfoExtendedResponse?) {
        if (response != null) {
            val accounts = response.accounts
            if (accounts != null) {
                for (extended in accounts) {
                    addAccount(extended.accountno, extended.ownerName)
                }
            }
        }
    }

    /**
     * Overwrites any existing name for the key, including names filled in by the init loop.
     */
    fun setTagName(tagKey: String, value: String) {
        ACCOUNT_TYPE_NAMES[tagKey] = value
    }

    @JvmStatic
    fun saveAccountNumberWithName(bm: ClientInfoExtendedResponseBm?) {
        if (bm != null) {
            val accounts = bm.accounts
            if (accounts != null) {
                for (account in accounts) {
                    addAccount(account.accountNumber, account.ownerName)
                }
            }
        }
    }

    /**
     * Works like the other overloads, but reads accountOverviews and each overview's
     * accountno/ownerName.
     */
    fun saveAccountNumberWithName(response: MWClientInfoOverviewResponse?) {
        if (response != null) {
            val accountOverviews = response.accountOverviews
            if (accountOverviews != null) {
                for (overview in accountOverviews) {
                    addAccount(overview.accountno, overview.ownerName)
                }
            }
        }
    }

    /**
     * Constants live in an interface companion, so Kotlin reads them as LocalizedStrings.YES.
     * OTHERS starts with a space so it can be appended directly after a label.
     */
    interface LocalizedStrings {
        companion object {
            const val YES = "Ja"
            const val NO = "Nein"
            const val OTHERS = " (Sonstiges)"
        }
    }

    /**
     * Groups preference and argument key strings, default sort settings, ProductType ids and
     * numeric codes used across the depot and account screens.
     */
    interface MODULE_DEPOT {

        companion object {
            const val PROTFOLIO_SELECTED_TEXT = "protfolioSelectedText"
            const val PROTFOLIO_SORT_FIELD = "protfolioSortField"
            const val PROTFOLIO_SORT_ORDER = "protfolioSortOrder"
            const val CONTRACT_GROUP = "contractGroup"
            const val ACCOUNT_DETAIL_SELECTED_TEXT = "accountDetailSelectedText"
            const val ACCOUNT_DETAIL_SORT_FIELD = "accountDetailSortField"
            const val ACCOUNT_DETAIL_SORT_ORDER = "accountDetailSortOrder"
            const val DEFAULT_PROTFOLIO_SORT_FIELD = "securityName"
            const val DEFAULT_PROTFOLIO_SORT_ORDER = "ASC"
            const val DEFAULT_ACCOUNT_DETAIL_SELECTED_TEXT = "Entwicklung"
            const val DEFAULT_ACCOUNT_DETAIL_SORT_FIELD = "transactionDate"
            const val DEFAULT_ACCOUNT_DETAIL_SORT_ORDER = "DESC"

            /* OrderInfo Details */
            const val ORDER_NUMBER: String = "orderNumber"
            const val ORDER_INFO_SORT_FIELD = "orderInfoSortField"
            const val ORDER_INFO_FILTER_FIELD = "orderInfoFilterField"
            const val ORDER_INFO_SORT_ORDER = "orderInfoSortOrder"
            const val ORDER_INFO_FILTER_ORDER = "orderInfoFilterOrder"

            const val DEFAULT_ORDERINFO_SORT_FIELD = "orderNo"
            const val DEFAULT_ORDERINFO_FILTER_FIELD = ""
            const val DEFAULT_ORDERINFO_SORT_ORDER = "DESC"
            const val DEFAULT_ORDERINFO_SELECTED_TEXT = "Order"
            const val ACCOUNT_NUMBER = "AccountNumber"
            const val ACCOUNT_SELECTOR = "AccountSelector"
            const val CLIENT_INFO_SELECTOR_CALLBACK = "ClientInfoSelecterCallBack"
            const val CLIENT_INFO_FALLBACK_STATUS = "ok"
            const val CLIENT_INFO_ACCOUNT_LIST = "ClientInfoAccountList"
            const val SELECTED_CLIENT_INFO_ACCOUNT = "SelectedClientInfoAccount"
            const val NEXT_ORDER_NUMBER = "nextOrderNumber"
            const val IS_BUY_ORDER = "isBuyOrderTag"
            const val SELLPOSSIBLE = "0"
            const val ACCOUNT_TYPE = "accountType"
            const val ACCOUNT_STOCK_TYPE = "ACCOUNT_STOCK_TYPE"
            const val ACCOUNT_NO: String = "accountNumber"
            /**
             * These vals are not const because they are read from ProductType at runtime. Java
             * reaches them through the companion's getters instead of as static constants.
             */
            val EXTERNAL_ACCOUNT: String = "" + ProductType.EXTERNAL_ACCOUNT.typeId
            val CREDIT_CARD: String = ProductType.CREDIT_CARD.typeId
            val CURRENT_ACCOUNT: String = ProductType.CURRENT_ACCOUNT.typeId
            val CURRENT_ACCOUNTS: String = ProductType.CURRENT_ACCOUNTS.typeId
            val DEPOT: String = ProductType.DEPOT.typeId
            val DEPOTS: String = ProductType.DEPOTS.typeId
            val CURRENCY_ACCOUNT: String = ProductType.CURRENCY_ACCOUNT.typeId
            val EUREX_MARGIN_ACCOUNT: String = ProductType.EUREX_MARGIN_ACCOUNT.typeId
            val EUREX_MARGIN_ACCOUNTS: String = ProductType.EUREX_MARGIN_ACCOUNTS.typeId
            val BATCHPROCESSES: String = ProductType.BATCHPROCESSES.typeId
            val FIXED_DEPOSIT: String = ProductType.FIXED_DEPOSIT.typeId
            val CALL_MONEY: String = ProductType.CALL_MONEY.typeId
            val CALL_MONEY_ACCOUNT: String = ProductType.CALL_MONEY_ACCOUNT.typeId
            val CHECKING_ACCOUNT: String = ProductType.CHECKING_ACCOUNT.typeId
            val PREMIUM_SAVINGS_PLAN: String = ProductType.PREMIUM_SAVINGS_PLAN.typeId
            val GROWTH_RATE: String = ProductType.GROWTH_RATE.typeId
            val CFD_ACCOUNT: String = ProductType.CFD_ACCOUNT.typeId
            val LOAN_ACCOUNT: String = ProductType.LOAN_ACCOUNT.typeId

            /**
             * A fixed list in insertion order, built once when the companion is initialized from
             * the three ProductType ids above.
             */
            val STAND_ALONE_ACCOUNTS: List<String> =
                listOf(CHECKING_ACCOUNT, CALL_MONEY_ACCOUNT, CFD_ACCOUNT)

            /**
             * Holds the plural EUREX group id as well as the single EUREX and currency account
             * ids, so a membership check matches any of the three.
             */
            val CURRENCY_ACCOUNTS: List<String> =
                listOf(EUREX_MARGIN_ACCOUNTS, EUREX_MARGIN_ACCOUNT, CURRENCY_ACCOUNT)


            /**
             * Three distinct negative type codes, available to callers through MODULE_DEPOT.
             */
            const val ACCOUNT_TYPE_DEPOT = -1
            const val ACCOUNT_TYPE_OTHER = -2
            const val ACCOUNT_TYPE_CBAM = -3

            const val EXCEPTIONS = "67"

            const val IS_LOGOUT_KEY = "IS_LOGOUT";
            /**
             * Both values are standard charset names that Charset.forName and
             * URLEncoder/URLDecoder accept.
             */
            const val ENCODER_FORMAT = "UTF-8";
            const val ENCODER_NAME = "ISO-8859-1";
            const val NEW_CASH_TRANSFER_CALL = "NEW_CASH_TRANSFER_CALL";
            const val POSITION_ID: String = "positionId"
            const val REF: String = "REF"
            /**
             * Two distinct negative integer codes, available to callers through MODULE_DEPOT.
             */
            const val RESULT_OK: Int = -111
            const val RESULT_CANCELLED: Int = -222

            const val TRANSACTION_ID: String = "TransactionId"
            const val IS_RESTRICTED: String = "isRestricted"
            const val SELECTED_ACCOUNT: String = "accountSelected"
            const val CARD_IDENTIFIER: String = "CARD_IDENTIFIER"
            /**
             * The two paging names separate the normal cash-turnover listing from the
             * finance-planner transaction listing.
             */
            const val ACCOUNT_DETAIL_NORMAL_PAGING: String = "CashTurnover"
            const val ACCOUNT_DETAIL_FPLAN_PAGING: String = "Transactions"

            //performance selector
            const val PERFORMANCE_SELECTOR_PREFERENCE: String = "performanceSelector"
            /**
             * The stored selector value is 1 for intraday and 0 for total performance, so the 0
             * default of an int preference means total.
             */
            const val INTRADAY_PERFORMANCE: Int = 1
            const val TOTAL_PERFORMANCE: Int = 0
        }
    }

    /**
     * Holds keys and codes for the finance planner feature, whose identifier string is held in
     * FINANCE_PLANNER.
     */
    interface FPLAN_CONST {

        companion object {

            const val FINANCE_PLANNER = "PFM"
            const val TRANSACTION_ID: String = "TRANSACTION_ID"
            const val CATEGORY_ID: String = "CATEGORY_ID"
            const val CATEGORY_NAME: String = "CATEGORY_NAME"
            const val ACCESSED_FROM: String = "ACCESSED_FROM"
            const val TAGS: String = "TAGS"
            /**
             * Expense is 0 and income is 1. The chart types below continue at 3, 4 and 5, so the
             * two ranges do not overlap.
             */
            const val CATEGORY_TYPE_EXPENSE = 0
            const val CATEGORY_TYPE_INCOME = 1
            /**
             * The uppercase PFM_* values and the capitalized CATEGORY_* values are separate
             * strings. Comparing them with equals is case-sensitive, so each set matches only its
             * own spelling.
             */
            const val PFM_CATEGORY_INCOMES = "INCOMES"
            const val PFM_CATEGORY_EXPENSE = "EXPENSES"
            const val PFM_CATEGORY_SAVINGS = "SAVINGS"
            const val CATEGORY_EXPENSE = "Expenses"
            const val CATEGORY_INCOME = "Income"
            const val CATEGORY_INCOMES = "Incomes"
            const val CATEGORY_SAVINGS = "Savings"
            const val CHART_TYPE = "CHART_TYPE"
            const val CHART_TYPE_MERCHANTS = 3
            const val CHART_TYPE_CATEGORIES = 4
            const val CHART_TYPE_TAGS = 5
            const val IS_FPLAN_ACTIVE = "IS_FPLAN_ACTIVE"
            const val IS_SETTINGS = "IS_SETTINGS"

            const val I_BAN = "I_BAN"

            const val ACCOUNTS_INFO = "ACCOUNTS_INFO"

            const val IS_FLAGGED = "IS_FLAGGED"

            const val IS_LAST = "IS_LAST"

            const val ENABLE = "ENABLE"
        }
    }

    /**
     * Numeric category ids. They are not contiguous, so code must compare against these exact
     * values rather than assume a range.
     */
    interface FPLAN_CATEGORY_CONST {

        companion object {
            const val INCOME_CATEGORY = 1
            const val REFUND_CATEGORY = 12
            const val HABITATION_CATEGORY = 13
            const val UNASSIGNED_CATEGORY = 112
            const val SAVINGS_CATEGORY = 101
            const val EXCLUDE_CATEGORY = 210
            const val BANK_CREDITS_CATEGORY = 54
            const val PURCHASE_CATEGORY = 125
            const val CAR_CATEGORY = 32
            const val CASH_PAYMENT_CATEGORY = 216
            const val SHOPPING_SERVICE_CATEGORY = 64
            const val EAT_DRINK_CATEGORY = 116
            const val EDUCATION_CATEGORY = 86
            const val ENTERTAINMENT_HOBBIES_CATEGORY = 70
            const val PETS_CATEGORY = 105
            const val HOLIDAY_HOME_CATEGORY = 106
            const val CHILDREN_CATEGORY = 40
            const val GIFT_PARTY_CATEGORY = 90
            const val VACATION_TRAVEL_CATEGORY = 96
            const val CULTURE_ENTERTAINMENT_CATEGORY = 600
            const val HEALTH_BEAUTY_CATEGORY = 48
            const val INSURANCE_CATEGORY = 307
        }


    }

    /**
     * Each value doubles as a German display label and as an entry in the detail lists below.
     * Uppercase values such as EDIT_LIMIT and CASH_TRANSFER_LIMIT mark rows that are not plain
     * labels.
     */
    interface ACCOUNT_DETAILS {

        companion object {

            const val CONTACT_NO = "Telefonnummer für Kartensperre"
            const val ADDITIONAL_ACC_NO = "Kartennummer"
            const val BOOKING_BALANCE = "Kontostand"
            const val BIC = "BIC"
            const val IBAN = "IBAN"
            const val HAVE_INTEREST = "Habenzins"
            const val MAX_CREDIT_LIMIT = "max. Verfügungsrahmen"
            const val CURRENCY_EUR = "EUR"
            const val CONVERTION_RATE = "Kurs"
            const val OWNER_NAME = "Karteninhaber"
            const val CREDIT_CARD_LIMIT = "Kreditkartenlimit"
            const val EDIT_LIMIT = "EDIT_LIMIT"
            const val EDIT_OVERDRAFT_LIMIT = "EDIT_OVERDRAFT_LIMIT"
            const val CREDIT_ACCOUNT_NO = "CREDIT_ACCOUNT_NO"
            const val CHANGE_PENDING = "[Änderung in Prüfung]"
            const val REFERENCE_ACCOUNTS = "Referenzkonten"
            const val BORROWING_RATE_OR_INTEREST_RATE =
                "Sollzins für eingeräumte Überziehung bzw. Zinssatz bei Kreditverträgen"
            /**
             * AVAILABLE_AMOUNT and BUYING_POWER hold the same text, and so do DISPOSITION_CREDIT
             * and CREDIT_LIMIT. Comparing by value cannot tell either pair apart.
             */
            const val AVAILABLE_AMOUNT = "Verfügbarer Betrag"
            const val CASH_TRANSFER_LIMIT = "CASH_TRANSFER_LIMIT"
            const val OVERDRAFT_INTEREST = "Überziehungszinsen für geduldete Überziehung"
            const val NOT_AVAILABLE = "n.a."
            const val PERCENTAGE_P_A = " % p.a."
            const val DISPOSITION_CREDIT = "Dispositionskredit"
            const val INDIVIDUAL_LIMIT = "Tageslimit"
            const val CREDIT_LIMIT = "Dispositionskredit"
            const val EFFECT_CREDIT = "Effektenlombardkredit"
            const val ADDITIONAL_INTEREST_RATE = "Habenzins 2"
            const val RELATED_INTEREST_RATE = "Habenzins bezogen"
            const val NET_ANTICIPATION = "Saldo Vorwegumsätze"
            const val BUYING_POWER = "Verfügbarer Betrag"
            const val BALANCE_AT = "Valutasaldo"
            const val BALANCE_IN_EUR = "Kontostand EUR"
            const val BOOKING_BALANCE_IN_EUR = "Buchungssaldo EUR"




            /**
             * ImmutableList keeps the given order and throws UnsupportedOperationException on any
             * change. That makes this ordered label sequence a fixed row order for current
             * accounts.
             */
            private val CURRENT_ACCOUNT_DETAILS: List<String> = ImmutableList.of(
                BALANCE_AT,
                BOOKING_BALANCE,
                MAX_CREDIT_LIMIT,
                IBAN,
                BIC,
                INDIVIDUAL_LIMIT,
                CASH_TRANSFER_LIMIT,
                REFERENCE_ACCOUNTS,
                EFFECT_CREDIT,
                HAVE_INTEREST,
                BORROWING_RATE_OR_INTEREST_RATE,
                OVERDRAFT_INTEREST
            )

            /**
             * Call money rows add the two extra interest labels and drop the credit and overdraft
             * rows of a current account.
             */
            private val CALL_MONEY_DETAILS: List<String> = ImmutableList.of(
                BALANCE_AT,
                BOOKING_BALANCE,
                IBAN,
                BIC,
                INDIVIDUAL_LIMIT,
                CASH_TRANSFER_LIMIT,
                REFERENCE_ACCOUNTS,
                HAVE_INTEREST,
                ADDITIONAL_INTEREST_RATE,
                RELATED_INTEREST_RATE
            )
            /**
             * The only list with the conversion rate and EUR balance rows, placed right after the
             * native-currency balances.
             */
            private val CURRENCY_ACCOUNT_DETAILS: List<String> = ImmutableList.of(
                BALANCE_AT,
                BOOKING_BALANCE,
                CONVERTION_RATE,
                BALANCE_IN_EUR,
                BOOKING_BALANCE_IN_EUR,
                IBAN,
                BIC,
                INDIVIDUAL_LIMIT,
                CASH_TRANSFER_LIMIT,
                HAVE_INTEREST
            )

            private val EUREX_MARGIN_ACCOUNTS_DETAILS: List<String> = ImmutableList.of(
                BALANCE_AT,
                BOOKING_BALANCE,
                IBAN,
                BIC,
                HAVE_INTEREST,
                BORROWING_RATE_OR_INTEREST_RATE,
                OVERDRAFT_INTEREST
            )

            /**
             * Also lists BUYING_POWER, DISPOSITION_CREDIT and the EDIT_OVERDRAFT_LIMIT marker
             * after the interest rows.
             */
            private val CHECKING_ACCOUNT_DETAILS: List<String> = ImmutableList.of(
                BALANCE_AT,
                BOOKING_BALANCE,
                BUYING_POWER,
                IBAN,
                BIC,
                INDIVIDUAL_LIMIT,
                CASH_TRANSFER_LIMIT,
                HAVE_INTEREST,
                BORROWING_RATE_OR_INTEREST_RATE,
                OVERDRAFT_INTEREST,
                DISPOSITION_CREDIT,
                EDIT_OVERDRAFT_LIMIT
            )

            /**
             * The shortest list: the booking balance plus IBAN and BIC only, with no value-date
             * balance or limits.
             */
            private val FIXED_DEPOSIT_DETAILS: List<String> = ImmutableList.of(
                BOOKING_BALANCE,
                IBAN,
                BIC
            )

            private val CFD_ACCOUNT_DETAILS: List<String> = ImmutableList.of(
                BALANCE_AT,
                BOOKING_BALANCE,
                IBAN,
                BIC,
                HAVE_INTEREST
            )

            /**
             * Holds card-specific rows only, with no balance, IBAN or BIC. It ends with the
             * EDIT_LIMIT and CREDIT_ACCOUNT_NO markers.
             */
            private val CREDIT_CARD_DETAILS: List<String> = ImmutableList.of(
                OWNER_NAME,
                ADDITIONAL_ACC_NO,
                CONTACT_NO,
                BUYING_POWER,
                CREDIT_CARD_LIMIT,
                EDIT_LIMIT,
                CREDIT_ACCOUNT_NO
            )

            /**
             * The lists are private, so these getters are the only way to reach them. Each call
             * returns the same shared immutable instance, and callers must copy it before changing
             * anything.
             */
            fun getCURRENT_ACCOUNT_DETAILS(): List<String> {
                return CURRENT_ACCOUNT_DETAILS
            }

            fun getCALL_MONEY_DETAILS(): List<String> {
                return CALL_MONEY_DETAILS
            }

            fun getCURRENCY_ACCOUNT_DETAILS(): List<String> {
                return CURRENCY_ACCOUNT_DETAILS
            }

            fun getEUREX_MARGIN_ACCOUNTS_DETAILS(): List<String> {
                return EUREX_MARGIN_ACCOUNTS_DETAILS
            }

            fun getCHECKING_ACCOUNT_DETAILS(): List<String> {
                return CHECKING_ACCOUNT_DETAILS
            }

            fun getFIXED_DEPOSIT_DETAILS(): List<String> {
                return FIXED_DEPOSIT_DETAILS
            }


            fun getCFD_ACCOUNT_DETAILS(): List<String> {
                return CFD_ACCOUNT_DETAILS
            }

            fun getCREDIT_CARD_DETAILS(): List<String> {
                return CREDIT_CARD_DETAILS
            }

        }
    }

    /**
     * This TRANSACTION_ID value differs from MODULE_DEPOT.TRANSACTION_ID and
     * FPLAN_CONST.TRANSACTION_ID. The three therefore act as separate keys.
     */
    interface CASH_TURNOVER {
        companion object {
            const val ACCOUNT_NUMBER = "ACCOUNT_NUMBER"
            const val TRANSACTION_ID = "TRANSACATION_ID"
            const val SELECTED_CASH_TURNOVER_DETAIL = "SELECTED_CASH_TURNOVER_DETAIL"
        }
    }

    /**
     * Values need not match the constant names: CREATE_SAVINGS_GOAL holds "SAVINGS_GOAL", so
     * matches must use the value.
     */
    interface DESTINATIONS {
        companion object {
            const val KONTO = "KONTO"
            const val CASH_TRANSFER = "CASH_TRANSFER"
            const val ORDER_INFO = "ORDER_INFO"
            const val PORTFOLIO = "PORTFOLIO"
            const val TURNOVER_DETAIL = "TURNOVER_DETAIL"
            const val CARD_LIST = "CARD_LIST"
            const val CARD_SETTINGS = "CARD_SETTINGS"
            const val CARD_COUNTRY_SETTINGS = "CARD_COUNTRY_SETTINGS"
            const val CARD_LIMIT = "CARD_LIMIT"
            const val CREATE_SAVINGS_GOAL = "SAVINGS_GOAL"
            const val SAVINGS_PLAN = "SAVINGS_PLAN"
        }
    }

    /**
     * German account group labels, matched as exact strings.
     */
    interface ACCOUNT_GROUP {
        companion object {
            const val PERSON = "Einzelkonto privat"
            const val JOIN_GROUP = "Gemeinschaftskonto"
            const val MINOR = "Minderjaehrigenkonto"
            const val COMPANY = "Firmenkonto"
        }
    }

    /**
     * Tags for where a new cash transfer was started. FROM_SGOAL_DETAIL holds "FROM_SAVINGS_GOAL",
     * not its own name.
     */
    interface NEW_CASH_TRANSFER_CALLS {
        companion object {
            const val FROM_KONTO = "FROM_KONTO"
            const val FROM_SHORT_CUT = "FROM_SHORT_CUT"
            const val FROM_GINI = "FROM_GINI"
            const val FROM_FINANCE = "FROM_FINANCE"
            const val FROM_EDIT = "FROM_EDIT"
            const val FROM_INSURANCE_APP = "FROM_INSURANCE_APP"
            const val FROM_SGOAL_DETAIL = "FROM_SAVINGS_GOAL"
            const val FROM_SGOAL_PRODUCT_INFO = "FROM_SGOAL_PRODUCT_INFO"
        }
    }


    /**
     * Document status codes are ints (all is 1, unread is 2). Document type codes are strings,
     * with a separate selected-type code for each, such as "0" paired with "1" for all.
     */
    interface ONLINE_ARCHIVE {
        companion object {
            const val DOC_STATUS_ALL = 1
            const val DOC_STATUS_UNREAD = 2
            const val DOC_TYPE_ALL = "0"
            const val SELECTED_DOC_TYPE_ALL = "1"
            const val SELECTED_DOC_TYPE_PERSON_LEVEL = "2"

            const val DOC_TYPE_EX_ANTE_COST = "70"
            const val SELECTED_DOC_TYPE_EX_ANTE_COST = "3"

            /**
             * Roles listed here are matched as exact strings. Since the list is immutable,
             * changing it means editing this list.
             */
            val UNSUPPORTED_ROLES: List<String> = ImmutableList.of(
                "de.pp.vv",
                "de.pp.fv",
                "de.pp.hon",
                "de.wm.ber",
                "de.wm.hae",
                "de.cust.deleted"
            )
            /*
            * Constant List of Supported Account Types:
            * GIR, KTO, CMD, PRS, GRS, CHA , LOA, VVK
            */
            val SUPPORTED_ACC_TYPES: List<String> = ImmutableList.of(
                "GIR",
                "KTO",
                "CMD",
                "PRS",
                "GRS",
                "CHA",
                "LOA",
                "VVK"
            )
        }
    }

    /**
     * Key strings for portfolio detail values. Most are camelCase, while AVERAGE_PURCHASE_PRICE
     * and CURRENT_PRICE are uppercase, so each must be used exactly as written.
     */
    interface DEPOT_HISTORY {

        companion object {
            const val PORTFOLIO_DETAILS = "portfolioDetails"
            const val UNIT_NOTE = "unitNote"
            const val SECURITY_WKN = "securityWkn"
            const val SECURITY_ISIN = "securityIsin"
            const val SECURITY_NAME = "securityName"
            const val DEPOT_NUMBER = "depotNumber"
            const val AVERAGE_PURCHASE_PRICE = "AVERAGE_PURCHASE_PRICE"
            const val TOTAL_WORTH = "totalWorth"
            const val CURRENT_PRICE = "CURRENT_PRICE"
            const val PROFIT_LOSS_PERCENT = "profitLossPercent"
            const val PROFIT_LOSS = "profitLoss"
            const val CURRENCY = "currency"


        }
    }

    /**
     * Short codes for order models, plus B and S for the buy and sell sides. The codes are
     * case-sensitive and must be compared exactly.
     */
    interface ORDERINFO_MODULE {

        companion object {
            const val MODEL_LIMIT = "L"
            const val MODEL_IOC = "I"
            const val MODEL_OCO_MARKET = "OSM"
            const val MODEL_OCO_LIMIT = "OSL"
            const val MODEL_FILL = "F"
            const val MODEL_ICEBERG = "E"
            const val MODEL_STOP_LIMIT = "SL"
            const val MODEL_STOP_MARKET = "SM"
            const val MODEL_TRAILING_STOP_MARKET = "TSM"
            const val MODEL_TRAILING_STOP_LIMIT = "TSL"
            const val MODEL_MARKET = "M"
            const val BUY = "B"
            const val SELL = "S"
        }
    }

    /**
     * Holds the single query type code used for investment enquiries on a depot.
     */
    interface INVESTMENT_ENQUIRY_DEPOT {

        companion object {
            const val QUERY_TYPE = "P"

        }
    }

}
