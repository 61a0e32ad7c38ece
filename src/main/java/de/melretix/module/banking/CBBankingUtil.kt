/*
 * Turns banking webservice responses into CBCashTransferViewModel objects for display, and picks
 * accounts for cash transfers. For the inquiry, generateCashTransferInquiryModel calls
 * generateCashTransferList once per transfer kind. That call sorts the entries with
 * getSortComparator and fills fields that depend on the kind. For standing orders,
 * getFormattedDate builds the schedule text from two localized lookups. The detail methods each
 * copy one appointed or standing order response into a new view model. Localized texts are read
 * through ApplicationContextHolder.context, so that context must be available before any
 * formatting path runs.
 */
package de.melretix.module.banking

import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.network.CBWebserviceResponseUtils
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.module.accounts.model.helper.PfmAccountInfo
import de.melretix.module.banking.model.business.response.CashTransferExtendedBm
import de.melretix.module.banking.model.business.response.CashTransferInqExtendedResponseBm
import de.melretix.module.banking.model.helper.CBCashTransferViewModel
import de.melretix.module.banking.model.webservice.response.appointedcashtransfer.MWSepaAppointedCashTransferDetailInqResponse
import de.melretix.module.banking.model.webservice.response.sepastanding.MWSepaStandingCashTransferDetailInqResponse
import de.melretix.module.cbbankingmodule.R
import org.apache.commons.lang.StringUtils

/**
 * Utility class of banking module
 */
object CBBankingUtil {
    /**
     * Builds a new list on every call, so callers can change it freely. Sorting uses sortedWith,
     * which returns a sorted copy and leaves the input list untouched. Every item gets the common
     * fields first. The when block then adds fields only for the three known type constants, so
     * any other type value gives items with just the common fields.
     */
    private fun generateCashTransferList(
        cashTransferExtendedBmList: List<CashTransferExtendedBm>?,
        cashTransferType: Int
    ): ArrayList<CBCashTransferViewModel> {

        val cashTransferList = ArrayList<CBCashTransferViewModel>()

        // Null and empty input both give an empty list; after this check the compiler treats the
        // list as non-null.
        if (cashTransferExtendedBmList.isNullOrEmpty()) {
            return cashTransferList
        }

        cashTransferExtendedBmList
            .sortedWith(getSortComparator(cashTransferType))
            .forEach { cashTransferExtendedBm ->

                val cashTransferItem = CBCashTransferViewModel().apply {
                    this.type = cashTransferType
                    this.purpose = CBWebserviceResponseUtils.orEmpty(cashTransferExtendedBm.purpose)
                    this.receiverName = CBWebserviceResponseUtils.orEmpty(
                        cashTransferExtendedBm.accountingOpponent)
                    val bigDecimalAmount = cashTransferExtendedBm.amount
                    this.formattedAmount = FormatterUtils.formatWithDefaultCurrency(
                        FormatterUtils.formatBigDecimalTwoDigits(bigDecimalAmount))
                }

                // No else branch, so an unmatched type is not an error here.
                when (cashTransferType) {
                    // Standing order
                    CCBankingModuleConst.STANDING_CASH_TRANSFER -> {
                        cashTransferItem.transactionId = cashTransferExtendedBm.referenceNumber
                        // Despite its name, this local holds the execution periodicity, which
                        // getFormattedDate turns into the period text.
                        val execDatOrPrefName = cashTransferExtendedBm.executionPeriod
                        val executionPeriodDate = cashTransferExtendedBm.executionPeriodDate
                        // Both executionPeriodDate and the result of getValue are asserted
                        // non-null. A standing order entry missing either one throws
                        // NullPointerException and stops the whole list from being built.
                        val wsStandingOrderFormattedExecPeriodDate =
                            CCBankingModuleConst.CashTransferExecutionDate
                                .getValue(executionPeriodDate!!)
                        cashTransferItem.execDatOrPrefName = getFormattedDate(
                            execDatOrPrefName,
                            wsStandingOrderFormattedExecPeriodDate!!)
                    }
                    // Appointed transfer
                    CCBankingModuleConst.APPOINTED_CASH_TRANSFER -> {
                        cashTransferItem.transactionId = cashTransferExtendedBm.referenceNumber
                        // Rewrites the execution date from the yyyy-MM-dd pattern into the
                        // dd.MM.yyyy pattern used for display.
                        cashTransferItem.execDatOrPrefName = CCDateFormatter.formatParsedDate(
                            "yyyy-MM-dd",
                            "dd.MM.yyyy",
                            cashTransferExtendedBm.dateExecution)
                    }
                    // Preferred receiver
                    CCBankingModuleConst.PREDEFINED_CASH_TRANSFER -> {
                        // The trimmed values go into receiverIban, receiverBic and pretxId. The
                        // untrimmed originals are stored alongside them in formattedReceiverIban,
                        // formattedReceiverBic and pretxIdWithoutFormatting.
                        cashTransferItem.execDatOrPrefName = CBWebserviceResponseUtils.trim(
                            cashTransferExtendedBm.pretxName)
                        cashTransferItem.receiverIban = CBWebserviceResponseUtils.trim(
                            cashTransferExtendedBm.ibanOpponent)
                        cashTransferItem.receiverBic = CBWebserviceResponseUtils.trim(
                            cashTransferExtendedBm.bicOpponent)
                        cashTransferItem.bookingReference = CBWebserviceResponseUtils.orEmpty(
                            cashTransferExtendedBm.endToEndReference)
                        cashTransferItem.pretxId = CBWebserviceResponseUtils.trim(
                            cashTransferExtendedBm.pretxId)
                        cashTransferItem.pretxIdWithoutFormatting = cashTransferExtendedBm.pretxId
                        cashTransferItem.formattedReceiverIban = cashTransferExtendedBm.ibanOpponent
                        cashTransferItem.formattedReceiverBic = cashTransferExtendedBm.bicOpponent
                        // amount is set only when the response has one; otherwise the view model
                        // keeps its own default.
                        cashTransferExtendedBm.amount?.let { cashTransferItem.amount = it.toDouble() }
                        cashTransferItem.pretName = cashTransferExtendedBm.pretxName
                        cashTransferItem.receiverBankName = cashTransferExtendedBm.bankNameOpponent
                    }
                }
                cashTransferList.add(cashTransferItem)
            }

        return cashTransferList
    }

