/*
 * Defines the contract for the tax-information step, where the user confirms addresses, a tax ID
 * and any other tax countries. The presenter takes in addresses, country choices and the save
 * request. The view shows data, a loading state, dialogs and per-field errors. Both sides identify
 * a form field by a DataField value.
 */
package de.melretix.product.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.module.products.model.business.response.KycCountry
import de.melretix.product.model.AddressVm
import de.melretix.product.model.TaxInformationModel

interface TaxInformationContract {
    /**
     * Identifies form fields for highlighting and errors; ID_INFO and ID_INFO_MANDATORY are
     * separate keys for the same ID input.
     */
    enum class DataField {
        STREET,
        POST_CODE,
        CITY,
        COUNTRY,
        ID_INFO,
        ID_INFO_MANDATORY,
        PREVIOUS_ADDRESS,
        PREVIOUS_ADDRESS_STREET,
        PREVIOUS_ADDRESS_POST_CODE,
        PREVIOUS_ADDRESS_CITY,
        PREVIOUS_ADDRESS_COUNTRY,
        OTHER_TAX_COUNTRIES
        ;
    }

    interface Presenter : CBBasePresenter<View> {
        fun start()
        /**
         * Either address may be null, for example when no previous address is given.
         */
        fun setAddresses(primary: AddressVm?, previous: AddressVm?)
        /**
         * The two flags carry the user's confirmation that the tax info and the previous address
         * are unchanged.
         */
        fun saveTaxInformation(
            model: TaxInformationModel,
            confirmUnchangedInfo: Boolean,
            confirmUnchangedPrevious: Boolean
        )

        /**
         * A country can arrive in three ways: by display name, by a nullable KycCountry, or as a
         * lookup that returns null when no name matches.
         */
        fun onCountrySelected(countryName: String)
        fun onCountryChosen(country: KycCountry?)
        fun findCountry(countryName: String): KycCountry?
    }

    interface View : CBBaseView {
        fun setProgressVisible(isVisible: Boolean)
        fun showLoading()
        fun showPreviousAddressQuestion()
        fun hideLoading()
        fun setupViewForNewCustomer()
        fun showTaxableAbroadDialog()
        fun showAddresses(primary: AddressVm?, previous: AddressVm?)
        fun showTaxInformation(model: TaxInformationModel)
        /**
         * In Kotlin an override cannot restate default values, so every implementation inherits
         * these defaults: highlight on, no custom text, take focus.
         */
        fun highlightInvalidField(
            field: DataField,
            shouldHighlight: Boolean = true,
            errorText: String? = null,
            requestFocus: Boolean = true
        )

        /**
         * A call with only a field resolves to this overload, because Kotlin prefers the candidate
         * that needs no default arguments.
         */
        fun showFieldError(dataField: DataField)

        /**
         * Shows the field's error: the field highlighted and its message (the given one or the field's own); the field
         * is focused (scrolled to) with scrollToErrorField and requestFocus.
         */
        fun showFieldError(
            dataField: DataField,
            scrollToErrorField: Boolean = true,
            message: String? = null,
            requestFocus: Boolean = true
        )

        fun hideFieldError(dataField: DataField)
        fun showUserInfo(userInfo: CrmUserInfoResponseBm?)
        fun showOtherTaxCountries(visible: Boolean, countries: List<String>)
        fun showErrorDialog()
        fun showTaxId(taxId: String)
        fun showCountries(countries: List<String>)
        fun showPreviousAddressCountries(countries: List<String>)
    }
}
