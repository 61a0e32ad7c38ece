package de.melretix.accounts.ui.turnover.listeners;

/**
 * Parent of a turnover widget that follows the widget's tag updates: loading while an update is sent,
 * the new tags once it has succeeded.
 */
public interface ICashTurnoverUpdateTagsListener {

    /**
     * A turnover's tags were updated.
     */
    void onTagsSelected(String[] tags);

    /**
     * A tag update was sent.
     */
    void showLoading();

    /**
     * A tag update failed.
     */
    void hideLoading();
}