    /**
     * Turns an execution day code into display text. Null gives an empty string.
     */
    private fun getDEFormattedExecDate(execPeriodDate: String?): String {
        if (execPeriodDate == null) {
            return ""
        }
        return when {
            // If execution period date is "DAYLAST" we return translated string for last day
            ("DAYLAST" == execPeriodDate) -> {
                ApplicationContextHolder.context
                    .resources
                    .getString(R.string.last_day)
            }

            // For numerical execution period dates we pick up numerical day and append dot
            // For example: DAY1 is 1 and is returned as 1.
            execPeriodDate.startsWith("DAY") -> {
                // replace removes every "DAY" in the string, not only the prefix. For example
                // "DAY15" becomes "15" and the result is "15.".
                val execPeriodDateNum = execPeriodDate
                    .replace("DAY", "")
                "$execPeriodDateNum."
            }

            // Simply pick up translated string from string-array
            else -> {
                // Any code that is not a DAY form is looked up as a weekday key; an unknown key
                // gives an empty string.
                val dateIndex = CCBankingModuleConst.EXEC_PERIOD_DATE_DAY_OF_WEEK[execPeriodDate]
                if (dateIndex != null) {
                    // The map's index is used directly on the string-array. The array order must
                    // match the map, and an index past its end throws
                    // ArrayIndexOutOfBoundsException.
                    ApplicationContextHolder.context
                        .resources
                        .getStringArray(R.array.execution_period_date_display_ws_array)[dateIndex]
                } else ""
            }
        }
    }

