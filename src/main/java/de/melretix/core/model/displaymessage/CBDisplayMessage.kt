/*
 * Holds a dialog message with its title, text, cancel flag, optional buttons and id. Every
 * property has a default, so Kotlin generates a no-argument constructor, and fields missing from
 * the JSON keep their defaults. The generated Parcel code relies on CBDisplayButton's Parcelable
 * implementation for the buttons.
 */
package de.melretix.core.model.displaymessage

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CBDisplayMessage(
    @SerializedName("titlebarText")
    val titlebarText: String? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("cancelable")
    val isCancelable: Boolean = false,
    @SerializedName("buttons")
    val buttons: List<CBDisplayButton>? = null,
    @SerializedName("id")
    val id: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Builds a message with buttons but no id.
     */
    constructor(
        titlebarText: String,
        text: String,
        isCancelable: Boolean,
        buttons: List<CBDisplayButton>?
    ) : this(titlebarText, text, isCancelable, buttons, null)

    /**
     * Builds a plain message with no buttons and no id.
     */
    constructor(
        titlebarText: String,
        text: String,
        isCancelable: Boolean
    ) : this(titlebarText, text, isCancelable, null, null)

}
