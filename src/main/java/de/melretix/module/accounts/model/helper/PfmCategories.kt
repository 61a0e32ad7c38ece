/*
 * Builds a singleton lookup once from lists of main and sub categories plus the raw category tree,
 * then answers queries by id, by name filter and by parent. The companion init fills one map from
 * id to either a main or a sub model, stores the tree and then sets isDataReady. A second init
 * before clear reports a failure. Each query uses `!!` on the map or the tree, so init must run
 * first. Results are PfmCategory objects that take their child count from the tree (always 0 for
 * sub-categories) and their colour from the stored model.
 */
package de.melretix.module.accounts.model.helper

import de.melretix.core.utilities.CCUtils
import de.melretix.module.accounts.model.webservice.response.financeplanner.categories.v2.MWPfmCategory

/**
 * Lookup table to get PfmMainCategory and PfmSubCategory model with id
 */
class PfmCategories {

    /**
     * This is the raw tree, used only for child counts and for listing children by parent.
     */
    private var mPfmCategory: List<MWPfmCategory>? = null

    var mainCategories: List<PfmMainCategory>? = null
        private set

    var subCategories: List<PfmSubCategory>? = null
        private set

    /**
     * Values are either PfmMainCategory or PfmSubCategory. Sub-categories are inserted after main
     * ones, so a sub-category sharing a main category's id replaces it.
     */
    private var categoriesLookup: MutableMap<Long, Any>? = null

    var isDataReady: Boolean = false
        private set

    val categoriesCount: Long
        get() = categoriesLookup!!.size.toLong()

    fun getAllMainCategories(): List<PfmCategory> {

        val categories = ArrayList<PfmCategory>()

        for (pfm in mainCategories!!) {
            categories.add(create(pfm))
        }
        return categories
    }

    private fun childCategoryCount(categoryId: Int): Int {
        // Only the top level of the tree is scanned. An id that is not found there gives 0.
        for (pfmCat in mPfmCategory!!) {
            if (pfmCat.categoryId == categoryId) {
                return pfmCat.childCategories!!.size
            }
        }
        return 0
    }

    private fun init(mainCategories: List<PfmMainCategory>, subCategories: List<PfmSubCategory>) {

        this.mainCategories = mainCategories
        this.subCategories = subCategories

        categoriesLookup = HashMap()

        for (main in mainCategories) {

            categoriesLookup!![main.categoryID!!] = main
        }

        for (sub in subCategories) {

            categoriesLookup!![sub.categoryID!!] = sub
        }
    }

    fun getCategories(categoriesId: IntArray?): List<PfmCategory> {
        val categoriesList = ArrayList<PfmCategory>()
        if (categoriesId != null) {
            // The result follows the order of the given ids, and a null array gives an empty list.
            for (id in categoriesId) {
                val categoriesModel = categoriesLookup!![id.toLong()]
                categoriesList.add(create(categoriesModel))
            }
        }
        return categoriesList
    }

    private fun create(categoriesModel: Any?): PfmCategory {
        val categories: PfmCategory

        // Anything that is not a main category is cast to a sub-category and given a child count
        // of 0.
        if (categoriesModel is PfmMainCategory) {
            categories = PfmCategory(
                categoriesModel.categoryID!!.toInt(),
                categoriesModel.categoryName,
                childCategoryCount(categoriesModel.categoryID!!.toInt()),
                categoriesModel.colorCode!!
            )
        } else {
            categories = PfmCategory(
                (categoriesModel as PfmSubCategory).categoryID!!.toInt(),
                categoriesModel.categoryName!!,
                0, categoriesModel.colorCode!!
            )
        }
        return categories
    }

