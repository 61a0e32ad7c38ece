package de.melretix.module.accounts.model.helper

/**
 * The PfmSubCategory corresponds to the sub category maps to parent categories
 */
class PfmSubCategory {
    var categoryName: String? = null
    var categoryID: Long? = null
    var parentCategoryID: Long? = null
    var categoryType: String? = null
    var colorCode: Int? = null

    constructor(
        /**
         * Sub category name.
         */
        categoryName: String?,
        /**
         * Sub category ID.
         */
        categoryID: Long?,
        /**
         * Parent Category ID of the sub category
         */
        parentCategoryID: Long?,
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
        // The parent ID links this sub category to its main category.
        this.parentCategoryID = parentCategoryID
        this.categoryType = categoryType
        this.colorCode = colorCode
    }

    /**
     * No arguments constructor.
     */
    constructor() {}

    /**
     * Name, parent ID, type and color stay null. Only the ID is known.
     */
    constructor(categoryID: Long?) {
        this.categoryID = categoryID
    }
}
