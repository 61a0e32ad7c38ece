package de.melretix.module.banking.model.helper

import android.os.Parcel
import android.os.Parcelable

import de.melretix.module.accounts.model.helper.PfmAccountInfo
import de.melretix.module.banking.model.business.response.CashTransferToAccountBm

/**
 * Class that works as Wrapper for a bank's account
 */
class CCReceiverAccountInfo() : Parcelable {

        /**
         * The category of the cash transfer account
         */
        private var cashTransferAccountCategory: String? = null

        /**
         * The description of the account type
         */
        var accountTypeDescription : String? = null

        /**
         * Boolean representing if the account is able to use SEPA
         */
        private var useForSepa : Boolean? = null

        /**
         * The iban of the opponent
         */
        var ibanOpponent: String? = null

        /**
         * The bic of the opponent
         */
        var bicOpponent: String? = null

        /**
         * The name of the opponent's bank
         */
        var bankNameOpponent: String? = null

        /**
         * The name of the opponent
         */
        var accountingOpponent: String? = null

        /**
         * The currency of the account
         */
        var currency: String? = null

        /**
         * The account number
         */
        var accNo: String? = null


    /**
     * Constructor that creates
     * an instance of [CCReceiverAccountInfo]
     */
    constructor(ibanOpponent: String?, bicOpponent: String?, accountingOpponent: String?, bankNameOpponent: String?) : this() {
        // Only these four fields are set. useForSepa stays null and is parcelled as byte 2.
        this.ibanOpponent = ibanOpponent
        this.bicOpponent = bicOpponent
        this.accountingOpponent = accountingOpponent
        this.bankNameOpponent = bankNameOpponent
    }

    /**
     * Constructor that creates
     * an instance of [CCReceiverAccountInfo] using a [PfmAccountInfo]
     */
    constructor(accountInfo: PfmAccountInfo) : this() {
        // cashTransferAccountCategory, useForSepa and currency are left null on this path.
        this.accountTypeDescription = accountInfo.accountTypeDescription
        this.ibanOpponent = accountInfo.iban
        this.bicOpponent = accountInfo.bic
        this.accountingOpponent = accountInfo.ownerName
        this.bankNameOpponent = accountInfo.bankName
        this.accNo = accountInfo.accountNo
    }

    /**
     * Constructor that creates
     * an instance of [CCReceiverAccountInfo] using a [CashTransferToAccountBm]
     */
    constructor(account: CashTransferToAccountBm) : this() {
        // accNo and currency are not taken from the transfer account, so they stay null here.
        this.accountTypeDescription = account.accountTypeDescription
        this.ibanOpponent = account.ibanOpponent
        this.bicOpponent = account.bicOpponent
        this.bankNameOpponent = account.bankNameOpponent
        this.accountingOpponent = account.accountingOpponent
    }

    /**
     * Constructor that restores
     * the class from a parcel
     */
    private constructor(parcel: Parcel) : this() {
        // Parcel fields are positional, so this read order must match writeToParcel exactly. A
        // field added, removed or moved on one side only shifts every later value.
        cashTransferAccountCategory = parcel.readString()
        accountTypeDescription = parcel.readString()
        // 2 marks a null value, otherwise 0 / 1 for false / true
        useForSepa = parcel.readByte().let { flag ->
            if (flag == 2.toByte()) null
            else flag != 0.toByte()
        }
        ibanOpponent = parcel.readString()
        bicOpponent = parcel.readString()
        bankNameOpponent = parcel.readString()
        accountingOpponent = parcel.readString()
        currency = parcel.readString()
        accNo = parcel.readString()
    }

    // Parcelable implementation
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order mirrors the parcel constructor. New fields go at the same position in both.
        dest.writeString(this.cashTransferAccountCategory)
        dest.writeString(this.accountTypeDescription)
        // The nullable Boolean is written as one byte: 0 false, 1 true, 2 null. The parcel
        // constructor decodes the same three values, so both sides must change together.
        if (useForSepa == null) dest.writeByte(2.toByte()) else dest.writeByte((if (this.useForSepa!!) 1 else 0).toByte())
        dest.writeString(this.ibanOpponent)
        dest.writeString(this.bicOpponent)
        dest.writeString(this.bankNameOpponent)
        dest.writeString(this.accountingOpponent)
        dest.writeString(this.currency)
        dest.writeString(this.accNo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CCReceiverAccountInfo> = object : Parcelable.Creator<CCReceiverAccountInfo> {
            override fun createFromParcel(source: Parcel): CCReceiverAccountInfo {
                return CCReceiverAccountInfo(source)
            }
            override fun newArray(size: Int): Array<CCReceiverAccountInfo?> {
                // The array holds only nulls; the caller fills it.
                return arrayOfNulls<CCReceiverAccountInfo>(size)
            }
        }
    }
}
