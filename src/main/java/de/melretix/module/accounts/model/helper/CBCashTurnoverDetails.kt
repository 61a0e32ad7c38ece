/*
 * Holds one cash turnover for display and carries it between Android components as a Parcelable.
 * An instance is filled from a MWCashTransferExtended web-service response, restored from a
 * Parcel, or created empty and filled through setters. Raw values stay in the fields, and the
 * getters turn them into display text. They map blank values to "", reformat dates, collapse
 * whitespace in names and group the IBAN. When there is no IBAN, the getters fall back to the
 * domestic account number and bank code. writeToParcel and the Parcel constructor share one field
 * order and one encoding, so the two must be changed together.
 */
package de.melretix.module.accounts.model.helper

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.utilities.CCUtils
import de.melretix.module.accounts.model.webservice.response.cashturnover.MWCashTransferExtended
import org.apache.commons.lang.StringUtils

@SuppressLint("ParcelCreator")
class CBCashTurnoverDetails : Parcelable {
    private var accountingMessage: String? = null

    /**
     * Returns "" instead of null or a blank value, so views can bind the result directly.
     */
    fun getAccountingMessage(): String? = if (CCUtils.isNullOrBlank(accountingMessage))  "" else accountingMessage

    fun setAccountingMessage(accountingMessage: String) {
        this.accountingMessage = accountingMessage
    }

    private var accountingOpponent: String? = null

    /**
     * Never returns null: the raw value is cleaned by trimMultipleSpacesBetweenWords, so "  Foo
     * Bar " becomes "Foo Bar".
     */
    fun getAccountingOpponent(): String = trimMultipleSpacesBetweenWords(accountingOpponent)

    fun setAccountingOpponent(accountingOpponent: String) {
        this.accountingOpponent = accountingOpponent
    }

    var amount: Double? = null

    var bookingType: String? = null

    var currency: String? = null

    var debitCredit: String? = null

    @JvmField
    var transactionDate: String? = null

    fun getTransactionDate(): String? {
        // Turns a value parsed with the pattern yyyy-MM-dd into dd.MM.yyyy. The result for input
        // that does not match the pattern depends on CCDateFormatter.
        return if (CCUtils.isNullOrBlank(transactionDate)) "" else CCDateFormatter.formatParsedDate("yyyy-MM-dd",
                "dd.MM.yyyy", transactionDate)
    }

    fun setTransactionDate(transactionDate: String) {
        this.transactionDate = transactionDate
    }

    @JvmField
    var valueDate: String? = null

    fun getValueDate(): String? {
        return if (CCUtils.isNullOrBlank(valueDate)) "" else CCDateFormatter.formatParsedDate("yyyy-MM-dd",
                "dd.MM.yyyy", valueDate)
    }

    fun setValueDate(valueDate: String) {
        this.valueDate = valueDate
    }

    @JvmField
    var bookingTypeText: String? = null

    /**
     * Only null is replaced here; unlike the other text getters, a blank value is returned
     * unchanged.
     */
    fun getBookingTypeText(): String = bookingTypeText ?: ""

    fun setBookingTypeText(bookingTypeText: String) {
        this.bookingTypeText = bookingTypeText
    }

    private var accountnoOpponent: String? = null

    fun getAccountnoOpponent(): String? = if (CCUtils.isNullOrBlank(accountnoOpponent)) "" else accountnoOpponent

    fun setAccountnoOpponent(accountnoOpponent: String) {
        this.accountnoOpponent = accountnoOpponent
    }

    private var bankCodeOpponent: String? = null

    fun getBankCodeOpponent(): String? = if (CCUtils.isNullOrBlank(bankCodeOpponent)) "" else bankCodeOpponent

    fun setBankCodeOpponent(bankCodeOpponent: String) {
        this.bankCodeOpponent = bankCodeOpponent
    }

    @JvmField
    var sepaAccountingOpponent: String? = null

    fun getSepaAccountingOpponent(): String = trimMultipleSpacesBetweenWords(sepaAccountingOpponent)

    fun setSepaAccountingOpponent(sepaAccountingOpponent: String) {
        this.sepaAccountingOpponent = sepaAccountingOpponent
    }

    @JvmField
    var ibanOpponent: String? = null

