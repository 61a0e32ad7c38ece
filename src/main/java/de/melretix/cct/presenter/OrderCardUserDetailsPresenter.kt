/*
 * Presenter for the card replacement order screen. It loads the replacement fee and the card
 * holder address in a coroutine, then passes the address, a formatted fee and a legitimation
 * component to the view. It also decrypts an OTP payload for the view, sends a non-blank nonce to
 * the SCA screen, and submits the replacement order with a mapped reason and a TAN. Each coroutine
 * path starts an indicator and switches to mainDispatcher on every shown result or error before
 * turning that indicator off. View calls are skipped while view is null.
 */
package de.melretix.cct.presenter

import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.cct.contract.OrderCardUserDetailsContract
import de.melretix.cct.presenter.model.OrderNewCardReasonType
import de.melretix.core.configuration.Configuration
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.orDefault
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.accounts.model.AccountLegitimatingComponent
import de.melretix.module.cards.model.business.request.CardHolderAddressRequestBm
import de.melretix.module.cards.model.business.request.CardReplacementFeeRequestBm
import de.melretix.module.cards.model.business.request.OrderReplacementCardReasonBm
import de.melretix.module.cards.model.business.request.OrderReplacementCardRequestBm
import de.melretix.module.cards.model.business.response.CardHolderAddressResponseBm
import de.melretix.module.cards.service.CardControlToolServices
import de.melretix.module.otpdecryption.OtpDecryptionFacade
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal

