/*
 * Holds a bank code and bank name and lets Android pass the pair between components as a
 * Parcelable. The nullable backing fields keep exactly what was given or read from a parcel, while
 * the public getters turn a null into an empty string. Writing and reading must use the same
 * order, code first and then name, or the two values swap.
 */
package de.melretix.module.accounts.model.helper

import android.os.Parcel
import android.os.Parcelable

class CBExternalBankModel : Parcelable {

    private val blzCodeValue: String?
    private val bankNameValue: String?

    val blzCode: String
        get() = blzCodeValue ?: ""

    val bankName: String
        get() = bankNameValue ?: ""

    constructor(blzCode: String?, bankName: String?) {
        blzCodeValue = blzCode
        bankNameValue = bankName
    }

    private constructor(parcel: Parcel) {
        blzCodeValue = parcel.readString()
        bankNameValue = parcel.readString()
    }

    /**
     * Writes in the same order the parcel constructor reads, so nulls survive the round trip and
     * only the getters map them to empty strings.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(blzCodeValue)
        dest.writeString(bankNameValue)
    }

    override fun describeContents(): Int = 0

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<CBExternalBankModel> {
            override fun createFromParcel(parcel: Parcel): CBExternalBankModel {
                return CBExternalBankModel(parcel)
            }

            override fun newArray(size: Int): Array<CBExternalBankModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
