/*
 * Declares the presenter and view for the profession and income step. The view reports the chosen
 * profession, edits to the whole model and continue presses to the presenter. The presenter fills
 * option lists and ranges, shows or hides fields, marks errors and missing answers, and toggles
 * the PEP, beneficiary and insider parts of the form, naming fields through DataField.
 */
package de.melretix.product.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.coreui.generic.multiselect.GenericMultiSelectItem
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.product.model.ProfessionAndIncomeModel

interface ProfessionAndIncomeContract {

    interface Presenter : CBBasePresenter<View> {

        fun onProfessionSelected(profession: String)

        fun onContinue()

        fun onModelChanged(model: ProfessionAndIncomeModel)
    }

    interface View : CBBaseView {

        fun showProfessions(professions: List<String>)

        fun showProfessionAndIncome(professionAndIncomeModel: ProfessionAndIncomeModel)

        fun showIncomeRanges(incomeRanges: List<String>)

        /**
         * Maps each string key to its own list of options.
         */
        fun showDependentOptions(dependentOptions: Map<String, List<String>>)

        /**
         * Income, investment and asset options use multi-select items, while disposable-income
         * ranges arrive as plain strings.
         */
        fun showIncomeOptions(incomeOptions: List<GenericMultiSelectItem>)

        fun showInvestmentOptions(investmentOptions: List<GenericMultiSelectItem>)

        fun showAssetOptions(assetOptions: List<GenericMultiSelectItem>)

        fun showDisposableIncomeRanges(disposableIncomeRanges: List<String>)

        /**
         * The three field methods here address fields through DataField; showFieldError also takes
         * a flag for the error state.
         */
        fun setFieldVisible(field: DataField, visible: Boolean)

        fun showFieldError(field: DataField, isError: Boolean)

        fun highlightField(field: DataField)

        /**
         * The selected range is a single string, not a list.
         */
        fun showInvestmentRanges(investmentRanges: List<String>, selectedRange: String)

        /**
         * Like showInvestmentRanges, it passes the current selection alongside the ranges.
         */
        fun showTotalAssetsRanges(totalAssetsRanges: List<String>, selectedRange: String)

        fun setPepInfoAvailable(available: Boolean)

        fun showAlternativeInvestmentTexts()

        fun setPepRequired(required: Boolean)

        fun setBeneficiaryAndInsiderInfoVisible(visible: Boolean)

        fun showError()

        fun showInvestmentAmountCell()

        fun showCrmUserInfo(crmUserInfo: CrmUserInfoResponseBm?)

        fun showInsiderMissing()

        fun showBeneficiaryMissing()
    }

    /**
     * Income, investment amount and total assets each have a _COMPOSITION value beside them;
     * profession, line of business and disposable income have none.
     */
    enum class DataField {
        PROFESSION,
        LINE_OF_BUSINESS,
        INCOME,
        INCOME_COMPOSITION,
        DISPOSABLE_INCOME,
        INVESTMENT_AMOUNT,
        INVESTMENT_AMOUNT_COMPOSITION,
        TOTAL_ASSETS,
        TOTAL_ASSETS_COMPOSITION
    }
}
