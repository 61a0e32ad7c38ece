package de.melretix.accounts.ui.turnover.listeners;

import java.util.ArrayList;

import de.melretix.module.accounts.model.helper.PfmTransactionKeyword;

/**
 * Hears the tags (transaction keywords) deleted or renamed on the tag list screen.
 */
public interface CBTransactionTagsUpdateListener {

    void onKeywordsDeleted(ArrayList<PfmTransactionKeyword> keywords);

    /**
     * Each keyword carries its new name and its old one (getOldKeywordName()).
     */
    void onKeywordsRenamed(ArrayList<PfmTransactionKeyword> keywords);
}
