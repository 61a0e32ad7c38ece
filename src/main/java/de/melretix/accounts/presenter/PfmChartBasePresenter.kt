/*
 * Loads the user's PFM categories, gives each top-level category a colour, and fills the shared
 * PfmCategories holder before telling the view to show or hide its chart. loadCategories turns the
 * activity indicator on and requests categories on the background executor. The callbacks switch
 * to the view executor, then either apply the categories or hide the chart. applyCategories walks
 * the main categories and cycles an eight-colour palette by position, and each main category's
 * children share its colour.
 */
package de.melretix.accounts.presenter

import com.google.common.collect.Lists
import de.melretix.accounts.contract.PfmChartBaseContract
import de.melretix.core.configuration.Configuration
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.accounts.PfmColorMap
import de.melretix.module.accounts.PfmFacade
import de.melretix.module.accounts.mapper.financeplanner.categories.v2.PfmCategoryMwResponseMapper
import de.melretix.module.accounts.model.business.request.financeplanner.categories.v2.PfmUserCategoriesInqRequestBm
import de.melretix.module.accounts.model.business.response.financeplanner.categories.v2.PfmCategoryBm
import de.melretix.module.accounts.model.business.response.financeplanner.categories.v2.PfmUserCategoriesInqResponseBm
import de.melretix.module.accounts.model.helper.PfmCategories
import de.melretix.module.accounts.model.helper.PfmMainCategory
import de.melretix.module.accounts.model.helper.PfmSubCategory
import java.util.concurrent.Executor

class PfmChartBasePresenter(
    private val pfmFacade: PfmFacade,
    private val configuration: Configuration,
    backgroundExecutor: Executor,
    viewExecutor: Executor,
) : AbstractPresenter<PfmChartBaseContract.View>(backgroundExecutor, viewExecutor),
    PfmChartBaseContract.Presenter {

    /**
     * Both branches give counter modulo 8, which matches the eight colours requested below; for
     * example, the tenth category has counter 9 and gets colour index 1.
     */
    private fun determineColorIndex(counter: Int): Int {
        return if (counter == 0) {
            0
        } else {
            counter % 8
        }
    }

    private fun applyCategories(response: PfmUserCategoriesInqResponseBm?) {
        val category = response!!.category

        // The number of existing colors is limited. The number of categories from the backend is not.
        // So it can happen we have more categories as colors. That's the variable we will use to see how
        // many times we have to restart with the colors.
        var counter = 0

        if (category != null && category.isNotEmpty()) {
            val mainCategories = Lists.newArrayList<PfmMainCategory>()
            val subCategories = Lists.newArrayList<PfmSubCategory>()
            val colors = PfmColorMap.getPrimaryColorsAsArray(8)
            for (categoryBm in category) {
                // A main category without an id returns from the method at once, so PfmCategories
                // keeps its old contents, the categories collected so far are dropped, and the
                // chart is neither shown nor hidden.
                if (categoryBm.categoryId == null) return

                val colorIndex = determineColorIndex(counter)
                mainCategories.add(
                    PfmMainCategory(
                        categoryBm.categoryName,
                        categoryBm.categoryId?.toLong(),
                        categoryBm.categoryType!!.value(),
                        colors[colorIndex]
                    )
                )
                subCategories.addAll(
                    buildSubCategories(categoryBm.childCategories, colors, colorIndex)
                )
                // Counts the main categories processed; the show or hide choice below relies on
                // this count.
                counter++
            }
            // Clearing first keeps categories from an earlier load out of the new set.
            PfmCategories.clear()
            PfmCategories.init(
                mainCategories,
                subCategories,
                category.map { PfmCategoryMwResponseMapper().transform(it) }
            )
        }

        // The counter stays 0 when the category list is null or empty, and then the chart is
        // hidden.
        if (counter == 0) {
            view?.hideChart()
        } else {
            view?.showChart()
        }
    }

    private fun buildSubCategories(
        childCategories: List<PfmCategoryBm>?,
        colors: IntArray,
        currentColorIndex: Int
    ): ArrayList<PfmSubCategory> {
        val list = Lists.newArrayList<PfmSubCategory>()
        // A null or empty child list yields an empty list, and each child reuses its parent's
        // colour index.
        return if (childCategories?.isNotEmpty() == true) {
            for (child in childCategories) {
                list.add(
                    PfmSubCategory(
                        child.categoryName,
                        child.categoryId!!.toLong(),
                        child.parentCategoryId!!.toLong(),
                        child.categoryType!!.value(),
                        colors[currentColorIndex]
                    )
                )
            }
            list
        } else {
            list
        }
    }

    fun loadCategories() {
        // Both callbacks turn the indicator back off.
        postToMain { view?.setActivityIndicator(true) }

        postToIo {
            pfmFacade.getPfmUserCategories(PfmUserCategoriesInqRequestBm(configuration.appIdentifier),
                RequestCallbackHandler({ response ->
                    postToMain {
                        view?.setActivityIndicator(false)
                        // applyCategories runs on the view executor, so the update of
                        // PfmCategories and the view calls happen there.
                        applyCategories(response)
                    }
                }, { error ->
                    postToMain {
                        view?.setActivityIndicator(false)
                        view?.hideChart()
                    }
                })
            )
        }
    }
}
