package de.melretix.tradingcore.base.model.helper

import android.os.Parcel
import android.os.Parcelable

/**
 * Class that holds information of each order type
 */
class CCOrderTypeDetails : Parcelable {

    /**
     * order type title
     */
    val orderTypeTitle: String?

    /**
     * order type id
     */
    val orderTypeId: Int

    /**
     * order type description
     */
    val orderTypeDescription: String?

    /**
     * constructor of CCOrderTypeDetails instance , to hold order details.
     */
    constructor(orderTypeTilte: String, orderTypeId: Int, orderTypeDescription: String) {
        this.orderTypeTitle = orderTypeTilte
        this.orderTypeId = orderTypeId
        this.orderTypeDescription = orderTypeDescription
    }

    /**
     * constructor of CCOrderTypeDetails instance with parcel
     */
    private constructor(parcel: Parcel) {
        // Reads must follow the exact order of writeToParcel (title, id, description), or every
        // later field shifts. readString may return null, so these properties stay nullable
        // although the public constructor takes non-null strings.
        this.orderTypeTitle = parcel.readString()
        this.orderTypeId = parcel.readInt()
        this.orderTypeDescription = parcel.readString()
    }


    /**
     * this method overrided from parcelable
     */
    override fun describeContents(): Int {
        // Zero, as no file descriptors are written.
        return 0
    }


    /**
     * this method writeToParcel from parcelable
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This write order is the contract the parcel constructor reads back; change both
        // together.
        parcel.writeString(this.orderTypeTitle)
        parcel.writeInt(this.orderTypeId)
        parcel.writeString(this.orderTypeDescription)
    }


    companion object {
        /**
         * parcelable creator
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CCOrderTypeDetails> = object : Parcelable.Creator<CCOrderTypeDetails> {
            override fun createFromParcel(parcel: Parcel): CCOrderTypeDetails {
                return CCOrderTypeDetails(parcel)
            }

            override fun newArray(size: Int): Array<CCOrderTypeDetails?> {
                return arrayOfNulls(size)
            }
        }
    }
}
