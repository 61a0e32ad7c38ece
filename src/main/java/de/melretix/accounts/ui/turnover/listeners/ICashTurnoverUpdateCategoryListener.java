package de.melretix.accounts.ui.turnover.listeners;

/**
 * Hears a category picked for a turnover (category chooser) or a turnover whose category was changed
 * (the turnover widget tells its parent chart, which then reloads).
 */
public interface ICashTurnoverUpdateCategoryListener {

    /**
     * @param categoryId   the chosen category, or the old subcategory of a changed turnover
     * @param categoryName the category's name; null when only the update is reported
     */
    void onCategorySelected(Integer categoryId, String categoryName);
}
