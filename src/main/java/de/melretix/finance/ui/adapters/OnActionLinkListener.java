package de.melretix.finance.ui.adapters;

import de.melretix.module.accounts.model.helper.PfmAccountInfo;

/**
 * The adapter's link click picks the depot method for depot-type accounts and the other method
 * otherwise.
 */
public interface OnActionLinkListener {
    /**
     * Used for regular accounts
     */
    void openCashTransfer(PfmAccountInfo account);
    /**
     * Used for depot accounts
     */
    void openSavingsPlan(PfmAccountInfo account);
}