    /**
     * With an IBAN present, it goes to groupIntoChunks with a chunk size of 4. Without one, the
     * account number is shown instead, so the result is "" only when both are blank.
     */
    fun getIbanOpponent(): String? = if (CCUtils.isNullOrBlank(ibanOpponent)) getAccountnoOpponent() else FormatterUtils.groupIntoChunks(ibanOpponent!!, 4)

    fun setIbanOpponent(ibanOpponent: String?) {
        this.ibanOpponent = ibanOpponent
    }

    @JvmField
    var bicOpponent: String? = null

    /**
     * The branch depends on ibanOpponent, not on bicOpponent, so it stays paired with
     * getIbanOpponent. With no IBAN, it returns the bank code. With an IBAN and a BIC, it returns
     * the BIC. With an IBAN but no BIC, it returns "" and never the bank code.
     */
    fun getBicOpponent(): String? {
        return if (CCUtils.isNullOrBlank(ibanOpponent)) {
            getBankCodeOpponent()
        } else if (CCUtils.isNullOrBlank(bicOpponent).not()) {
            bicOpponent
        } else {
            ""
        }
    }

    fun setBicOpponent(bicOpponent: String?) {
        this.bicOpponent = bicOpponent
    }

    var balance: Double? = null

    var turnoverBackendId: String? = null

    var sequenceNo: String? = null

    private var receiverName: String? = null

    fun getReceiverName(): String = trimMultipleSpacesBetweenWords(receiverName)

    fun setReceiverName(receiverName: String) {
        this.receiverName = receiverName
    }

    @JvmField
    var referenceText: String? = null

    /**
     * A blank referenceText gives "". The response constructor never sets this field, so for such
     * instances this is "" until setReferenceText is called.
     */
    fun getReferenceText(): String? {
        return if (CCUtils.isNullOrBlank(referenceText).not()) referenceText else ""
    }

    fun setReferenceText(referenceText: String) {
        this.referenceText = referenceText
    }

    var categorieID: Int? = null
    var backendID: String? = null
    var accountNumber: String? = null
    var transactionId: String? = null
    var isCategoryUncertain: Boolean = false
    var isSplitChild: Boolean = false
    var isFlagged: Boolean = false
    var isUserConfirmedUncertainty: Boolean = false
    var parentIdentifier: String? = null
    /**
     * Stays null unless the response or the parcel supplies a value or setOriginalAmount is
     * called.
     */
    private var originalAmount: Double? = null

    /**
     * Throws a NullPointerException through !! while originalAmount is null, so callers must know
     * it was set.
     */
    fun getOriginalAmount(): Double = originalAmount!!

    fun setOriginalAmount(d: Double) {
        originalAmount = d
    }

    /**
     * Both amounts must be non-null and equal. For example, 12.5 and 12.5 give true, while a null
     * original amount gives false and not an exception.
     */
    fun isAmountAndOriginalAmtEqual() =
            if (originalAmount != null && amount != null && originalAmount == amount) true else false;

    @JvmField
    var sepaPurpose: String? = null

    /**
     * Same rule as the other text getters: a null or blank value becomes "".
     */
    fun getSepaPurpose(): String? {
            return  when(CCUtils.isNullOrBlank(sepaPurpose)) {
            true->""
            false ->sepaPurpose
            }
    }

    fun setSepaPurpose(sepaPurpose: String) {
        this.sepaPurpose = sepaPurpose
    }

    /**
     * Three states: true, false, or null when unknown. The setter is private, so outside code
     * changes it only through setDirectDebitReversible.
     */
    var isDirectDebitReversiable: Boolean? = null
        private set

    fun setDirectDebitReversible(isDirectDebitReversiable: Boolean?) {
        this.isDirectDebitReversiable = isDirectDebitReversiable
    }

    var turnoverType: String? = null

    var mandateReference: String? = null

    var creditorsId: String? = null

    var accountOwner: String? = null

    var accountTypeDescription: String? = null

    var tags: Array<String>? = null

    var suggestedCategories: Array<Int?>? = null

