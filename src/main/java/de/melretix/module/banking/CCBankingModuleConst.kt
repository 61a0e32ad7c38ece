/*
 * Holds the shared constants for the banking module's cash-transfer screens: which account types
 * can send transfers, IBAN limits and patterns, string keys, status and mode enums, and the topic
 * paths for each cash-transfer request. Everything sits in one singleton object, so the values are
 * fixed at class load and shared by all callers. The schedule enums turn wire strings into typed
 * values and back, and the lookup maps give each period or weekday a numeric index.
 */
package de.melretix.module.banking

import de.melretix.module.accounts.model.webservice.response.accountdetails.MWAccountTypeDescription

object CCBankingModuleConst {
    @JvmStatic
    val CASH_TRANSFER_ACCOUNTS = listOf(
        MWAccountTypeDescription.ACC.value(),
        MWAccountTypeDescription.KTO.value(),
        MWAccountTypeDescription.CMA.value(),
        MWAccountTypeDescription.GIR.value(),
        MWAccountTypeDescription.CMD.value()
    )
    /**
     * Type code used for the external reference account, as opposed to the internal types in
     * CASH_TRANSFER_ACCOUNTS.
     */
    const val REFERENCE_ACCOUNT_TYPE = "EXT"
    /**
     * Upper IBAN bound; with MIN_LETTERS_IN_IBAN it matches IBAN_REG_EX_AFTER_TYPED, whose 2
     * letters, 2 digits and 11 to 30 more characters give 15 to 34.
     */
    const val MAX_LETTERS_IN_IBAN = 34
    const val MIN_LETTERS_IN_IBAN = 15
    const val MAX_LETTERS_IN_USAGE = 140
    const val MAX_LETTERS_IN_REFERENCE = 35


    /**
     * String keys for passing data between components; MY_ACCOUNTS through EXTERNAL_ACCOUNTS hold
     * German label text rather than key names.
     */
    const val SOURCE_ACCOUNT_LIST = "fromAccountList"
    const val SOURCE_ACCOUNT_INFO = "fromAccountInfo"
    const val IS_DATA_READY = "isDataReady"
    const val ALL_ACCOUNTS_LIST = "AllAccounts"
    const val MY_ACCOUNTS = "Meine Konten"
    const val MY_TEMPLATES = "Meine Vorlagen"
    const val RECENT_TRANSACTIONS = "Meine letzten Überweisungen"
    const val EXTERNAL_ACCOUNTS = "Referenzkonto"
    const val IS_RECEIVER_ACCOUNTS_FETCHED = "isSourceAccountSelectionEnabled"
    const val IBAN_SPACES = 4
    /**
     * Accepts partial input while typing through three alternatives: one or two letters ("D",
     * "DE"), two letters and one digit ("DE8"), or two letters, two digits and any letters or
     * digits ("DE89A...").
     */
    const val IBAN_REG_EX_WHILE_TYPING = "([a-zA-Z]{1,2})|([a-zA-Z]{2}[0-9])|([a-zA-Z]{2}[0-9]{2}[0-9a-zA-Z]*)"
    /**
     * Check for a completely entered IBAN; the 11 to 30 tail gives the same 15 to 34 length range
     * as the MIN and MAX constants.
     */
    const val IBAN_REG_EX_AFTER_TYPED = "^[a-zA-Z]{2}[0-9]{2}[0-9a-zA-Z]{11,30}"
    const val ALLOW_MANUAL_IBAN_ENTRY = "allowManualIbanEntry"

    const val CASH_TRANSFER_INPUT_MODE = "CashTransferInputMode"
    const val CASH_TRANSFER_MODE = "CashTransferMode"

    /*----------------------------   Cash transfer types -------------------------- */
    const val STANDING_CASH_TRANSFER = 1
    /**
     * Numeric codes for the three cash transfer types, starting at 1 with standing transfers.
     */
    const val APPOINTED_CASH_TRANSFER = 2
    const val PREDEFINED_CASH_TRANSFER = 3

    /**
     * API RELATED CONST
     */
    enum class SepaStatus {
        DELETED, ACTIVE, NOT_EXECUTED, INACTIVE, VALIDATING, INCORRECT, EXECUTED
    }

    /**
     * Service operation mode
     */
    enum class ServiceOperationMode {
        VALIDATE, REQ_MTAN, EXEC, REQ_QRCODE;
    }

