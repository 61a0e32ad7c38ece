/*
 * Loads a card's transaction controls from the card service, turns them into view models for the
 * view, and switches single controls on or off. Loading and updates each run in a coroutine
 * started with launch. Every view update that happens inside those coroutines is wrapped in
 * withContext(mainDispatcher). Activating and deactivating both go through updateStatus, which
 * builds the request, calls the service and then sends the result or the failure to
 * notifyStatusChange. A control counts as ON only when both shouldDeclineAll and isControlEnabled
 * are false, both when it is read and when it is written.
 */
package de.melretix.cct.presenter

import de.melretix.cct.contract.CardManagementContract
import de.melretix.cct.presenter.model.CardServiceStatus
import de.melretix.cct.presenter.model.CardTransactionControlVm
import de.melretix.core.configuration.Configuration
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.toggles.FeatureToggle
import de.melretix.coreui.AbstractPresenter
import de.melretix.gpay.presenter.model.CardTypes
import de.melretix.module.cards.model.business.CardTransactionControlType
import de.melretix.module.cards.model.business.request.CardTransactionControlsRequestBm
import de.melretix.module.cards.model.business.request.UpdateCardControlsRequestBm
import de.melretix.module.cards.model.business.response.CardTransactionControlBm
import de.melretix.module.cards.model.business.response.CardTransactionControlsResponseBm
import de.melretix.module.cards.model.business.response.UpdateCardControlsResponseBm
import de.melretix.module.cards.service.CardControlToolServices
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class CardManagementPresenter(
    private val cardServices: CardControlToolServices,
    private val configuration: Configuration,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<CardManagementContract.View>(
    ioDispatcher = ioDispatcher, mainDispatcher = mainDispatcher
),
    CardManagementContract.Presenter {

    /**
     * Chooses which flag values the update request gets and which view callbacks follow its
     * result.
     */
    private enum class Operation { ACTIVATE, DEACTIVATE }

    private fun buildUpdateRequest(
        cardId: String,
        controlType: CardTransactionControlType,
        operation: Operation
    ): UpdateCardControlsRequestBm {
        // Deactivating a service means declining all transactions of that type
        val active = operation == Operation.DEACTIVATE
        // ACTIVATE sends both flags as false and DEACTIVATE sends both as true, which matches how
        // processCardControlsResponse reads ON and OFF back.
        val control = CardTransactionControlBm(
            shouldDeclineAll = active,
            isControlEnabled = active,
            controlType = controlType,
            disabledCountryList = null
        )
        // Only the one control is sent, and globalControls stays null.
        return UpdateCardControlsRequestBm(
            customerNumber = configuration.appIdentifier,
            cardId = cardId,
            globalControls = null,
            transactionControls = listOf(control)
        )
    }

    /**
     * The toggle is read on each call, so the set of controls shown follows its current value at
     * load time.
     */
    private fun isCountrySelectionEnabled() =
        configuration.featureToggleConfiguration.isEnabled(FeatureToggle.CCT_COUNTRY_SELECTION)

    private suspend fun processCardControlsError() {
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.hideRetryView()
        }
    }

    private suspend fun processCardControlsResponse(
        responseBm: CardTransactionControlsResponseBm
    ) {
        // The order of this list sets the order in which the view receives the controls.
        val controlTypes = mutableListOf(
            CardTransactionControlType.NFC_PAYMENTS,
            CardTransactionControlType.ATM_WITHDRAWAL,
            CardTransactionControlType.ONLINE_CARD_PAYMENTS,
            CardTransactionControlType.PHYSICAL_CARD_PAYMENTS
        ).apply {
            if (isCountrySelectionEnabled())
                add(CardTransactionControlType.CROSS_BORDER_PAYMENTS)
        }

        val transactionControls = arrayListOf<CardTransactionControlVm>()
        // Types the response does not contain are skipped. For example, a response holding only
        // ATM_WITHDRAWAL and NFC_PAYMENTS produces two view models, ordered NFC first and then
        // ATM.
        controlTypes.forEach { controlType ->
            val control = responseBm.transactionControls?.firstOrNull {
                it.controlType == controlType
            }
            control?.let {
                transactionControls.add(
                    CardTransactionControlVm(
                        cardId = responseBm.cardId,
                        controlType = it.controlType,
                        serviceStatus = if (it.shouldDeclineAll == false && it.isControlEnabled == false)
                            CardServiceStatus.ON
                        else
                            CardServiceStatus.OFF,
                        blockedCountryCount = when (controlType) {
                            // The blocked-country count is the size of disabledCountryList, or 0
                            // when that list is null. For example, three disabled countries give
                            // 3. Every other control type gets 0.
                            CardTransactionControlType.CROSS_BORDER_PAYMENTS -> control.disabledCountryList?.size
                                ?: 0

                            else -> 0
                        }
                    )
                )
            }
        }

        // If none of the returned controls match the listed types, the loading error path runs
        // instead of showing an empty list.
        if (transactionControls.isNotEmpty()) {
            withContext(mainDispatcher) {
                view?.setActivityIndicator(false)
                view?.showCardType(
                    try {
                        // The card type is upper-cased with the German locale and looked up with
                        // valueOf. A null type becomes the empty string, so valueOf throws and
                        // UNKNOWN is shown, the same as for any name that is not a constant.
                        CardTypes.valueOf(responseBm.cardType?.uppercase(Locale.GERMAN) ?: "")
                    } catch (e: Exception) {
                        CardTypes.UNKNOWN
                    }
                )
                view?.showTransactionControls(transactionControls)
            }
        } else {
            processCardControlsError()
        }
    }

    /**
     * On failure, the result is reported as if the service had returned false. ACTIVATE then
     * reports OFF and DEACTIVATE reports ON, which is the state the control was in before the
     * request.
     */
    private suspend fun processStatusUpdateError(
        controlType: CardTransactionControlType,
        operation: Operation
    ) {
        withContext(mainDispatcher) {
            view?.setProgressVisible(false)
            val status = notifyStatusChange(controlType, operation, false)
            view?.showTransactionControlStatus(controlType, status)
        }
    }

    private suspend fun processStatusUpdateResponse(
        result: UpdateCardControlsResponseBm,
        controlType: CardTransactionControlType,
        operation: Operation
    ) {
        withContext(mainDispatcher) {
            view?.setProgressVisible(false)
            val status = notifyStatusChange(controlType, operation, result.resultStatus)
            view?.showTransactionControlStatus(controlType, status)
        }
    }

    /**
     * Runs inside the withContext(mainDispatcher) blocks of its callers. It tells the view the
     * outcome and returns the status that the switch should show.
     */
    private fun notifyStatusChange(
        controlType: CardTransactionControlType,
        operation: Operation,
        status: Boolean
    ) =
        when (operation) {
            Operation.ACTIVATE -> {
                if (status) {
                    view?.showTransactionControlUpdated(controlType)
                    CardServiceStatus.ON
                } else {
                    view?.showTransactionControlPending(controlType)
                    CardServiceStatus.OFF
                }
            }
            // A successful deactivation calls showTransactionControlEnabled and returns OFF, while
            // a failed one calls showTransactionControlDisabled and returns ON.
            Operation.DEACTIVATE -> {
                if (status) {
                    view?.showTransactionControlEnabled(controlType)
                    CardServiceStatus.OFF
                } else {
                    view?.showTransactionControlDisabled(controlType)
                    CardServiceStatus.ON
                }
            }
        }

    private suspend fun updateStatus(
        cardId: String,
        controlType: CardTransactionControlType,
        operation: Operation
    ) {
        // The progress indicator is turned on before the request, and both the success path and
        // the error path turn it off again.
        withContext(mainDispatcher) {
            view?.setProgressVisible(true)
        }
        val updateRequest = buildUpdateRequest(
            cardId = cardId,
            controlType = controlType,
            operation = operation
        )
        try {
            // A null result is thrown as an exception so that it ends up in the same error
            // handling as a failed call. Because processStatusUpdateResponse is inside the try
            // block, an exception thrown from it also leads to processStatusUpdateError.
            val result = cardServices.updateCardTransactionControl(updateRequest)
                ?: throw ErrorResponseBm(ServiceErrors.MISSING_DATA)
            processStatusUpdateResponse(result, controlType, operation)
        } catch (e: Exception) {
            processStatusUpdateError(controlType, operation)
        }
    }

    override fun activate(
        cardId: String,
        transactionType: CardTransactionControlType
    ) {
        launch { updateStatus(cardId, transactionType, Operation.ACTIVATE) }
    }

    override fun deactivate(
        cardId: String,
        transactionType: CardTransactionControlType
    ) {
        launch { updateStatus(cardId, transactionType, Operation.DEACTIVATE) }
    }

    /**
     * The control's switch turned on: the control is activated.
     */
    override fun setCardTransactionControl(cardId: String, transactionControl: CardTransactionControlType) =
        activate(cardId, transactionControl)

    /**
     * The control's switch turned off: the control is deactivated.
     */
    override fun enableTransactionControl(cardId: String, transactionControl: CardTransactionControlType) =
        deactivate(cardId, transactionControl)

    override fun loadCardControls(cardId: String) {
        // These two calls run on the caller's thread before the coroutine starts, while the later
        // view calls are made through mainDispatcher.
        view?.showRetryView()
        view?.setActivityIndicator(true)
        launch {
            val request = CardTransactionControlsRequestBm(
                customerNumber = configuration.appIdentifier,
                cardId = cardId
            )
            try {
                val response = cardServices.getCardSettings(request)
                    ?: throw ErrorResponseBm(ServiceErrors.MISSING_DATA)
                // A null response, an empty control list and a thrown exception all end in
                // processCardControlsError, which stops the activity indicator and hides the retry
                // view.
                if (!response.transactionControls.isNullOrEmpty()) {
                    processCardControlsResponse(response)
                } else {
                    processCardControlsError()
                }
            } catch (e: Exception) {
                processCardControlsError()
            }
        }
    }
}
