package de.melretix.cct.contract

import de.melretix.cct.presenter.model.CardSettingsVm
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface CardSettingsContract {

    interface View : CBBaseView {

        fun showCardTypeName(cardTypeName: String)

        fun showCardId(cardId: String)

        fun showGooglePayActivatedMsg(cardId: String)

        fun showCardSettings(cardSettings: CardSettingsVm)

        /**
         * Here the error code is required, while the specific failure messages below default it to
         * null.
         */
        fun showCardSettingsError(
            cardId: String,
            errorCode: CBBasePresenter.BasicErrorCodes
        )

        fun showGooglePayDeactivatedMsg(cardId: String)

        /**
         * Use this function if we want specifically to show the Google Pay enable fail msg.
         */
        fun showGooglePayActivationFailureMsg(
            cardId: String,
            errorCode: CBBasePresenter.BasicErrorCodes? = null
        )

        /**
         * Use this function if we want specifically to show the Google Pay disable fail msg.
         */
        fun showGooglePayDeactivationFailureMsg(
            cardId: String,
            errorCode: CBBasePresenter.BasicErrorCodes? = null
        )

        /**
         * Use this function if we want specifically to show the card block fail msg.
         */
        fun showCardBlockFailureMsg(
            cardId: String,
            errorCode: CBBasePresenter.BasicErrorCodes? = null
        )

        /**
         * Use this function if we want specifically to show the card unblock fail msg.
         */
        fun showCardUnblockFailureMsg(
            cardId: String,
            errorCode: CBBasePresenter.BasicErrorCodes? = null
        )
    }

    interface Presenter : CBBasePresenter<View> {

        /**
         * The result is nullable, so callers must handle there being no CardSettingsVm for the
         * given id.
         */
        fun getCardSettings(cardId: String): CardSettingsVm?

        fun changeCardBlockState(cardId: String, isBlocked: Boolean)

        /**
         * These are direct block and unblock entry points, beside changeCardBlockState, which
         * takes the target state as a flag.
         */
        fun blockCard(cardId: String)

        fun unblockCard(cardId: String)

        /**
         * Clears the presenter's cache; later calls for any card id are affected, not just one.
         */
        fun clearCache()
    }
}
