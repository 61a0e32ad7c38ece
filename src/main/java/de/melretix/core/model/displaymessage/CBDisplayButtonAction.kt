/*
 * Lists the actions a dialog button can trigger, and passes an action through a Parcel as its
 * ordinal.
 */
package de.melretix.core.model.displaymessage

import android.os.Parcel
import android.os.Parcelable

enum class CBDisplayButtonAction(val index: Int) : Parcelable {
    EXIT(0),
    IGNORE(1),
    UPDATE(2);

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This writes ordinal, not index. They match for the current constants, but reordering the
        // constants changes how a stored int decodes.
        dest.writeInt(ordinal)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CBDisplayButtonAction> = object : Parcelable.Creator<CBDisplayButtonAction> {
            override fun createFromParcel(source: Parcel): CBDisplayButtonAction {
                // Any int outside 0..2 throws ArrayIndexOutOfBoundsException here.
                return values()[source.readInt()]
            }

            override fun newArray(size: Int): Array<CBDisplayButtonAction?> {
                return arrayOfNulls(size)
            }
        }
    }
}