    /**
     * Index 0 to 4 for each weekday, Monday first; weekends have no entry. Keys match the MONDAY
     * to FRIDAY names in CashTransferExecutionDate.
     */
    internal val EXEC_PERIOD_DATE_DAY_OF_WEEK: Map<String, Int> = hashMapOf(
        "MONDAY" to 0,
        "TUESDAY" to 1,
        "WEDNESDAY" to 2,
        "THURSDAY" to 3,
        "FRIDAY" to 4
    )

    /**
     * Each index equals the ordinal of the same-named CashTransferExecutionPeriodicity entry
     * (MONTHLY 0 ... TWOWEEKLY 13), so both must be reordered together.
     */
    internal val EXEC_PERIOD: Map<String, Int> = hashMapOf(
        "MONTHLY" to 0,
        "TWOMONTHLY" to 1,
        "QUARTERLY" to 2,
        "FOURMONTHLY" to 3,
        "FIVEMONTHLY" to 4,
        "BIANNUAL" to 5,
        "SEVENMONTHLY" to 6,
        "EIGHTMONTHLY" to 7,
        "NINEMONTHLY" to 8,
        "TENMONTHLY" to 9,
        "ELEVENMONTHLY" to 10,
        "YEARLY" to 11,
        "WEEKLY" to 12,
        "TWOWEEKLY" to 13
    )

    enum class CashTransferExecutionPeriodicity {
        MONTHLY,
        TWOMONTHLY,
        QUARTERLY,
        FOURMONTHLY,
        FIVEMONTHLY,
        BIANNUAL,
        SEVENMONTHLY,
        EIGHTMONTHLY,
        NINEMONTHLY,
        TENMONTHLY,
        ELEVENMONTHLY,
        YEARLY,
        WEEKLY,
        TWOWEEKLY;

        // Returns the enum name, so fromValue(value()) gives back the same entry.
        fun value(): String {
            return name
        }

        companion object {
            /**
             * Null gives null; any other string goes to valueOf, which is case-sensitive and
             * throws IllegalArgumentException for an unknown name.
             */
            fun fromValue(v: String?): CashTransferExecutionPeriodicity? {
                return if (v == null) {
                    null
                } else {
                    valueOf(v)
                }
            }
        }
    }

    /**
     * Maps execution days to wire codes: DAY_01 has "DAY01", and the month's end uses DAYLAST
     * instead of DAY_31.
     */
    enum class CashTransferExecutionDate(private val day: String) {
        DAY_01("DAY01"),
        DAY_02("DAY02"),
        DAY_03("DAY03"),
        DAY_04("DAY04"),
        DAY_05("DAY05"),
        DAY_06("DAY06"),
        DAY_07("DAY07"),
        DAY_08("DAY08"),
        DAY_09("DAY09"),
        DAY_10("DAY10"),
        DAY_11("DAY11"),
        DAY_12("DAY12"),
        DAY_13("DAY13"),
        DAY_14("DAY14"),
        DAY_15("DAY15"),
        DAY_16("DAY16"),
        DAY_17("DAY17"),
        DAY_18("DAY18"),
        DAY_19("DAY19"),
        DAY_20("DAY20"),
        DAY_21("DAY21"),
        DAY_22("DAY22"),
        DAY_23("DAY23"),
        DAY_24("DAY24"),
        DAY_25("DAY25"),
        DAY_26("DAY26"),
        DAY_27("DAY27"),
        DAY_28("DAY28"),
        DAY_29("DAY29"),
        DAY_30("DAY30"),
        DAYLAST("DAYLAST"),
        MONDAY("MONDAY"),
        TUESDAY("TUESDAY"),
        WEDNESDAY("WEDNESDAY"),
        THURSDAY("THURSDAY"),
        FRIDAY("FRIDAY");

        companion object {
            private val enumMap = hashMapOf<CashTransferExecutionDate, String>()
            private val valueMap = hashMapOf<String, CashTransferExecutionDate>()

            /**
             * The companion initializes after all enum entries exist, so values() is fully
             * populated and every code gets both directions.
             */
            init {
                for (execDate in CashTransferExecutionDate.values()) {
                    valueMap[execDate.day] = execDate
                    enumMap[execDate] = execDate.day
                }
            }

            /**
             * Unlike the periodicity lookup, an unknown or null code gives null instead of
             * throwing.
             */
            fun fromValue(value: String?): CashTransferExecutionDate? {
                return valueMap.get(value)
            }

            /**
             * Returns the entry's code, for example "DAY05" for DAY_05.
             */
            fun getValue(v: CashTransferExecutionDate): String? {
                return enumMap.get(v)
            }
        }
    }

    /**
     * Cash transfer request Id
     */
    const val CASH_TRANSFER_REQUEST_ID = "CashTransferRequestId"
    const val REQUEST_CASH_TRANSFER_ID = "REQUEST_CASH_TRANSFER_ID"

