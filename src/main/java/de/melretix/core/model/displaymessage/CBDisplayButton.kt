/*
 * Describes one dialog button with a label, link, action and priority. Gson fills it from JSON by
 * the serialized names, the constructors build it in code, and the Parcel methods carry it between
 * Android components. The Parcel constructor reads the fields in the same order that writeToParcel
 * writes them, so both must change together.
 */
package de.melretix.core.model.displaymessage

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CBDisplayButton : Parcelable {

    @SerializedName("label")
    var label: String? = null
        private set

    @SerializedName("link")
    var link: String? = null
        private set

    @SerializedName("action")
    var action: CBDisplayButtonAction? = null
        private set

    /**
     * This field has no annotation, so Gson maps it by its field name. It stays 0 when the
     * two-argument constructor is used.
     */
    var priority = 0
        private set

    /**
     * Neither code constructor sets link, so link stays null unless Gson fills it.
     */
    constructor(label: String, action: CBDisplayButtonAction) {
        this.label = label
        this.action = action
    }

    constructor(label: String, action: CBDisplayButtonAction, priority: Int) {
        this.label = label
        this.action = action
        this.priority = priority
    }

    constructor(`in`: Parcel) {
        label = `in`.readString()
        link = `in`.readString()
        // The action arrives as its enum name. An empty or unknown name makes valueOf throw, so a
        // button written with a null action reads back as null.
        action = try {
            CBDisplayButtonAction.valueOf(`in`.readString() ?: "")
        } catch (ignored: IllegalArgumentException) { // unknown or empty action name
            null
        }
        priority = `in`.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeString(link)
        // The action is written by name rather than in CBDisplayButtonAction's own Parcel form.
        // The order here is label, link, action name, priority, and it must match the
        // constructor's reads.
        dest.writeString(if (action == null) "" else action!!.name)
        dest.writeInt(priority)
    }

    companion object {
        @JvmField
        var CREATOR: Parcelable.Creator<CBDisplayButton> = object : Parcelable.Creator<CBDisplayButton> {
            override fun createFromParcel(`in`: Parcel): CBDisplayButton? {
                return CBDisplayButton(`in`)
            }

            override fun newArray(size: Int): Array<CBDisplayButton?> {
                return arrayOfNulls(size)
            }
        }
        var typeFirst = 1
        var typeSecond = 2
        private var TYPE_THIRD = 3
    }
}
