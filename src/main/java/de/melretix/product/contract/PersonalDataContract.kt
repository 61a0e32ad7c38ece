/*
 * Declares the presenter and view for the personal data step. The view reports edits to the whole
 * model, the birth date text, the country of birth and the nationality to the presenter, which
 * looks up countries by name, formats dates and fills the view's lists. The view can flag invalid
 * fields, show specific messages for missing tax countries, an underage dialog or message, or
 * errors.
 */
package de.melretix.product.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.module.products.model.business.response.KycCountry
import de.melretix.product.model.PersonalDataModel
import java.util.Date

interface PersonalDataContract {

    interface Presenter : CBBasePresenter<View> {

        fun onContinue()

        /**
         * Both country callbacks accept null.
         */
        fun onCountryOfBirthChanged(country: KycCountry?)

        fun onNationalityChanged(country: KycCountry?)

        /**
         * Takes a Date and returns its text form, while onBirthDateChanged receives birth dates as
         * strings.
         */
        fun formatBirthDate(date: Date): String

        fun onDataChanged(personalData: PersonalDataModel)

        /**
         * May return null, so callers must handle a name with no matching country.
         */
        fun findCountryByName(name: String): KycCountry?

        fun onBirthDateChanged(date: String)
    }

    interface View : CBBaseView {

        fun showPersonalData(personalData: PersonalDataModel)

        /**
         * Both flags default to true. Pass false for one of them to highlight only the label or
         * only the value. A spinner field (isSpinnerField) is highlighted without taking the focus.
         */
        fun highlightInvalidField(
            field: DataField,
            labelHighlight: Boolean = true,
            valueHighlight: Boolean = true,
            isSpinnerField: Boolean = false
        )

        fun showSalutations(salutations: List<String>)

        fun showCountriesOfBirth(countries: List<String>)

        fun showNationalities(nationalities: List<String>)

        fun showOtherTaxCountriesMissing()

        fun greyOutReadOnlyLabels()

        fun showTaxInUsaMissing()

        fun showErrorDialog()

        fun showEditableForm()

        fun showCrmUserInfo(crmUserInfo: CrmUserInfoResponseBm?)

        fun showUnderageDialog()

        fun showContent()

        fun showTitles(titles: List<String>)

        fun showUnderageMessage()

        fun showError()
    }

    /**
     * First name, last name and birth location each have a plain and an _INVALID value; birth name
     * has only the _INVALID one.
     */
    enum class DataField {
        COUNTRY_OF_BIRTH,
        NATIONALITY,
        SALUTATION,
        FIRST_NAME,
        FIRST_NAME_INVALID,
        LAST_NAME,
        LAST_NAME_INVALID,
        BIRTH_NAME_INVALID,
        BIRTH_DATE,
        BIRTH_LOCATION,
        BIRTH_LOCATION_INVALID
    }
}
