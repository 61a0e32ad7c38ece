/*
 * Groups a named contract group with its list of PfmAccountInfo entries and carries the pair
 * across Android Parcels. Both public constructors start with an empty list, so adding works at
 * once. A group rebuilt from a parcel whose list flag was 0 has a null list.
 */
package de.melretix.module.accounts.model.helper

import android.os.Parcel
import android.os.Parcelable

/**
 * The helperbean holding the cb contract group.
 *
 */
class CBAccountContractGroup : Parcelable {

    var contractGroupName: String? = null

    var accountsInfo: ArrayList<PfmAccountInfo>? = null

    constructor(contractGroupName: String) {
        this.contractGroupName = contractGroupName
        accountsInfo = ArrayList()
    }

    constructor() {
        accountsInfo = ArrayList()
    }

    /**
     * Both the argument and the list must be non-null; otherwise the `!!` throws a
     * NullPointerException.
     */
    fun addAccountsInfo(info: PfmAccountInfo?) {
        accountsInfo!!.add(info!!)
    }

    // Only the first account of the group is checked.
    fun hasLoanAccounts(): Boolean {
        // An empty list gives false, through the null from firstOrNull.
        return accountsInfo!!.firstOrNull()?.isLoansAccount ?: false
    }

    override fun toString(): String {
        return "$contractGroupName"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the name, then a presence byte (1 or 0), then the list only when present; the parcel
     * constructor reads in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.contractGroupName)
        if (this.accountsInfo == null) {
            dest.writeByte(0)
        } else {
            dest.writeByte(1)
            dest.writeList(this.accountsInfo)
        }
    }

    /**
     * A null parcel leaves both fields null. Otherwise the list is rebuilt only when the presence
     * byte is 1, with its elements loaded through PfmAccountInfo's class loader.
     */
    protected constructor(parcel: Parcel?) {
        this.contractGroupName = parcel?.readString()
        if (parcel != null && parcel.readByte().toInt() == 1) {
            this.accountsInfo = ArrayList()
            parcel.readList(this.accountsInfo as List<*>, PfmAccountInfo::class.java.classLoader)
        } else {
            this.accountsInfo = null
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CBAccountContractGroup> = object : Parcelable.Creator<CBAccountContractGroup> {
            override fun createFromParcel(source: Parcel): CBAccountContractGroup {
                return CBAccountContractGroup(source)
            }

            override fun newArray(size: Int): Array<CBAccountContractGroup?> {
                return arrayOfNulls(size)
            }
        }
    }
}
