/*
 * Drives the girocard subscription screen: it checks the user's legitimation state and passes the
 * active SCA methods to the view, loads a delivery address, turns a nonce into an SCA screen,
 * decrypts an OTP payload into the TAN field, and sends order or cancel requests. Each facade call
 * runs inside `launch`, and the code switches to `mainDispatcher` with `withContext` before
 * touching the view. Every view call goes through `view?.`, so nothing is shown when no view is
 * attached. The expected order is `onSubscriptionConfirmed`, then `onNonceReceived`, then the SCA
 * screen, and finally `orderGirocard` or `cancelGirocard` with the TAN.
 */
package de.melretix.bankingui.girocard.presenter

import de.melretix.bankingui.girocard.CardSubscriptionType
import de.melretix.bankingui.girocard.contract.GirocardSubscriptionOverviewContract
import de.melretix.cbauthenticationui.sca.AuthTypeStatus
import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.core.configuration.Configuration
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.accounts.CBAccountsFacade
import de.melretix.module.accounts.model.AccountLegitimatingComponent
import de.melretix.module.cards.model.business.request.CancelGiroCardRequestBm
import de.melretix.module.cards.model.business.request.OrderGiroCardRequestBm
import de.melretix.module.cards.service.CamServicesFacade
import de.melretix.module.legitimation.CCSecurityFacade
import de.melretix.module.legitimation.model.business.request.LegitimationStateInfoInqRequestBm
import de.melretix.module.otpdecryption.OtpDecryptionFacade
import de.melretix.module.products.model.business.request.CrmUserInfoRequestBm
import de.melretix.module.products.model.business.response.AddressStatus
import de.melretix.module.products.model.business.response.AddressType
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The two dispatchers are handed to `AbstractPresenter` as `ioDispatcher` and `mainDispatcher`;
 * `mainDispatcher` is the one used for every view update after a request.
 */
