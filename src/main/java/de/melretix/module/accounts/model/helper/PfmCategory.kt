package de.melretix.module.accounts.model.helper

import android.os.Parcel
import android.os.Parcelable

/**
 * The PfmCategory class is an helper class to be used in PFM objects.
 */
class PfmCategory : Parcelable {
    /**
     * The category's name.
     */
    var categoryName: String? = null
    /**
     * The category's amount.
     */
    var amount = 0.0

    /**
     * The category's ID (or API category ID).
     */
    var categoryId = 0
    /**
     * The parent category's ID (or API category ID)
     */
    var parentCategoryId = 0
    /**
     * The count of children categories available.
     */
    var childCategoryCount = 0

    /**
     * The color code of the category.
     */
    var colorCode = 0

    /**
     * The category's type.
     */
    var categoryType: String? = null

    /**
     * Fields this constructor does not take keep their defaults: 0 for numbers and null for
     * strings.
     */
    constructor(
        categoryName: String?,
        amount: Double,
        categoryId: Int,
        parentCategoryId: Int,
        categoryType: String?
    ) {
        this.categoryName = categoryName
        this.amount = amount
        this.categoryId = categoryId
        this.parentCategoryId = parentCategoryId
        this.categoryType = categoryType
    }

    /**
     * Boolean indicating if this category is of type "more".
     */
    val isMore: Boolean
        get() = CATEGORY_ID_MORE == categoryId

    /**
     * Zero because no file descriptors are written to the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order must match the Parcel constructor exactly, because a parcel is read back by
     * position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(categoryId)
        dest.writeInt(parentCategoryId)
        dest.writeInt(childCategoryCount)
        dest.writeInt(colorCode)
        dest.writeDouble(amount)
        dest.writeString(categoryName)
        dest.writeString(categoryType)
    }

    constructor(
        categoryName: String,
        amount: Double,
        categoryId: Int,
        parentCategoryId: Int,
        categoryType: String,
        colorCode: Int
    ) {
        this.categoryName = categoryName
        this.amount = amount
        this.categoryId = categoryId
        this.parentCategoryId = parentCategoryId
        this.categoryType = categoryType
        this.colorCode = colorCode
    }

    /**
     * Leaves categoryType null and childCategoryCount and colorCode at 0.
     */
    constructor(
        parentCategoryId: Int,
        categoryId: Int,
        categoryName: String,
        amount: Double
    ) {
        this.categoryName = categoryName
        this.amount = amount
        this.categoryId = categoryId
        this.parentCategoryId = parentCategoryId
    }

    constructor(
        categoryId: Int,
        categoryName: String?,
        childCategoryCount: Int,
        colorCode: Int
    ) {
        this.categoryId = categoryId
        this.categoryName = categoryName
        this.childCategoryCount = childCategoryCount
        this.colorCode = colorCode
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Null strings come back as null.
     */
    constructor(`in`: Parcel) {
        categoryId = `in`.readInt()
        parentCategoryId = `in`.readInt()
        childCategoryCount = `in`.readInt()
        colorCode = `in`.readInt()
        amount = `in`.readDouble()
        categoryName = `in`.readString()
        categoryType = `in`.readString()
    }

    companion object {
        /**
         * Constants for categoryID in "more" categories.
         */
        const val CATEGORY_ID_MORE = -2

        /**
         * Constant for build categories map.
         */
        const val NO_PARENT_CATEGORY_ID = -3
        @JvmField
        val CREATOR: Parcelable.Creator<PfmCategory> =
            object : Parcelable.Creator<PfmCategory> {
                override fun createFromParcel(`in`: Parcel): PfmCategory {
                    return PfmCategory(`in`)
                }

                override fun newArray(size: Int): Array<PfmCategory?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