    /**
     * Copies the response field by field. sequenceNo, referenceText, parentIdentifier,
     * mandateReference, creditorsId, accountOwner and accountTypeDescription are not assigned here
     * and stay null.
     */
    constructor(cbTransactionDetail: MWCashTransferExtended) {
        this@CBCashTurnoverDetails.accountingMessage = cbTransactionDetail.accountingMessage
        this@CBCashTurnoverDetails.accountingOpponent = cbTransactionDetail.accountingOpponent
        // The null checks guard the !!, so a missing amount stays null rather than throwing;
        // balance below uses the same pattern.
        this@CBCashTurnoverDetails.amount = if (isNull(cbTransactionDetail.amount).not() && cbTransactionDetail.amount!=null) cbTransactionDetail.amount!!.toDouble() else null
        this@CBCashTurnoverDetails.bookingType = cbTransactionDetail.bookingType
        this@CBCashTurnoverDetails.currency = cbTransactionDetail.currency
        this@CBCashTurnoverDetails.debitCredit = cbTransactionDetail.debitCredit
        this@CBCashTurnoverDetails.transactionDate = cbTransactionDetail.transactionDate
        this@CBCashTurnoverDetails.valueDate = cbTransactionDetail.valueDate
        this@CBCashTurnoverDetails.bookingTypeText = cbTransactionDetail.bookingTypeText
        this@CBCashTurnoverDetails.accountnoOpponent = cbTransactionDetail.accountnoOpponent
        this@CBCashTurnoverDetails.bankCodeOpponent = cbTransactionDetail.bankCodeOpponent
        this@CBCashTurnoverDetails.sepaAccountingOpponent = cbTransactionDetail.sepaAccountingOpponent
        this@CBCashTurnoverDetails.ibanOpponent = cbTransactionDetail.ibanOpponent
        this@CBCashTurnoverDetails.bicOpponent = cbTransactionDetail.bicOpponent
        this@CBCashTurnoverDetails.balance = if (isNull(cbTransactionDetail.balance).not() && cbTransactionDetail.balance!=null) cbTransactionDetail.balance!!.toDouble() else null
        this@CBCashTurnoverDetails.turnoverBackendId = cbTransactionDetail.turnoverBackendId
        // The response's referenceText is stored in sepaPurpose, not in referenceText.
        this@CBCashTurnoverDetails.sepaPurpose = cbTransactionDetail.referenceText
        this@CBCashTurnoverDetails.receiverName = cbTransactionDetail.receiverName
        this@CBCashTurnoverDetails.isDirectDebitReversiable = cbTransactionDetail.directDebitReversible
        this@CBCashTurnoverDetails.turnoverType = cbTransactionDetail.turnoverType
        // toTypedArray copies the response lists into new arrays, so later changes to the response
        // lists do not show here.
        this@CBCashTurnoverDetails.tags = cbTransactionDetail.tags?.toTypedArray()
        this@CBCashTurnoverDetails.suggestedCategories = cbTransactionDetail.suggestedCategories?.toTypedArray()
        this@CBCashTurnoverDetails.categorieID = cbTransactionDetail.categoryID
        // backendID and turnoverBackendId both receive the response's turnoverBackendId.
        this@CBCashTurnoverDetails.backendID = cbTransactionDetail.turnoverBackendId
        this@CBCashTurnoverDetails.accountNumber = cbTransactionDetail.accountId
        this@CBCashTurnoverDetails.transactionId = cbTransactionDetail.transactionId
        // A missing flag in the response becomes false; the next three lines do the same.
        this@CBCashTurnoverDetails.isCategoryUncertain = if (isNull(cbTransactionDetail.categoryUncertain)) false else cbTransactionDetail.categoryUncertain!!
        this@CBCashTurnoverDetails.isSplitChild = if (isNull(cbTransactionDetail.splitChild)) false else cbTransactionDetail.splitChild!!
        this@CBCashTurnoverDetails.isFlagged = if (isNull(cbTransactionDetail.flagged)) false else cbTransactionDetail.flagged!!
        this@CBCashTurnoverDetails.isUserConfirmedUncertainty = if (isNull(cbTransactionDetail.userConfirmedUncertainty)) false else cbTransactionDetail.userConfirmedUncertainty!!
        // A missing original amount stays null, so getOriginalAmount would throw for this
        // instance.
        this@CBCashTurnoverDetails.originalAmount = if (isNull(cbTransactionDetail.originalAmount).not()) cbTransactionDetail.originalAmount?.toDouble() else null
    }

