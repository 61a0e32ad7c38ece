/*
 * Declares the finance-planner operations the accounts module calls: reading and activating
 * accounts, removing an account or a user, reading categories and expense and income data,
 * changing a transaction's category, clearing a category uncertainty, reading, deleting and
 * updating tags, and loading a widget. Every method takes one request model and a RequestCallback
 * typed with the matching response model and ErrorResponseBm, and returns Unit, so the outcome
 * reaches the caller only through that callback. No method here refers to another, and the
 * interface fixes no call order between them.
 */
package de.melretix.module.accounts

import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.RequestCallback
import de.melretix.module.accounts.model.business.request.financeplanner.accounts.PfmAccountDeleteRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.accounts.PfmActivateRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.accounts.PfmUserAccountsInquiryBm
import de.melretix.module.accounts.model.business.request.financeplanner.accounts.PfmUserDeleteRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.categories.v2.PfmTransactionCategoryUncertaintyClearRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.categories.v2.PfmUserCategoriesInqRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.expenseandincome.PfmExpensesAndIncomeInqRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.expenseandincome.PfmWidgetRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.tags.PfmTransactionTagDeleteRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.tags.PfmTransactionTagUpdateRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.tags.PfmTransactionTagsInqRequestBm
import de.melretix.module.accounts.model.business.request.financeplanner.transaction.PfmUserCategoryUpdateRequestBm
import de.melretix.module.accounts.model.business.response.financeplanner.accounts.PfmAccountDeleteResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.accounts.PfmActivateResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.accounts.PfmUserAccountsInqResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.accounts.PfmUserDeleteResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.categories.v2.PfmTransactionCategoryUncertaintyClearResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.categories.v2.PfmUserCategoriesInqResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.expenseandincome.PfmExpensesAndIncomeInqResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.expenseandincome.PfmWidgetResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.tags.PfmTransactionTagDeleteResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.tags.PfmTransactionTagUpdateResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.tags.PfmTransactionTagsInqResponseBm
import de.melretix.module.accounts.model.business.response.financeplanner.transaction.PfmUserCategoryUpdateResponseBm

interface PfmFacade {

    /**
     * A method with this name and these request and response types is also called on
     * CBAccountsFacade by PfmStatusSyncHelper, whose handler reads the accounts list and the
     * active flag from the response.
     */
    fun getPfmUserAccounts(
        request: PfmUserAccountsInquiryBm,
        requestCallback: RequestCallback<PfmUserAccountsInqResponseBm, ErrorResponseBm>
    )

    /**
     * Returns nothing itself, so any step that must follow activation has to be started from the
     * callback.
     */
    fun activateFPlanAccounts(
        request: PfmActivateRequestBm,
        requestCallback: RequestCallback<PfmActivateResponseBm, ErrorResponseBm>
    )

    /**
     * Pairs PfmAccountDeleteRequestBm with PfmAccountDeleteResponseBm for a single account;
     * deactivateFPlanUser below uses the user-level delete models instead.
     */
    fun deactivateFPlanAccount(
        request: PfmAccountDeleteRequestBm,
        requestCallback: RequestCallback<PfmAccountDeleteResponseBm, ErrorResponseBm>
    )

    fun deactivateFPlanUser(
        request: PfmUserDeleteRequestBm,
        requestCallback: RequestCallback<PfmUserDeleteResponseBm, ErrorResponseBm>
    )

    /**
     * This method and clearPfmCategoryUncertaintyRequest take their request and response models
     * from the categories.v2 packages.
     */
    fun getPfmUserCategories(
        request: PfmUserCategoriesInqRequestBm,
        requestCallback: RequestCallback<PfmUserCategoriesInqResponseBm, ErrorResponseBm>
    )

    fun getPfmExpensesAndIncome(
        request: PfmExpensesAndIncomeInqRequestBm,
        requestCallback: RequestCallback<PfmExpensesAndIncomeInqResponseBm, ErrorResponseBm>
    )

    /**
     * Takes PfmUserCategoryUpdateRequestBm, a model from the transaction package rather than the
     * categories packages, and reports PfmUserCategoryUpdateResponseBm.
     */
    fun updatePfmTransaction(
        request: PfmUserCategoryUpdateRequestBm,
        requestCallback: RequestCallback<PfmUserCategoryUpdateResponseBm, ErrorResponseBm>
    )

    fun clearPfmCategoryUncertaintyRequest(
        request: PfmTransactionCategoryUncertaintyClearRequestBm,
        requestCallback: RequestCallback<PfmTransactionCategoryUncertaintyClearResponseBm, ErrorResponseBm>
    )

    /**
     * The tag read, delete and update calls share the tags packages, each with its own request and
     * response model pair.
     */
    fun getTransactionTags(
        request: PfmTransactionTagsInqRequestBm,
        requestCallback: RequestCallback<PfmTransactionTagsInqResponseBm, ErrorResponseBm>
    )


    fun deleteTransactionTag(
        request: PfmTransactionTagDeleteRequestBm,
        requestCallback: RequestCallback<PfmTransactionTagDeleteResponseBm, ErrorResponseBm>
    )

    fun updateTransactionTag(
        request: PfmTransactionTagUpdateRequestBm,
        requestCallback: RequestCallback<PfmTransactionTagUpdateResponseBm, ErrorResponseBm>
    )

    /**
     * Uses widget models from the expenseandincome packages, the same packages as
     * getPfmExpensesAndIncome.
     */
    fun getPfmWidget(
        request: PfmWidgetRequestBm,
        requestCallback: RequestCallback<PfmWidgetResponseBm, ErrorResponseBm>
    )

}
