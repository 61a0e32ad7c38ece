/*
 * Drives a card verification screen. submitCard fetches the wallet's card list and either shows
 * the card whose wallet entry matches the token reference or, when nothing matches, asks for a
 * code. verifyCode requests an auth code for a card number and hands it to the view. Both methods
 * check their input first, post a loading state with postToMain, start the service call with
 * postToIo, and let the callback post the outcome back. Every view access uses a safe call, so
 * updates are skipped while no view is attached.
 */
package de.melretix.gpay.presenter.cards

import de.melretix.core.configuration.Configuration
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.DeviceSecret
import de.melretix.core.utilities.RequestCallback
import de.melretix.coreui.AbstractPresenter
import de.melretix.coreui.CBBasePresenter
import de.melretix.gpay.contract.cards.VerifyCardContract
import de.melretix.gpay.presenter.model.CardTypes
import de.melretix.gpay.presenter.model.PaymentCard
import de.melretix.module.cards.model.business.request.CardListRequestBm
import de.melretix.module.cards.model.business.request.VtsAuthCodeRequestBm
import de.melretix.module.cards.model.business.response.CardBasicDataBm
import de.melretix.module.cards.model.business.response.CardListResponseBm
import de.melretix.module.cards.model.business.response.VtsAuthCodeResponseBm
import de.melretix.module.cards.service.CardServicesFacade

import java.util.Locale
import java.util.concurrent.Executor

class VerifyCardPresenter constructor(
    private val cardServices: CardServicesFacade,
    private val configuration: Configuration,
    private val deviceSecret: DeviceSecret,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) : AbstractPresenter<VerifyCardContract.View>(backgroundExecutor, viewExecutor),
    VerifyCardContract.Presenter {

    override fun verifyCode(cardNumber: String) {

        // A missing or blank authCode counts as a failure and shows a code error with no message.
        // Both branches and onError clear the loading state.
        val callback = object: RequestCallback<VtsAuthCodeResponseBm, ErrorResponseBm>{
            override fun onResult(result: VtsAuthCodeResponseBm?) {
                postToMain({
                    val code = result?.authCode
                    if (!code.isNullOrBlank()) {
                        this@VerifyCardPresenter.view?.finishWithActivationCode(code)
                    } else {
                        this@VerifyCardPresenter.view?.showCodeError(null)
                    }
                    this@VerifyCardPresenter.view?.setLoading(false)
                })
            }

            override fun onError(error: ErrorResponseBm?) {
                postToMain({
                    this@VerifyCardPresenter.view?.showCodeError(error?.errorDescription)
                    this@VerifyCardPresenter.view?.setLoading(false)
                })
            }

        }
        // A blank number never reaches the service. The generic error is shown directly on the
        // calling thread, and loading was never switched on, so nothing needs to be cleared.
        if (cardNumber.isBlank()) {
            view?.showError(CBBasePresenter.BasicErrorCodes.SERVICE_ERROR)
        } else {

            postToMain({
                view?.setLoading(true)

            })

            postToIo({
                cardServices.getVtsAuthCode(
                    VtsAuthCodeRequestBm(
                        configuration.appIdentifier,
                        cardNumber
                    ),
                    callback
                )
            })
        }
    }

    override fun submitCard(tokenReferenceId: String?, walletId: String?) {
        val callback = object : RequestCallback<CardListResponseBm, ErrorResponseBm> {
            override fun onResult(result: CardListResponseBm?) {
                // The null fallback only matters for the type, because the check below stops null
                // or blank references before the request is made.
                processCardListResult(tokenReferenceId ?: "", result)
            }

            override fun onError(error: ErrorResponseBm?) {
                processError(error)
            }
        }

        // A null or blank token reference shows SERVICE_ERROR without fetching any cards.
        if (tokenReferenceId.isNullOrBlank()) {
            view?.showError(CBBasePresenter.BasicErrorCodes.SERVICE_ERROR)
        } else {
            postToMain({
                view?.setActivityIndicator(true)

            })

            postToIo ( {
                cardServices.getCards(
                        CardListRequestBm(
                                configuration.appIdentifier,
                                walletId
                        ), callback
                )
            })
        }
    }

    /**
     * The reference is matched without regard to case, so "ABC1" matches a wallet entry "abc1". A
     * null result, a null list and no match all lead to the code input branch.
     */
    private fun processCardListResult(ref: String, result: CardListResponseBm?) {
        var allCards = result?.cardList
        // the first card holding a wallet entry with the given token reference
        val firstCard = allCards?.firstOrNull { card ->
            card?.tokenData?.walletData?.firstOrNull { data ->
                data?.tokenReferenceId?.equals(ref, true) == true
            } != null
        }

        var card = firstCard?.let {
            buildPaymentCard(ref, it)
        }

        // A matched card is shown with the device name as subtitle. In both branches the activity
        // indicator is turned off.
        if (card != null) {
            postToMain({
                view?.showSubtitle(deviceSecret.getDeviceName())
                view?.showCard(card)
                view?.setActivityIndicator(false)
            })
        } else {
            postToMain({view?.setActivityIndicator(false)
            view?.showCodeInput()
            })
        }
    }

    private fun processError(error: ErrorResponseBm?) {
        // The error code is worked out before posting, and only that code reaches the view.
        var code = toBasicErrorCode(error?.errorType)
        postToMain({
            view?.setActivityIndicator(false)
            view?.showError(code)
        })

    }

    private fun buildPaymentCard(
            ref: String,
            card: CardBasicDataBm): PaymentCard {
        // This finds the same wallet entry again, by the same case-insensitive rule, to copy its
        // reference and wallet id. A missing entry gives empty strings.
        val wallet = card.tokenData?.walletData?.firstOrNull { walletData ->
            walletData.tokenReferenceId?.equals(ref, true) == true
        }
        return PaymentCard(
                card.cardNumber,
                card.cardNumberDisplay,
                card.displayName?.uppercase(Locale.GERMAN),
                type = try {
                    // The type is upper-cased and looked up by constant name, so "visa" becomes
                    // "VISA" and matches only if CardTypes has that exact name. A null type
                    // becomes "", which valueOf rejects, so unknown or missing types both fall
                    // back to UNKNOWN.
                    CardTypes.valueOf(card.cardType?.uppercase(Locale.GERMAN) ?: "")
                } catch (ignore: Exception) {
                    CardTypes.UNKNOWN
                },
                tokenReferenceId = wallet?.tokenReferenceId ?: "",
                walletId = wallet?.walletId ?: "",
                cardArt = card.cardArt)
    }
}