    /**
     * Picks the period text by the enum constant's ordinal. Reordering
     * CashTransferExecutionPeriodicity or the string-array changes which text is shown.
     */
    private fun getDEFormattedExecPeriod(
        execPeriod: CCBankingModuleConst.CashTransferExecutionPeriodicity?
    ): String {
        // Return translated execution period from string-array based on execution period received
        return if (execPeriod != null) {
            ApplicationContextHolder.context
                .resources
                .getStringArray(R.array.execution_period_display_ws_array)[execPeriod.ordinal]
        } else {
            ""
        }
    }

    /**
     * Returns formatted execution period and date based on the values received from WS
     *
     * @param execPeriod          Execution period, translated by its position in the string-array
     * @param executionPeriodDate Execution period date, for example "DAY1" or "DAYLAST"
     *
     * @return Translated period and date joined by " am ", for example "<period> am 20."
     */
    @JvmStatic
    fun getFormattedDate(
        execPeriod: CCBankingModuleConst.CashTransferExecutionPeriodicity?,
        executionPeriodDate: String
    ): String {
        // Joins the two parts with no further checks. For example, a period text P with "DAY20"
        // gives "P am 20.". A null period gives " am 20." with a leading space. An unknown day
        // code gives "P am ".
        return getDEFormattedExecPeriod(execPeriod) +
                " am " +
                getDEFormattedExecDate(executionPeriodDate)
    }

    /*
     * Creates comparator for CashTransferExtendedBm objects based on its type.
     * Execution date is used for type Appointed Transfer.
     * Preferred Name of the Counter Party is used for type Prefered Reciever
     *
     * @param cashTransferType Type of CashTransfer
     *
     * @return Comparator for CashTransferExtendedBm
     *
     */
    private fun getSortComparator(cashTransferType: Int): Comparator<CashTransferExtendedBm> {
        // Preferred receivers are ordered by their preferred name, ignoring case. All other types
        // are ordered by dateExecution, also compared as text. For values in yyyy-MM-dd form, text
        // order is the same as date order. sortedWith is stable, so entries with equal keys keep
        // their response order.
        return if (cashTransferType == CCBankingModuleConst.PREDEFINED_CASH_TRANSFER) {
            Comparator { o1: CashTransferExtendedBm?, o2: CashTransferExtendedBm? ->
                CBWebserviceResponseUtils.orEmpty(o1!!.pretxName)
                    .compareTo(CBWebserviceResponseUtils.orEmpty(o2!!.pretxName), true)
            }
        } else {
            // Standing orders fall into this branch too, so they are ordered by dateExecution as
            // well.
            Comparator { o1: CashTransferExtendedBm?, o2: CashTransferExtendedBm? ->
                CBWebserviceResponseUtils.orEmpty(o1!!.dateExecution)
                    .compareTo(CBWebserviceResponseUtils.orEmpty(o2!!.dateExecution), true)
            }
        }
    }

    /**
     * Checks if account type is EXT
     *
     * @param accType Account type
     *
     * @return [Boolean]
     */
    @JvmStatic
    fun isReferenceAccount(
        accType: String
    ) = "EXT".equals(accType, true)

    /**
     * Filters the cash transfer accounts and returns the one with the lowest account type id
     *
     * @param accountInfoList  Account information list
     *
     * @return matching account [PfmAccountInfo], or null if there is none
     */
    @JvmStatic
    fun sortAndFilterFirstCashTransferAcc(accountInfoList: List<PfmAccountInfo>): PfmAccountInfo? =
        accountInfoList
            .filter {
                // Keeps accounts whose accountTypeDescription is in CASH_TRANSFER_ACCOUNTS, then
                // returns the one with the smallest accountTypeId. On a tie, the first in list
                // order wins. An empty list or no match gives null.
                CCBankingModuleConst.CASH_TRANSFER_ACCOUNTS.contains(it.accountTypeDescription)
            }.minByOrNull { it.accountTypeId }

