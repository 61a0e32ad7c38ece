/*
 * Models one node of a category tree sent by the backend: its type, id, name, ordinal, parent id
 * and nested children. equals compares every field, including the child lists recursively.
 * hashCode mixes the same fields with the usual 31 multiplier.
 */
package de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2

import com.google.gson.annotations.SerializedName

class MWPfmCategory {

    @SerializedName("0")
    var categoryType: MWPfmCategoryType? = null

    @SerializedName("1")
    var categoryId: Int? = null

    @SerializedName("2")
    var categoryName: String? = null

    @SerializedName("3")
    var ordinal = 0

    @SerializedName("4")
    var parentCategoryId: Int? = null

    /**
     * Child categories of this category.
     */
    @SerializedName("5")
    var childCategories: List<MWPfmCategory>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || MWPfmCategory::class.java != other.javaClass) return false
        val category = other as MWPfmCategory
        if (categoryId != category.categoryId) return false
        if (ordinal != category.ordinal) return false
        if (categoryType != category.categoryType) return false
        if (categoryName != category.categoryName) return false
        if (parentCategoryId != category.parentCategoryId) return false
        // List equality compares the children element by element, so two categories are equal only
        // when their whole subtrees match in the same order.
        return childCategories == category.childCategories
    }

    override fun hashCode(): Int {
        var result = categoryType?.hashCode() ?: 0
        // categoryId is forced non-null here, so hashing a category without an id throws
        // NullPointerException, while equals accepts a null id.
        result = 31 * result + categoryId!!
        result = 31 * result + (categoryName?.hashCode() ?: 0)
        result = 31 * result + ordinal
        // A missing parent id hashes as 0, so it matches the hash of a parent id of 0.
        result = 31 * result + (parentCategoryId ?: 0)
        result = 31 * result + (childCategories?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MWPfmCategory{" +
                "categoryType=" + categoryType +
                ", categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\''.toString() +
                ", ordinal=" + ordinal +
                ", parentCategoryId=" + parentCategoryId +
                ", childCategories=" + childCategories +
                '}'.toString()
    }
}
