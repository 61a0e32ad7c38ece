/*
 * Holds the values shown when a cash transfer is confirmed and carries them between Android
 * components as a Parcelable: writeToParcel flattens the fields, and the Parcel constructor,
 * reached through CREATOR, rebuilds them.
 */
package de.melretix.module.banking.model.helper

import android.os.Parcel
import android.os.Parcelable

class CBCashTransferConfirmationModel() : Parcelable {

    /*
     * Data for the cash transfer confirmation
     */

    var cashTransferType: Int = 0
    var formattedAmount: String? = null
    var tan: String? = null
    var recieverName: String? = null
    var prefixName: String? = null

    /**
     * Reads the fields in exactly the order writeToParcel writes them (amount, tan, type int,
     * receiver, prefix); a change on one side must be mirrored on the other, or values shift into
     * the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        formattedAmount = parcel.readString()
        tan = parcel.readString()
        cashTransferType = parcel.readInt()
        recieverName = parcel.readString()
        prefixName = parcel.readString()


    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(formattedAmount)
        parcel.writeString(tan)
        parcel.writeInt(cashTransferType)
        parcel.writeString(recieverName)
        parcel.writeString(prefixName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CBCashTransferConfirmationModel> {
            override fun createFromParcel(parcel: Parcel): CBCashTransferConfirmationModel {
                return CBCashTransferConfirmationModel(parcel)
            }

            override fun newArray(size: Int): Array<CBCashTransferConfirmationModel?> {
                return arrayOfNulls(size)
            }
        }
    }

}