    /*
     * Transform response model into the model for view
     *
     * @param response Inquiry response
     *
     * @return ArrayList<CashTransferViewModel>
     */
    fun generateCashTransferInquiryModel(
        response: CashTransferInqExtendedResponseBm
    ): ArrayList<CBCashTransferViewModel> {
        // The result is three separately sorted blocks, one after another. Sorting never mixes
        // entries across transfer kinds.
        val cashTransferList = ArrayList<CBCashTransferViewModel>()

        // Lists in this order: standing orders / appointed transfers / preferred transfers
        // 1. Transform Standing Transfers
        cashTransferList.addAll(
            generateCashTransferList(
                response.sepaStandingCashTransfers,
                CCBankingModuleConst.STANDING_CASH_TRANSFER
            )
        )
        //2. Transform Appointed Transfers
        cashTransferList.addAll(
            generateCashTransferList(
                response.sepaAppointedCashTransfers,
                CCBankingModuleConst.APPOINTED_CASH_TRANSFER
            )
        )

        //3. Transform Prefered Transfers
        cashTransferList.addAll(
            generateCashTransferList(
                response.predefinedCashTransfers,
                CCBankingModuleConst.PREDEFINED_CASH_TRANSFER
            )
        )

        return cashTransferList
    }

    /*
     * Transform response model into the model for view
     *
     * @param appointedCashTransferRes appointed Cash Transfer Detail Response
     *
     * @return CashTransferViewModel
     */
    fun generateViewModelAppointedCashTransferDetail(
        appointedCashTransferRes: MWSepaAppointedCashTransferDetailInqResponse
    ): CBCashTransferViewModel {
        /**
         * Fill CBCashTransferViewModel with data from appointed transaction response object.
         */
        return CBCashTransferViewModel().apply {
            // Unlike the list path, this fills the full detail fields for one appointed transfer.
            this.type = CCBankingModuleConst.APPOINTED_CASH_TRANSFER
            this.accountNo = appointedCashTransferRes.accountno
            this.identification = appointedCashTransferRes.identification
            this.receiverName = appointedCashTransferRes.accountingOpponent
            this.receiverIdentification = appointedCashTransferRes.identificationOpponent
            // As in the list path, the trimmed IBAN and BIC sit next to the untrimmed formatted
            // copies.
            this.receiverIban = CBWebserviceResponseUtils.trim(
                appointedCashTransferRes.ibanOpponent)
            this.formattedReceiverIban = appointedCashTransferRes.ibanOpponent
            this.receiverBic = CBWebserviceResponseUtils.trim(
                appointedCashTransferRes.bicOpponent)
            this.formattedReceiverBic = appointedCashTransferRes.bicOpponent
            // amount becomes null when the response has none, but the next statement asserts it
            // non-null. A response without an amount therefore throws NullPointerException.
            this.amount = appointedCashTransferRes.amount?.toDouble()
            this.formattedAmount = FormatterUtils.formatWithDefaultCurrency(
                FormatterUtils.formatBigDecimalTwoDigits(appointedCashTransferRes.amount!!))
            // executionDate keeps the raw response value, while execDatOrPrefName gets the display
            // form.
            this.executionDate = appointedCashTransferRes.dateExecution
            // A null or empty dateExecution gives an empty string instead of being passed to the
            // date parser.
            this.execDatOrPrefName = if (!StringUtils.isEmpty(appointedCashTransferRes.dateExecution)) {
                CCDateFormatter.formatParsedDate(
                    "yyyy-MM-dd",
                    "dd.MM.yyyy",
                    appointedCashTransferRes.dateExecution)
            } else ""
            this.purpose = appointedCashTransferRes.purpose
            // bookingReference goes through orEmpty, unlike purpose, which is copied as is.
            this.bookingReference = CBWebserviceResponseUtils.orEmpty(
                appointedCashTransferRes.endToEndReference)
            // transactionId comes from the response's referencenumber field.
            this.transactionId = appointedCashTransferRes.referencenumber
        }
    }

