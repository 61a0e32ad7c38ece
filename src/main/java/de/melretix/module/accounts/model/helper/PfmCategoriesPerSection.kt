package de.melretix.module.accounts.model.helper

import java.util.ArrayList

/**
 * The PfmCategoriesPerSection class corresponds to item view of each section.It provides
 * categories available for each level
 */
class PfmCategoriesPerSection {

    /**
     * Categories held per section.
     */
    internal var categories: MutableList<PfmCategory>? = null

    /**
     * Total transaction amount for corresponding category.
     */
    var totalAmountPerSection = 0.0

    /**
     * Indicates which section this instance is referred to.
     */
    var currentSection = 0

    /**
     * Getter property for categories.
     */
    fun getCategories(): List<PfmCategory> {
        // The list is created on first read, so callers never get null, and later calls to
        // addCategory show up in the list returned here.
        if (categories == null) {
            categories = ArrayList()
        }
        return this.categories!!
    }

    /**
     * Setter property for categories.
     */
    fun setMainCategories(categories: MutableList<PfmCategory>) {
        // Keeps the caller's list itself, so addCategory appends to that same list.
        this.categories = categories
    }

    /**
     * Command setter for category.
     * @param category the transaction category to be added
     */
    fun addCategory(category: PfmCategory) {
        if (categories == null) categories = ArrayList()
        categories?.add(category)
    }
}