internal class GirocardSubscriptionOverviewPresenter  (
        private val camServices: CamServicesFacade,
        private val otpDecryptionFacade: OtpDecryptionFacade,
        private val securityFacade: CCSecurityFacade,
        private val accountsFacade: CBAccountsFacade,
        private val configuration: Configuration,
        bgDispatcher: CoroutineDispatcher,
        uiDispatcher: CoroutineDispatcher
        ) : AbstractPresenter<GirocardSubscriptionOverviewContract.View>(
            ioDispatcher = bgDispatcher, mainDispatcher = uiDispatcher
), GirocardSubscriptionOverviewContract.Presenter {



        // Prefers an accepted shipping address, falls back to the primary address
        private fun buildDeliveryAddress(bm: CrmUserInfoResponseBm): String {

                // Type and status are compared case-insensitively against the enum name and
                // status. With the list [PRIMARY, SHIPPING not accepted], the shipping entry fails
                // the status check, so the primary entry is chosen.
                val deliveryAddress = bm.address?.firstOrNull {
                        it.type.equals(AddressType.SHIPPING.name,true)  && it.status.equals(AddressStatus.ACCEPTED.status,true) }?:
                        bm.address?.firstOrNull { it.type.equals(AddressType.PRIMARY.name,true)  }
                deliveryAddress?.let {
                        // The zip code and city form one line only when a zip code exists; without
                        // one, that line is dropped even if a city is set.
                        val zipCity =  if (it.zipcode!=null) "${it.zipcode} ${it.city}"
                        else {null}
                // Null or empty parts are removed and the rest are joined with the platform line
                // separator. For example, address "A", address2 null, zip "Z", city "C" and
                // country "L" give three lines: "A", "Z C", "L". "n.a." is returned when the
                // address list is null or holds no matching entry.
                return listOf(it.address,it.address2,zipCity,it.countryName)
                        .filterNot { item -> item.isNullOrEmpty() }
                        .joinToString (System.lineSeparator())
                        .trim()
                }?: return  "n.a."
        }

        private fun getUserDeliveryAddress() {

                // Clears the previously shown address so stale text is not visible while the
                // request runs.
                view?.showDeliveryAddress("")

                launch {
                        // The customer number comes from `configuration.appIdentifier`, the same
                        // value `legitimate` sends.
                        val bm = CrmUserInfoRequestBm(customerNumber = configuration.appIdentifier)
                        when (val result = accountsFacade.getCrmUserInfo(bm)) {
                                is ResultData.Failure ->{
                                        withContext(mainDispatcher) {
                                                // A failed request shows the same "n.a." text as a
                                                // user without a usable address.
                                                view?.showDeliveryAddress("n.a.")
                                        }
                                }
                                is ResultData.Success -> {
                                        // The address string is built before switching
                                        // dispatchers, so only the view call runs on
                                        // `mainDispatcher`.
                                        val deliveryAddress = buildDeliveryAddress(result.value)
                                        withContext(mainDispatcher) {
                                                view?.showDeliveryAddress(deliveryAddress)
                                        }
                                }
                        }
                }

        }

        private fun legitimate() {
                // The indicator switched on here is switched off in both result branches below.
                view?.setActivityIndicator(true)
                launch {
                        // Both subscription types send the `ORDER_REPLACEMENT_CARD` component,
                        // together with the frontend id from configuration.
                        val requestBM = LegitimationStateInfoInqRequestBm(
                                customerNumber = configuration.appIdentifier,
                                component = AccountLegitimatingComponent.ORDER_REPLACEMENT_CARD,
                                frontendId = configuration.frontendId)
                        when (val result = securityFacade.getLegitimationsState(requestBM)) {
                                is ResultData.Failure ->{
                                        withContext(mainDispatcher) {
                                                view?.setActivityIndicator(false)
                                                // A failed state query offers the error choice
                                                // dialog instead of starting SCA.
                                                view?.showErrorChoiceDialog()
                                        }
                                }
                                is ResultData.Success -> {
                                        withContext(mainDispatcher) {
                                                view?.setActivityIndicator(false)

                                                // The three flags of the legitimation response are
                                                // copied into `ScaInvoke`, so the view learns which
                                                // SCA methods are active.
                                                view?.invokeScaFlow(
                                                        AuthTypeStatus.ScaInvoke(isSCodeActive = result.value.secureCodeActive,
                                                isSOtpActive = result.value.secureOtpActive,
                                                isSPlusActive = result.value.securePlusActive)
                                                )
                                        }
                                }
                        }

                }

        }


        /**
         * A null errorResponse passes a null message to the view.
         */
        internal fun showError(errorResponse: ErrorResponseBm?) {
                // Shared by the order and cancel paths; it clears the indicator first so every
                // error path ends with it switched off.
                view?.setActivityIndicator(false)
                view?.showErrorMessage(errorResponse?.errorDescription)
        }

        override fun onSubscriptionTypeSelected(type: CardSubscriptionType ) {
                // With no attached view, neither the legitimation check nor the address load is
                // started.
                view?.let { viewObj ->
                        if (type == CardSubscriptionType.NEW) {
                                viewObj.showNewCardInfo()
                                // Legitimation and address loading run as two separate coroutines,
                                // so their results can reach the view in either order.
                                legitimate()
                                getUserDeliveryAddress()


                        } else {
                                // Every type other than NEW hides the new-card info and skips
                                // loading the address.
                                viewObj.hideNewCardInfo()
                                legitimate()
                        }
                }
        }

        override fun onOtpPayloadReceived(payload: String) {
                view?.setActivityIndicator(true)
                launch {
                        try {
                                // Any exception from decryption is caught below, so the indicator
                                // is switched off on both paths.
                                val decryptedResult = otpDecryptionFacade.getDecryptedOtp(payload)
                                withContext(mainDispatcher) {
                                        view?.setActivityIndicator(false)

                                        // A null or empty decrypted OTP counts as invalid and
                                        // shows the validation error instead of filling the TAN.
                                        if (!decryptedResult.decryptedOtp.isNullOrEmpty()) {
                                                view?.fillInTan(decryptedResult.decryptedOtp!!)
                                        } else {
                                                view?.showValidationError()
                                        }
                                }


                        } catch (ex: Exception) {
                                // Any exception is reported the same way as an empty OTP.
                                withContext(mainDispatcher) {
                                        view?.setActivityIndicator(false)
                                        view?.showValidationError()
                                }
                        }
                }
        }

        override fun onSubscriptionConfirmed() {
                view?.setActivityIndicator(true)
                // The indicator stays on until `onNonceReceived` switches it off.
                view?.requestAuthenticationNonce()
        }

        override fun onNonceReceived(nonce: String) {
                view?.setActivityIndicator(false)
                // A blank nonce, whether empty or only whitespace, takes the cancel path and shows
                // the general error instead of the SCA screen.
                if (nonce.isNotBlank()) {
                        view?.showScaScreen(getScaScreenType(), nonce)
                } else {
                        onCancelRequested()
                }
        }

        override fun onCancelRequested() {
                // Reached both by user cancellation and by a blank nonce, so both end with the
                // indicator off and the general error shown.
                view?.setActivityIndicator(false)
                view?.showGeneralError()
        }

        override fun getScaScreenType(): ScaScreenType {
                // Always the same screen type; `onNonceReceived` passes it to `showScaScreen`.
                return ScaScreenType.GIROCARD_SUBSCRIPTION
        }


        override fun orderGirocard(accountNo: String, tan: String) {
                // Both values must be non-blank; otherwise only a debug log is written, and the
                // view and indicator are left untouched.
                if (accountNo.isNotBlank() && tan.isNotBlank()) {
                        view?.setActivityIndicator(true)
                                launch {
                                        val orderCardRequestBm =
                                                OrderGiroCardRequestBm(accountNo = accountNo,
                                                        tan = tan)

                                        // The result may be null, and that case is handled like a
                                        // Success with status false: `showError(null)`. A Failure
                                        // passes its `exception`, whose `errorDescription` becomes
                                        // the message.
                                        when(val orderCardRequestResult = camServices.orderGiroCard(orderCardRequestBm)) {
                                                null -> withContext(mainDispatcher) { showError(null) }
                                                is ResultData.Failure -> withContext(mainDispatcher) {
                                                        showError(orderCardRequestResult.exception)
                                                }
                                                is ResultData.Success -> withContext(mainDispatcher) {
                                                        // status false on a Success response goes to
                                                        // showError(null), so the message is set to null.
                                                        if (orderCardRequestResult.value.status){
                                                                // This is the only branch that switches the
                                                                // indicator off directly; every other branch does it
                                                                // through `showError`.
                                                                view?.setActivityIndicator(false)
                                                                view?.showSuccess()
                                                        } else {
                                                                showError(null)
                                                        }
                                                }
                                            }

                                }


                        }
                else {
                        CCLogger.debugWithClass(null, GirocardSubscriptionOverviewPresenter::class.java.name, "orderGirocard(): Invalid params")
                }
        }

        override fun onResume() {
                // Legitimation is checked again on every resume, so the indicator and the SCA
                // invocation repeat each time the screen returns.
                legitimate()
                }

        override fun cancelGirocard(accountNo: String, cardNo: String, tan: String) {
                // All three values must be non-blank before the cancel request is sent.
                if (accountNo.isNotBlank() && cardNo.isNotBlank() && tan.isNotBlank()) {
                        view?.setActivityIndicator(true)
                        launch {
                                val cancelCardRequestBm =
                                        CancelGiroCardRequestBm(accountNo = accountNo,
                                                tan = tan,
                                                cardNumber = cardNo)

                                // The outcomes are handled exactly as in `orderGirocard`: null,
                                // Failure and status false all end in `showError`.
                                when(val cancelCardRequestResult = camServices.cancelGiroCard(cancelCardRequestBm)) {
                                        null -> withContext(mainDispatcher) { showError(null) }
                                        is ResultData.Failure -> withContext(mainDispatcher) {
                                                showError(cancelCardRequestResult.exception)
                                        }
                                        is ResultData.Success -> withContext(mainDispatcher) {
                                                if (cancelCardRequestResult.value.status){
                                                        view?.setActivityIndicator(false)
                                                        view?.showSuccess()
                                                } else {
                                                        showError(null)
                                                }
                                        }
                                }

                        }


                }
                else {
                        // Invalid parameters only produce a debug log; the view is not informed.
                        CCLogger.debugWithClass(null, GirocardSubscriptionOverviewPresenter::class.java.name, "cancelGirocard(): Invalid params")
                }
        }





}
