/*
 * Declares the user-details step of ordering a replacement card. The presenter takes street,
 * postal code and city edits and next or back clicks, then submits the order with a replacement
 * card id, an order reason and a verification token. The View shows the reason, the cardholder
 * address and legitimation, reports validation and street errors, and can route to SCA.
 */
package de.melretix.cct.contract

import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.cct.presenter.model.OrderNewCardReasonType
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.cards.model.business.response.CardHolderAddressResponseBm
import de.melretix.module.legitimation.model.CBLegitimatingComponent

interface OrderCardUserDetailsContract {

    interface View : CBBaseView {

        fun setProgressVisible(isVisible: Boolean)

        fun showOrderReason(selectedReason: OrderNewCardReasonType)

        fun showOrderReasonLabel(selectedReason: OrderNewCardReasonType)

        fun showCardHolderAddress(cardHolderAddress: CardHolderAddressResponseBm)

        fun showLegitimation(legitimatingComponent: CBLegitimatingComponent)

        fun navigateToSca(scaScreenType: ScaScreenType, replacementCardId: String)

        fun showNextScreen()

        /**
         * The postal code may be null, so the view must handle showing no value.
         */
        fun showPostalCode(postalCode: String?)

        fun showCityValue(city: String)

        fun hideKeyboard()

        fun showStreetError(streetError: String)

        fun showValidationErrors()

        /**
         * A null or empty message shows the general reload text.
         */
        fun showErrorMessage(message: String?)
    }

    interface Presenter : CBBasePresenter<View> {

        /**
         * Unlike the other presenter methods, which return nothing, this one hands back the SCA
         * screen type directly.
         */
        fun getScaScreenType(): ScaScreenType

        fun submitOrderCardDetails(
            replacementCardId: String,
            orderReason: OrderNewCardReasonType,
            verificationToken: String
        )

        fun onStreetChanged(street: String)

        fun onPostalCodeChanged(postalCode: String)

        fun onCityChanged(city: String)

        fun onNextClicked()

        fun onBackClicked()
    }
}
