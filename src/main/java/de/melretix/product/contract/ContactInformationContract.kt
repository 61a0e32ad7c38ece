/*
 * Declares the presenter and view for the contact information step: the view passes edited
 * personal data and continue presses to the presenter, which can show CRM user info and mark an
 * invalid field on the view, choosing whether it takes focus.
 */
package de.melretix.product.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.product.model.PersonalDataModel

interface ContactInformationContract {

    interface Presenter : CBBasePresenter<View> {

        fun onContinue()

        fun onDataChanged(personalData: PersonalDataModel)
    }

    interface View : CBBaseView {

        fun highlightInvalidField(
            field: DataField,
            requestFocus: Boolean
        )

        fun showCrmUserInfo(crmUserInfo: CrmUserInfoResponseBm?)

        fun showPersonalData(personalData: PersonalDataModel)
    }

    /**
     * Phone and email each have a separate _EMPTY value beside their plain one.
     */
    enum class DataField {
        PHONE_NO,
        PHONE_NO_EMPTY,
        EMAIL,
        EMAIL_EMPTY
    }
}