    fun getCategoriesByFilter(searchText: String?): List<*> {

        val result = ArrayList<PfmCategory>()

        // Null text becomes "", which every name contains, so null returns all categories. For
        // example, "Foo" becomes "foo" and matches "Food".
        val searchFilter = searchText?.toLowerCase() ?: ""

        // HashMap value order is unspecified, so the order of the result is too.
        for (model in categoriesLookup!!.values) {

            var categories: PfmCategory? = null

            if (model is PfmMainCategory) {

                if (model.categoryName!!.toLowerCase().contains(searchFilter)) {

                    categories = PfmCategory(
                        model.categoryID!!.toInt(),
                        model.categoryName!!,
                        childCategoryCount(model.categoryID!!.toInt()),
                        model.colorCode!!
                    )
                }
            } else {

                if ((model as PfmSubCategory).categoryName!!.toLowerCase().contains(searchFilter)) {

                    categories = PfmCategory(
                        model.categoryID!!.toInt(),
                        model.categoryName!!,
                        0, model.colorCode!!
                    )
                }
            }

            if (categories != null) {
                result.add(categories)
            }
        }

        return result
    }

    /**
     * Returns null when the parent id is missing from the top level, and stops at the first match.
     */
    fun getAllSubCategories(parentCategoryId: Int): List<PfmSubCategory>? {
        var subcategories: MutableList<PfmSubCategory>? = null
        for (pfmCategories in mPfmCategory!!) {
            if (pfmCategories.categoryId == parentCategoryId) {
                subcategories = mapToSubcategoryModel(pfmCategories.childCategories!!)
                break
            }
        }

        return subcategories
    }

    private fun mapToSubcategoryModel(childCategories: List<MWPfmCategory>): MutableList<PfmSubCategory> {
        val pfmSubCategories = ArrayList<PfmSubCategory>()
        for (category in childCategories) {
            pfmSubCategories.add(
                PfmSubCategory(
                    category.categoryName!!,
                    category.categoryId!!.toLong(),
                    category.parentCategoryId!!.toLong(),
                    category.categoryType!!.name.toString(),
                    getColorCode(category.categoryId!!)
                )
            )
        }
        return pfmSubCategories
    }

    private fun getColorCode(categoryId: Int): Int {
        val model = categoriesLookup!![categoryId.toLong()]

        return if (model is PfmMainCategory) {
            model.colorCode!!

        } else {
            (model as PfmSubCategory).colorCode!!
        }
    }

    fun getSubcategory(subcategoryId: Int?): PfmSubCategory? {

        if (subcategoryId == null) {
            return null
        }

        // A null or unknown id gives null. The cast only accepts sub-category entries.
        return categoriesLookup!![subcategoryId.toLong()] as PfmSubCategory?
    }

    /**
     * Returns map of Subcategories
     * of every id in the passed list.
     */
    fun getSubcategoryMap(categoriesId: List<Int>): Map<Int, PfmSubCategory> {

        val result = HashMap<Int, PfmSubCategory>()

        for (id in categoriesId) {
            // Every id must map to a sub-category, otherwise this cast throws.
            val categoriesModel = categoriesLookup!![id.toLong()] as PfmSubCategory
            result[id] = categoriesModel
        }

        return result
    }

    companion object {

        private var sCategories: PfmCategories? = null

        /**
         * Lazily creates an empty, unsynchronized instance. Queries on it fail until init runs.
         */
        val categories: PfmCategories?
            get() {
                if (sCategories == null) {
                    sCategories = PfmCategories()
                }
                return sCategories
            }

        fun init(
            mainCategories: List<PfmMainCategory>,
            subCategories: List<PfmSubCategory>, categorie: List<MWPfmCategory>
        ) {
            sCategories = categories

            if (sCategories!!.isDataReady.not()) {
                sCategories!!.init(mainCategories, subCategories)
                // The tree is stored after the map is built, and readiness is flagged only once
                // both are in place.
                sCategories!!.mPfmCategory = categorie
                sCategories!!.isDataReady = true
            } else {
                // A repeated init goes to CCUtils.fail and leaves the existing data unchanged.
                CCUtils.fail("Already initialized , Call destroy method to init again")
            }
        }


        fun clear() {
            // Only the flag is reset. The old map and lists stay in place and keep answering
            // queries until the next init replaces them.
            categories!!.isDataReady = false
        }
    }
}
