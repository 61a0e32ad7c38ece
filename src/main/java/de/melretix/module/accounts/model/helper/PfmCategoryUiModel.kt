package de.melretix.module.accounts.model.helper

import java.util.ArrayList

/**
 * This class references categories for all levels that are represented as pie chart on UI
 */
class PfmCategoryUiModel {
    private var categoryPerSections: MutableList<PfmCategoriesPerSection>? = null

    /**
     * Getter property for main categories.
     */
    fun getCategories(level: Int): List<PfmCategory> {
        // Gives an empty list only when no sections were set. A level outside the list's range
        // still throws.
        return categoryPerSections?.get(level)?.getCategories() ?: arrayListOf()
    }

    /**
     * Getter property for main category per ring.
     */
    fun getCategoryPerSections(): List<PfmCategoriesPerSection> {
        // Created lazily, so the result is never null.
        if (categoryPerSections == null) categoryPerSections = ArrayList()
        return this.categoryPerSections!!
    }

    /**
     * Setter property for categories.
     * @param categoryPerLevel the categories for each level,
     * considering indexes starts with 0 for the outer level ring
     */
    fun setCategoryPerSection(categoryPerLevel: MutableList<PfmCategoriesPerSection>) {
        this.categoryPerSections = categoryPerLevel
    }

    /**
     * The number of sections available for the pie chart.
     */
    var noofSections = 0
}