    /**
     * True only for the type strings "PENDING_TURNOVER" and "PENDING_DISPOSITION"; a null
     * turnoverType gives false through the elvis operator.
     */
    fun isAnticipated(): Boolean {
        return this@CBCashTurnoverDetails.turnoverType?.let {
            "PENDING_TURNOVER" == this@CBCashTurnoverDetails.turnoverType || "PENDING_DISPOSITION" == this@CBCashTurnoverDetails.turnoverType
        } ?: false
    }

    /**
     * Picks the first non-empty name in this order: accountingOpponent, sepaAccountingOpponent,
     * receiverName. StringUtils.isNotEmpty counts a whitespace-only string as present, so "  "
     * would win. The raw value is returned without whitespace cleanup.
     */
    fun getOpponent(): String? {
        return when {
            StringUtils.isNotEmpty(accountingOpponent) -> accountingOpponent
            StringUtils.isNotEmpty(sepaAccountingOpponent) -> sepaAccountingOpponent
            StringUtils.isNotEmpty(receiverName) -> receiverName
            else -> ""
        }
    }

    // Reads the fields in the same order as writeToParcel writes them.
    protected constructor(parcel: Parcel) {
        accountingMessage = parcel.readString()
        accountingOpponent = parcel.readString()
        // A presence byte of 0 means null. Otherwise a double follows, as written by
        // checkAndWriteNullable.
        amount = if (parcel.readByte().toInt() == 0) null else parcel.readDouble()
        bookingType = parcel.readString()
        currency = parcel.readString()
        debitCredit = parcel.readString()
        transactionDate = parcel.readString()
        valueDate = parcel.readString()
        bookingTypeText = parcel.readString()
        accountnoOpponent = parcel.readString()
        bankCodeOpponent = parcel.readString()
        sepaAccountingOpponent = parcel.readString()
        ibanOpponent = parcel.readString()
        bicOpponent = parcel.readString()
        balance = if (parcel.readByte().toInt() == 0) null else parcel.readDouble()
        turnoverBackendId = parcel.readString()
        sequenceNo = parcel.readString()
        receiverName = parcel.readString()
        referenceText = parcel.readString()
        categorieID = if (parcel.readByte().toInt() == 0) null else parcel.readInt()
        backendID = parcel.readString()
        accountNumber = parcel.readString()
        transactionId = parcel.readString()
        // Each non-null flag takes one byte, and any non-zero byte reads as true.
        isCategoryUncertain = parcel.readByte()!=0.toByte()
        isSplitChild = parcel.readByte()!=0.toByte()
        isFlagged = parcel.readByte()!=0.toByte()
        isUserConfirmedUncertainty = parcel.readByte()!=0.toByte()
        parentIdentifier = parcel.readString()
        originalAmount = if (parcel.readByte().toInt() == 0) null else parcel.readDouble()
        sepaPurpose = parcel.readString()
        // Two bytes: first presence, then the value. A presence byte of 0 leaves null and consumes
        // only one byte.
        isDirectDebitReversiable = if(parcel.readByte() != 0.toByte()) parcel.readByte().toInt()!=0 else null
        turnoverType = parcel.readString()
        mandateReference = parcel.readString()
        creditorsId = parcel.readString()
        accountOwner = parcel.readString()
        accountTypeDescription = parcel.readString()
        // createStringArray returns null when writeStringArray was given null, so a null tags
        // array survives the round trip.
        tags = parcel.createStringArray()
        // A count of -1 marks a null array. Each element then carries its own presence byte,
        // because entries may be null.
        val categoryCount = parcel.readInt()
        suggestedCategories = if (categoryCount < 0) null else Array(categoryCount) {
            if (parcel.readByte().toInt() == 0) null else parcel.readInt()
        }
    }

    /**
     * Leaves every field at its default: null, or false for the four flags.
     */
    constructor()

    /**
     * Writes 0 for null, or 1 and then the value. The Parcel constructor reads it back with a
     * presence check of its own.
     */
    private fun checkAndWriteNullable(integer: Int?, parcel: Parcel) {
        if (integer == null) {
            parcel.writeByte(0)
        } else {
            parcel.writeByte(1)
            parcel.writeInt(integer!!)
        }
    }