class OrderCardUserDetailsPresenter(
    private val cardServices: CardControlToolServices,
    private val otpDecrypter: OtpDecryptionFacade,
    private val configuration: Configuration,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher,
) : AbstractPresenter<OrderCardUserDetailsContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher,
),
    OrderCardUserDetailsContract.Presenter {

    /**
     * Starts progress without launching any work, so the indicator stays on until the view or
     * another call turns it off.
     */
    override fun onNextClicked() {
        view?.setProgressVisible(true)
        view?.showValidationErrors()
    }

    /**
     * Decrypts the given payload and passes the decrypted code to the view.
     * @param payload the encrypted payload.
     * */
    override fun onStreetChanged(payload: String) {
        view?.setProgressVisible(true)
        launch {
            try {
                val response = otpDecrypter.getDecryptedOtp(encryptedOtp = payload)
                withContext(mainDispatcher) {
                    // Stop activity indicator
                    view?.setProgressVisible(false)
                    val decryptedOtp = response.decryptedOtp
                    // A null or empty decrypted value, for example "", goes to the next screen
                    // instead of filling the city value.
                    if (decryptedOtp.isNullOrEmpty()) {
                        view?.showNextScreen()
                    } else {
                        view?.showCityValue(decryptedOtp)
                    }

                }
            } catch (e: Exception) {
                // Any exception from decryption ends the same way as an empty result: progress
                // off, then the next screen.
                withContext(mainDispatcher) {
                    // Stop activity indicator
                    view?.setProgressVisible(false)
                    view?.showNextScreen()
                }
            }
        }
    }


    override fun onPostalCodeChanged(cardId: String) {
        view?.setActivityIndicator(true)
        launch {
            try {
                // The fee is fetched first because fetchCardHolderAddress needs it to show address
                // and fee together. A failure in either call skips the rest and is handled by
                // processError.
                val fee = fetchCardReplacementFee()
                fetchCardHolderAddress(cardId, fee)
            } catch (e: Exception) {
                // An exception that is not an ErrorResponseBm becomes null, so toBasicErrorCode
                // receives a null errorType.
                processError(e as? ErrorResponseBm)
            }
        }
    }

    override fun onCityChanged(nonce: String) {
        view?.setProgressVisible(false)
        // A blank nonce such as "  " does not navigate. It falls back to onBackClicked, which only
        // hides progress and the keyboard.
        if (nonce.isNotBlank())
            view?.navigateToSca(
                getScaScreenType(),
                nonce
            )
        else
            onBackClicked()
    }

    override fun onBackClicked() {
        view?.setProgressVisible(false)
        view?.hideKeyboard()
    }

    private suspend  fun fetchCardReplacementFee(): BigDecimal {
        val cardReplacementFeeRequest =
            CardReplacementFeeRequestBm(customerNumber = configuration.appIdentifier)
        // A null response makes !! throw NullPointerException, which onPostalCodeChanged catches
        // and reports with a null error type.
        return cardServices.getCardReplacementFee(cardReplacementFeeRequest)!!.fee
    }


    private suspend fun fetchCardHolderAddress(cardId: String, fee: BigDecimal) {
        val cardHolderAddressRequest =
            CardHolderAddressRequestBm(
                customerNumber = configuration.appIdentifier,
                cardId = cardId,
            )
        val cardHolderAddressResponseBm =
            cardServices.getCardHolderAddress(cardHolderAddressRequest)
        // A null address response throws here, so processResponse is reached only with a real
        // response.
        processResponse(cardHolderAddressResponseBm!!, fee)
    }

    private suspend fun processResponse(
        cardHolderAddressResponse: CardHolderAddressResponseBm,
        fee: BigDecimal,
    ) {
        val formattedFee =
            FormatterUtils.formatBigDecimalTwoDigits(fee).orDefault { "n.a." }
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showCardHolderAddress(cardHolderAddressResponse)

            // The formatted fee string is what showStreetError receives.
            view?.showStreetError(formattedFee)
            view?.showLegitimation(AccountLegitimatingComponent.ORDER_REPLACEMENT_CARD)
        }
    }

    private suspend fun processError(errorResponse: ErrorResponseBm?) {
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showError(toBasicErrorCode(errorResponse?.errorType))
        }
    }

    /**
     * Touches the view directly, so callers invoke it only inside withContext(mainDispatcher).
     */
    private fun showErrorMessage(message: String?) {
        view?.setProgressVisible(false)
        view?.showErrorMessage(message)

    }

    /**
     * Initiate the API call
     *
     * @param cardId The card ID
     * @param reason The reason for ordering a new card
     * @param tan The transaction number for legitimation
    */
    override fun submitOrderCardDetails(
        cardId: String,
        reason: OrderNewCardReasonType,
        tan: String,
    ) {
        view?.setProgressVisible(true)
        launch {
            val requestBusinessModel = OrderReplacementCardRequestBm(
                customerNumber = configuration.appIdentifier,
                cardId = cardId,
                reason = when (reason) {
                    OrderNewCardReasonType.DEFECT -> OrderReplacementCardReasonBm.DAMAGED
                    OrderNewCardReasonType.LOST -> OrderReplacementCardReasonBm.LOST
                    OrderNewCardReasonType.STOLEN -> OrderReplacementCardReasonBm.STOLEN
                },
                tan = tan
            )
            try {
                val result = cardServices.orderReplacementCard(requestBusinessModel)
                // Success with resultStatus true calls showOrderReasonLabel. Success with false
                // calls showOrderReason. Failure shows the error message. Any other result leaves
                // progress on.
                if (result is ResultData.Success) {
                    withContext(mainDispatcher) {
                        view?.setProgressVisible(false)
                        if (result.value.resultStatus) {
                            view?.showOrderReasonLabel(reason)
                        } else {
                            view?.showOrderReason(reason)
                        }
                    }
                } else if (result is ResultData.Failure) {
                    withContext(mainDispatcher) {
                        showErrorMessage(result.exception.errorMessage)
                    }
                }
            } catch (exception: Exception) {
                // A thrown exception is shown like a Success with resultStatus false: progress
                // off, then showOrderReason.
                withContext(mainDispatcher) {
                    view?.setProgressVisible(false)
                    view?.showOrderReason(reason)
                }
            }


        }


    }

    /**
     * A fixed screen type that onCityChanged passes with the nonce when navigating to SCA.
     */
    override fun getScaScreenType(): ScaScreenType {
        return ScaScreenType.ORDER_NEW_CARD

    }

}