    /**
     * Same string as CashTransferExecutionDate.DAYLAST's code.
     */
    const val EXEC_PERIOD_DATE_LAST_DAY_OF_MONTH = "DAYLAST"

    /**
     * Shared prefix of the DAY01 to DAY30 codes.
     */
    const val EXEC_PERIOD_DATE_DAY_OF_MONTH = "DAY"

    /**
     * Topic paths for each cash-transfer request; the companion lets callers write
     * TopicNames.CASHTRANSFER_ADD.
     */
    interface TopicNames {
        companion object {
            /**** Cash transfer topics **/
            const val CASH_TRANSFER_RECEIVER_ACCOUNTS =
                "de/consorsbank/mobile/mw/v2/banking/CashTransferAddInit"
            const val PREDEFINED_CASHTRANSFER_ADD =
                "de/consorsbank/mobile/mw/v2/banking/PredefinedCashTransferAdd"
            const val PREDEFINED_CASHTRANSFER_EDIT =
                "de/consorsbank/mobile/mw/v2/banking/PredefinedCashTransferChange"
            const val PREDEFINED_CASHTRANSFER_DELETE =
                "de/consorsbank/mobile/mw/v2/banking/PredefinedCashTransferDelete"
            const val SCHEDULED_CASHTRANSFER_EDIT =
                "de/consorsbank/mobile/mw/v2/banking/SepaAppointedCashTransferChange"
            const val SCHEDULED_CASHTRANSFER_DELETE =
                "de/consorsbank/mobile/mw/v2/banking/SepaAppointedCashTransferDelete"
            const val SCHEDULED_CASHTRANSFER_DETAIL =
                "de/consorsbank/mobile/mw/v2/banking/SepaAppointedCashTransferDetailInq"
            const val STANDING_CASHTRANSFER_EDIT =
                "de/consorsbank/mobile/mw/v2/banking/SepaStandingCashTransferChange"
            const val STANDING_CASHTRANSFER_DELETE =
                "de/consorsbank/mobile/mw/v2/banking/SepaStandingCashTransferDelete"
            const val STANDING_CASHTRANSFER_DETAIL =
                "de/consorsbank/mobile/mw/v2/banking/SepaStandingCashTransferDetailInq"
            const val STANDING_CASHTRANSFER_ADD =
                "de/consorsbank/mobile/mw/v2/banking/SepaStandingCashTransferAdd"
            const val GENERATE_DEVICE_UUID =
                "de/consorsbank/mobile/mw/v2/tpp/GenerateDeviceBindingUUID"

            /**
             * Topic for a plain single cash transfer.
             */
            const val CASHTRANSFER_ADD = "de/consorsbank/mobile/mw/v2/banking/SepaCashTransferAdd"

            // Cash transfer extended inquiry
            const val CASHTRANSFER_INQUIRY_EXTENDED =
                "de/consorsbank/mobile/mw/v2/banking/CashTransferInqExtended"
            /**
             * Topic for returning a cash turnover, kept with the cash transfer topics.
             */
            const val SEPA_CASH_TURNOVER_RETURN =
                "de/consorsbank/mobile/mw/v2/banking/SepaCashTurnoverReturn"

            /**** Cash transfer topics ends **/
            const val BIC_INQUIRY = "de/consorsbank/mobile/mw/v2/banking/AccountBicInq"
        }
    }

    /**
     * Cash transfer modes
     */
    interface CashTransferModes {
        /**
         * Mode codes are distinct from 1 to 12 but not in declaration order: edit modes take 7 to
         * 9, the SG modes 10 and 11, template use 12.
         */
        companion object {
            const val NORMAL_CASH_TRANSFER = 1
            const val NORMAL_SCHEDULED_CASH_TRANSFER = 2
            const val NORMAL_STANDING_ORDER = 3
            const val STANDING_ORDER_AFTER_CASH_TRANSFER = 4
            const val TEMPLATE_CREATION_AFTER_CASH_TRANSFER = 5
            const val NORMAL_TEMPLATE_CREATION = 6
            const val SG_CASH_TRANSFER = 10
            const val SG_CASH_TRANSFER_WITH_STANDING_ORDER = 11

            // Standing Order
            const val STANDING_ORDER_EDIT = 7

            // Scheduled Order
            const val SCHEDULED_ORDER_EDIT = 8

            // Predefined Order
            const val PREDEFINED_ORDER_EDIT = 9
            const val PREDEFINED_ORDER_USE = 12
        }
    }
}