    /**
     * Writes a presence byte and then the value as 1 or 0, which is the two-byte layout read back
     * for isDirectDebitReversiable.
     */
    private fun checkAndWriteNullable(b: Boolean?, parcel: Parcel) {
        if (b == null) {
            parcel.writeByte(0)
        } else {
            parcel.writeByte(1)
            parcel.writeByte(if (b!!) 1 else 0)
        }
    }
    private fun checkAndWriteNullable(d: Double?, parcel: Parcel) {
        if (d == null) {
            parcel.writeByte(0)
        } else {
            parcel.writeByte(1)
            parcel.writeDouble(d!!)
        }
    }

    /**
     * Encodes non-null flags as a single byte, 1 or 0.
     */
    private fun toByte(b:Boolean)=if(b) 1.toByte() else 0.toByte()

    /**
     * The order here must match the Parcel constructor line for line. Adding, removing or
     * reordering a field in only one of them shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountingMessage)
        parcel.writeString(accountingOpponent)
        checkAndWriteNullable(amount,parcel)
        parcel.writeString(bookingType)
        parcel.writeString(currency)
        parcel.writeString(debitCredit)
        parcel.writeString(transactionDate)
        parcel.writeString(valueDate)
        parcel.writeString(bookingTypeText)
        parcel.writeString(accountnoOpponent)
        parcel.writeString(bankCodeOpponent)
        parcel.writeString(sepaAccountingOpponent)
        parcel.writeString(ibanOpponent)
        parcel.writeString(bicOpponent)
        checkAndWriteNullable(balance,parcel)
        parcel.writeString(turnoverBackendId)
        parcel.writeString(sequenceNo)
        parcel.writeString(receiverName)
        parcel.writeString(referenceText)
        checkAndWriteNullable(categorieID,parcel)
        parcel.writeString(backendID)
        parcel.writeString(accountNumber)
        parcel.writeString(transactionId)
        parcel.writeByte(toByte(isCategoryUncertain))
        parcel.writeByte(toByte(isSplitChild))
        parcel.writeByte(toByte(isFlagged))
        parcel.writeByte(toByte(isUserConfirmedUncertainty))
        parcel.writeString(parentIdentifier)
        checkAndWriteNullable(originalAmount,parcel)
        parcel.writeString(sepaPurpose)
        checkAndWriteNullable(isDirectDebitReversiable,parcel)
        parcel.writeString(turnoverType)
        parcel.writeString(mandateReference)
        parcel.writeString(creditorsId)
        parcel.writeString(accountOwner)
        parcel.writeString(accountTypeDescription)
        parcel.writeStringArray(tags)
        // Copied into a local val, because Kotlin cannot smart-cast a mutable property after the
        // null check.
        val categories = suggestedCategories
        if (categories == null) {
            // -1 is the sentinel the Parcel constructor checks for a null array.
            parcel.writeInt(-1)
        } else {
            parcel.writeInt(categories.size)
            categories.forEach { checkAndWriteNullable(it, parcel) }
        }
    }

    /**
     * 0: no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * createFromParcel delegates to the protected Parcel constructor. newArray returns an
         * array of nulls of the requested size.
         */
        val creator: Parcelable.Creator<CBCashTurnoverDetails> = object : Parcelable.Creator<CBCashTurnoverDetails> {
            override fun createFromParcel(parcel: Parcel): CBCashTurnoverDetails {
                return CBCashTurnoverDetails(parcel)
            }

            override fun newArray(size: Int): Array<CBCashTurnoverDetails?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<CBCashTurnoverDetails> = creator

        /**
         * Strips characters up to ' ' from both ends and returns "" when nothing is left. It then
         * collapses each run of whitespace into one space, so "\tFoo  \n Bar " gives "Foo Bar".
         */
        private fun trimMultipleSpacesBetweenWords(inputString: String?): String {
            if (inputString == null) {
                return ""
            }
            return inputString.trim { it <= ' ' }
                    .takeUnless { it.equals("", true) }
                    ?.trim { it <= ' ' }?.replace("\\s+".toRegex(), " ")
                    ?: ""
        }

        /**
         * A null test as a function, used by the response constructor.
         */
        fun isNull(o: Any?): Boolean {
            return o == null
        }
    }

}
