/*
 * Holds one account owner's identity, balances, flags and contract groups, and is passed between
 * Android components as a Parcelable. getAllOwnerAccounts flattens the owner's contract groups
 * into one account list. The last sync time is kept as raw millis next to a cached formatted
 * string. setLastSyncTime clears and rebuilds that cache, and formattedLstSyncTime fills it
 * lazily. writeToParcel and the parcel constructor must read and write fields in the same order,
 * so any added field has to go into both at the same position.
 */
package de.melretix.module.accounts.model.helper

import android.os.Parcel
import android.os.Parcelable

import de.melretix.core.formatter.CCDateFormatter

import java.math.BigDecimal

/**
 * The helperbean holding the cb account owner.
 *
 */
class CBAccountOwner : Parcelable {

    var ownerName: String? = null

    var accountStructure: String? = null

    var contractGroups: ArrayList<CBAccountContractGroup>? = null

    var ownerId: String? = null

    var accountBalance: BigDecimal? = null

    var accountBalanceEur: BigDecimal? = null

    var isBrokeragePricingAvailable: Boolean = false

    var backendClientNo: String? = null

    var currency: String? = null

    private var mLastSyncTime: Long? = null

    /**
     * Cached result of formatting mLastSyncTime; null means not yet formatted.
     */
    private var mFormattedLstSyncTme: String? = null

    var isCbamAvailable = true

    var contactId: String? = null

    var accType: String? = null

    /**
     * The stored value may be null, but readers always see false in that case.
     */
    var savePin: Boolean? = null
        get() {
            return field ?: false
        }

    constructor() {
        isCbamAvailable = true
    }

    /**
     * Formats only when the cache is empty. A null result from the formatter is therefore retried
     * on every call.
     */
    private fun formatTime() {
        if (mFormattedLstSyncTme == null) {
            mFormattedLstSyncTme = CCDateFormatter.formatMillis(mLastSyncTime, "dd.MM.yyyy, HH:mm")
        }
    }

    fun getLastSyncTime(): Long? {
        return mLastSyncTime
    }

    /**
     * Clears the cache first, because formatTime would otherwise keep the string from the previous
     * time.
     */
    fun setLastSyncTime(mLastSyncTime: Long?) {
        this.mLastSyncTime = mLastSyncTime
        this.mFormattedLstSyncTme = null
        formatTime()
    }

    val formattedLstSyncTime: String?
        get() {
            formatTime()
            return mFormattedLstSyncTme
        }

    /**
     * Concatenates each group's accounts in group order, so groups with 2 and 3 accounts give a
     * list of 5. contractGroups and every group's accountsInfo must be non-null, or the `!!`
     * throws.
     */
    fun getAllOwnerAccounts(): ArrayList<PfmAccountInfo>? {
        val result = ArrayList<PfmAccountInfo>()
        contractGroups!!.forEach{
            result.addAll(it.accountsInfo!!)
        }
        return result
    }

    override fun toString(): String {
        return "$ownerName"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.ownerName)
        dest.writeString(this.accountStructure)
        dest.writeString(this.ownerId)
        // writeValue tags each value with its type, so null balances round-trip as null.
        dest.writeValue(this.accountBalance)
        dest.writeValue(this.accountBalanceEur)
        // The presence byte lets a null list be told apart from an empty one.
        if (this.contractGroups == null) {
            dest.writeByte(0)
        } else {
            dest.writeByte(1)
            dest.writeList(this.contractGroups)
        }
        dest.writeInt(if (this.isBrokeragePricingAvailable) 1 else 0)
        dest.writeInt(if (this.isCbamAvailable) 1 else 0)
        dest.writeString(this.backendClientNo)
        dest.writeString(this.currency)
        // A null sync time is marked with byte 0 and no long follows it.
        if (this.mLastSyncTime == null) {
            dest.writeByte(0)
        } else {
            dest.writeByte(1)
            dest.writeLong(this.mLastSyncTime!!)
        }
        dest.writeString(this.contactId)
        // Null and false are both written as 0.
        dest.writeByte(if (this.savePin == true) 1 else 0)
        dest.writeString(this.accType)
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. The isCbamAvailable default set
     * here is overwritten by the parceled value further down.
     */
    protected constructor(`in`: Parcel) {
        this.isCbamAvailable = true
        this.ownerName = `in`.readString()
        this.accountStructure = `in`.readString()
        this.ownerId = `in`.readString()
        this.accountBalance = `in`.readValue(BigDecimal::class.java.classLoader) as BigDecimal?
        this.accountBalanceEur = `in`.readValue(BigDecimal::class.java.classLoader) as BigDecimal?
        if (`in`.readByte().toInt() == 1) {
            this.contractGroups = ArrayList()
            `in`.readList(this.contractGroups as List<*>, CBAccountContractGroup::class.java.classLoader)
        } else {
            this.contractGroups = null
        }

        this.isBrokeragePricingAvailable = `in`.readByte().toInt() != 0
        this.isCbamAvailable = `in`.readByte().toInt() != 0
        this.backendClientNo = `in`.readString()
        this.currency = `in`.readString()
        // With flag 0 no long is read and mLastSyncTime stays null.
        if (`in`.readByte().toInt() == 1) {
            this.mLastSyncTime = `in`.readLong()
        }
        this.contactId = `in`.readString()

        // This always produces a non-null Boolean, so a null savePin comes back as false.
        this.savePin = `in`.readByte().toInt() != 0

        this.accType = `in`.readString()
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CBAccountOwner> = object : Parcelable.Creator<CBAccountOwner> {
            override fun createFromParcel(source: Parcel): CBAccountOwner {
                return CBAccountOwner(source)
            }

            override fun newArray(size: Int): Array<CBAccountOwner?> {
                return arrayOfNulls(size)
            }
        }
    }
}
