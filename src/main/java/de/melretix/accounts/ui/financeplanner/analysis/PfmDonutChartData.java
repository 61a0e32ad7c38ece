/*
 * Holds one donut chart entry's counts, label, colour index and category, and turns it into a
 * category UI model through the accounts facade. The short constructor leaves categoryId at -1.
 * toUiModel sends -1 for ids -1 and -2 and passes any other id unchanged.
 */
package de.melretix.accounts.ui.financeplanner.analysis;

import de.melretix.module.accounts.CBAccountsFacade;
import de.melretix.module.accounts.impl.CBAccountsFacadeImpl;
import de.melretix.module.accounts.model.business.response.financeplanner.expenseandincome.PfmEAndICategoryDetailsBm;
import de.melretix.module.accounts.model.helper.PfmCategoryUiModel;

class PfmDonutChartData {

    private final CBAccountsFacade accountsFacade = CBAccountsFacadeImpl.Companion.getInstance();

    private int totalCount;
    private int maxCount;
    private int categoryId;
    private int periodType;
    private int categoryType;
    private String label;
    private int colorIndex;

    public PfmDonutChartData(int periodType, int totalCount, int maxCount, int categoryType) {
        // -1 marks an entry with no specific category; label and colorIndex keep their defaults.
        categoryId = -1;
        this.periodType = periodType;
        this.totalCount = totalCount;
        this.maxCount = maxCount;
        this.categoryType = categoryType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public PfmCategoryUiModel toUiModel(PfmEAndICategoryDetailsBm pfmEAndICategoryDetailsBm) {
        // Ids -1 and -2 both query with -1, so an entry built with -2 gives the same result as one
        // built with -1; id 5 queries with 5.
        if (categoryId == -1 || categoryId == -2) {
            return accountsFacade.getCategories(periodType, -1, categoryType, pfmEAndICategoryDetailsBm);
        } else {
            return accountsFacade.getCategories(periodType, categoryId, categoryType, pfmEAndICategoryDetailsBm);
        }

    }

    public int getColorIndex() {
        return colorIndex;
    }

    public String getLabel() {
        return label;
    }

    public PfmDonutChartData(int periodType, int totalCount, int maxCount, int colorIndex, final String label, int categoryId, int categoryType) {
        this.periodType = periodType;
        this.totalCount = totalCount;
        this.maxCount = maxCount;
        this.colorIndex = colorIndex;
        this.categoryId = categoryId;
        this.label = label;
        this.categoryType = categoryType;
    }
}
