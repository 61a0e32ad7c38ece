/*
 * Checks a PersonalDataModel's email and phone number and, when both pass, writes them into the
 * nullable crmUserInfo record and passes that record to the view. onDataChanged reports only the
 * first failing check, while onContinue turns the record's current values back into a
 * PersonalDataModel. Both methods work on the same crmUserInfo object, which is changed in place.
 */
package de.melretix.product.presenter

import de.melretix.core.utilities.Validators
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.product.contract.ContactInformationContract
import de.melretix.product.contract.ContactInformationContract.DataField
import de.melretix.product.model.PersonalDataModel
import java.util.concurrent.Executor

class ContactInformationPresenter(
    private val crmUserInfo: CrmUserInfoResponseBm?,
    viewExecutor: Executor, backgroundExecutor: Executor
) : AbstractPresenter<ContactInformationContract.View>(backgroundExecutor, viewExecutor),
    ContactInformationContract.Presenter {

    private fun applyToCrmUser(dataModel: PersonalDataModel) {
        crmUserInfo?.phone = dataModel.phoneNo
        crmUserInfo?.email = dataModel.email
    }

    override fun onDataChanged(dataModel: PersonalDataModel) {
        // The branches are tried top to bottom and stop at the first match, so with email "" and
        // phone "123" only EMAIL_EMPTY is highlighted.
        when {
            dataModel.email.isEmpty() -> {
                view?.highlightInvalidField(DataField.EMAIL_EMPTY, true)
            }
            !Validators.isValidEmail(dataModel.email) -> {
                view?.highlightInvalidField(DataField.EMAIL, true)
            }
            dataModel.phoneNo.isEmpty() -> {
                view?.highlightInvalidField(DataField.PHONE_NO_EMPTY, true)
            }
            // A 7-character number such as "1234567" is flagged, while 8 or more characters pass
            // whatever they contain.
            dataModel.phoneNo.length < 8 -> {
                view?.highlightInvalidField(DataField.PHONE_NO, true)
            }
            else -> {
                // When crmUserInfo is null nothing is stored, yet showCrmUserInfo is still called
                // with null.
                applyToCrmUser(dataModel)
                view?.showCrmUserInfo(crmUserInfo)
            }
        }
    }

    override fun onContinue() {
        // Null phone or email values become empty strings, and a null record shows nothing at all.
        crmUserInfo?.let {
            view?.showPersonalData(
                PersonalDataModel(
                    phoneNo = crmUserInfo.phone.orEmpty(),
                    email = crmUserInfo.email.orEmpty()
                )
            )
        }
    }

    companion object
}
