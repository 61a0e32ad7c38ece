package de.melretix.module.accounts.model.helper

/**
 * The PfmMainCategory class contains the PFM transaction main category name and ID.
 */
class PfmMainCategory {
    var categoryName: String? = null
    var categoryID: Long? = null
    var categoryType: String? = null
    var colorCode: Int? = null

    constructor(
        /**
         * Main category name.
         */
        categoryName: String?,
        /**
         * Main category ID.
         */
        categoryID: Long?,
        /**
         * Category type.
         */
        categoryType: String,
        /**
         * Category color code.
         */
        colorCode: Int?
    ) {
        this.categoryName = categoryName
        this.categoryID = categoryID
        // categoryType is required here but may be null when built through the other constructors.
        this.categoryType = categoryType
        this.colorCode = colorCode
    }

    /**
     * No arguments constructor.
     */
    constructor() {}

    /**
     * Name, type and color stay null. Only the ID is known.
     */
    constructor(categoryID: Long?) {
        this.categoryID = categoryID
    }
}