    /*
     * Transform response model into the model for view
     *
     * @param standingCashTransferDetailRes standing Cash Transfer Detail Response
     *
     * @return CashTransferViewModel
     */
    fun generateViewModelStandingOrderDetail(
        standingCashTransferDetailRes: MWSepaStandingCashTransferDetailInqResponse
    ): CBCashTransferViewModel {

        /**
         * Fill CBCashTransferViewModel with data from standingCashTransferDetailRes
         */
        return CBCashTransferViewModel().apply {
            // Builds the full detail view of one standing order.
            this.type = CCBankingModuleConst.STANDING_CASH_TRANSFER
            this.receiverName = standingCashTransferDetailRes.accountingOpponent
            // amount is asserted first, so a response without an amount throws before any field is
            // filled.
            val bigDecimalAmount = standingCashTransferDetailRes.amount!!
            this.formattedAmount = FormatterUtils.formatWithDefaultCurrency(
                FormatterUtils.formatBigDecimalTwoDigits(bigDecimalAmount))
            val execDatOrPrefName = standingCashTransferDetailRes.executionPeriod
            val executionPeriodDate = standingCashTransferDetailRes.executionPeriodDate
            // Same conversion as in the list path. A missing or unrecognized executionPeriodDate
            // throws here.
            val wsStandingOrderFormattedExecPeriodDate =
                CCBankingModuleConst.CashTransferExecutionDate
                    .getValue(executionPeriodDate!!)
            this.execDatOrPrefName = getFormattedDate(
                execDatOrPrefName,
                wsStandingOrderFormattedExecPeriodDate!!)

            // The next and last execution dates are formatted only when present; empty or null
            // values give an empty string.
            this.nextExecutionDate = if (
                !StringUtils.isEmpty(standingCashTransferDetailRes.dateNextExecution)) {
                CCDateFormatter.formatParsedDate(
                    "yyyy-MM-dd",
                    "dd.MM.yyyy",
                    standingCashTransferDetailRes.dateNextExecution
                )
            } else ""
            this.lastExecutionDate = if (
                !StringUtils.isEmpty(standingCashTransferDetailRes.dateLastExecution)) {
                CCDateFormatter.formatParsedDate(
                    "yyyy-MM-dd",
                    "dd.MM.yyyy",
                    standingCashTransferDetailRes.dateLastExecution
                )
            } else ""
            this.receiverIban = CBWebserviceResponseUtils.trim(
                standingCashTransferDetailRes.ibanOpponent)
            this.receiverBic = CBWebserviceResponseUtils.trim(
                standingCashTransferDetailRes.bicOpponent)
            this.purpose = standingCashTransferDetailRes.getPurpose()
            this.bookingReference = CBWebserviceResponseUtils.orEmpty(
                standingCashTransferDetailRes.endToEndReference)
            // The order counts as paused whenever a pause start date is present, whatever the stop
            // date holds.
            this.pauseState = !StringUtils.isEmpty(standingCashTransferDetailRes.pauseStartDate)
            this.transactionId = standingCashTransferDetailRes.referencenumber
            this.accountNo = standingCashTransferDetailRes.accountno
            this.identification = standingCashTransferDetailRes.identification
            this.senderName = standingCashTransferDetailRes.name
            this.formattedReceiverIban = standingCashTransferDetailRes.ibanOpponent
            this.formattedReceiverBic = standingCashTransferDetailRes.bicOpponent
            this.receiverIdentification = standingCashTransferDetailRes.identificationOpponent
            this.amount = standingCashTransferDetailRes.amount?.toDouble()
            this.dateFirstExecution = standingCashTransferDetailRes.dateFirstExecution
            // The raw last execution date is kept next to the formatted lastExecutionDate.
            this.dateLastExecution = standingCashTransferDetailRes.dateLastExecution
            // executionPeriod stores the periodicity's value(), while execDatOrPrefName holds its
            // translated text.
            this.executionPeriod = standingCashTransferDetailRes.executionPeriod?.value()
            // getValue runs a second time on the same input, and its result is stored unformatted.
            this.executionPeriodDate = CCBankingModuleConst.CashTransferExecutionDate.getValue(
                standingCashTransferDetailRes.executionPeriodDate!!
            )
            // The raw pause dates are copied next to the derived pauseState.
            this.pauseStartDate = standingCashTransferDetailRes.pauseStartDate
            this.pauseStopDate = standingCashTransferDetailRes.pauseStopDate
        }
    }
}
