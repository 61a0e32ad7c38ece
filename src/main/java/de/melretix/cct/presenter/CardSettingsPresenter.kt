/*
 * Loads a card's transaction controls from the backend, turns them into a CardSettingsVm cached
 * per card id, and shows it on the attached view. Block and unblock requests are built from that
 * cached state, sent to the backend, and the cached entry is rewritten on success. The work runs
 * in coroutines started with launch, and every view call is moved onto mainDispatcher. The block,
 * unblock and Google Pay result handlers expect the card's settings to be cached already, so a
 * successful settings load for that card has to come first. The cache is cleared whenever a view
 * is attached or detached.
 */
package de.melretix.cct.presenter

import de.melretix.cct.contract.CardSettingsContract
import de.melretix.cct.presenter.model.CardServiceStatus
import de.melretix.cct.presenter.model.CardSettingsVm
import de.melretix.core.configuration.Configuration
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.toggles.FeatureToggle
import de.melretix.coreui.AbstractPresenter
import de.melretix.gpay.presenter.model.CardTypes
import de.melretix.module.cards.model.business.CardLimitType
import de.melretix.module.cards.model.business.request.CardTransactionControlsRequestBm
import de.melretix.module.cards.model.business.request.UpdateCardControlsRequestBm
import de.melretix.module.cards.model.business.response.CardGlobalControlsBm
import de.melretix.module.cards.model.business.response.CardTransactionControlsResponseBm
import de.melretix.module.cards.model.business.response.UpdateCardControlsResponseBm
import de.melretix.module.cards.service.CardControlToolServices
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.util.Locale

/**
 * The two dispatchers go to AbstractPresenter: launch runs the backend calls there, and
 * mainDispatcher is used with withContext for every view update.
 */
class CardSettingsPresenter(
    private val cardServices: CardControlToolServices,
    private val configuration: Configuration,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<CardSettingsContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
),
    CardSettingsContract.Presenter {

    /**
     * Cache settings per cardId
     */
    private val cachedSettings = mutableMapOf<String, CardSettingsVm>()

    /**
     * Both block and unblock go through updateCardStatus, which differs only in the Operation it
     * passes.
     */
    override fun blockCard(cardId: String) {
        updateCardStatus(cardId, Operation.BLOCK)
    }

    override fun unblockCard(cardId: String) {
        updateCardStatus(cardId, Operation.UNBLOCK)
    }

    /**
     * Shows the cached settings only when useCache is true and an entry exists; in every other
     * case it fetches fresh settings. When the CARD_CONTROL_TOOL toggle is off it does nothing, so
     * the view gets no update at all.
     */
    override fun changeCardBlockState(cardId: String, useCache: Boolean) {
        if (!isCardControlToolEnabled) return
        //first try to get settings from cache
        getCardSettings(cardId)?.let { cardSettings ->
            if (useCache) {
                view?.showCardSettings(cardSettings)
                return
            }
        }

        //get from backend
        launch {
            val request = CardTransactionControlsRequestBm(configuration.appIdentifier, cardId)
            try {
                // A null service response fails the !!, and the resulting NullPointerException
                // falls into the catch below like any other failure.
                processCardSettingsResponse(cardServices.getCardSettings(request)!!)
            } catch (e: Exception) {
                CCLogger.error(
                    TAG,
                    "Cannot get Card transaction control",
                    e
                )
                // Only ErrorResponseBm exceptions keep their error type; any other exception
                // reaches the error handler as null.
                processCardSettingsError(cardId, e as? ErrorResponseBm)
            }
        }
    }

    override fun attachView(view: CardSettingsContract.View) {
        // Clearing before attaching keeps a newly attached view from receiving settings loaded for
        // a previous view.
        clearCache()
        super.attachView(view)
    }

    override fun detachView() {
        super.detachView()
        clearCache()
    }

    override fun getCardSettings(cardId: String): CardSettingsVm? = cachedSettings[cardId]

    override fun clearCache() = cachedSettings.clear()

    private fun updateCardStatus(cardId: String, operation: Operation) {
        // The indicator is turned on synchronously, before the coroutine starts; both the response
        // path and the error path turn it off again.
        view?.setActivityIndicator(true)
        launch {
            val request = buildUpdateRequest(cardId, operation)
            try {
                val response = cardServices.updateCardTransactionControl(request)
                // A null response fails the !! here and is then handled as an error with a null
                // ErrorResponseBm.
                processCardStatusUpdateResponse(response!!, operation)
            } catch (e: Exception) {
                processCardStatusUpdateError(cardId, operation, e as? ErrorResponseBm)
            }
        }
    }

    /**
     * Sends a prepared control update and reports the result as a Google Pay activation or
     * deactivation, depending on isGooglePayEnabled.
     */
    private fun updateGooglePayStatus(
        cardId: String,
        isGooglePayEnabled: Boolean,
        cardControlUpdate: UpdateCardControlsRequestBm
    ) {
        launch {
            try {
                processGooglePayUpdateResponse(
                    isGooglePayEnabled,
                    cardServices.updateCardTransactionControl(cardControlUpdate)!!
                )
            } catch (e: Exception) {
                processGooglePayStatusUpdateError(
                    cardId,
                    isGooglePayEnabled, e as? ErrorResponseBm
                )
            }
        }
    }

    /**
     * VISA_DEBIT: a declineThreshold of 500 gives monthly 500 and personal null. Other types with
     * a cbMonthlyLimit of 1000: a threshold of 800 gives monthly 1000 and personal 800, while a
     * threshold of 1200 leaves personal null.
     */
    private fun buildCardLimits(
        controlBm: CardGlobalControlsBm?,
        type: CardTypes,
        cbMonthlyLimit: BigDecimal?
    ): CardLimits {
        return when (type) {
            CardTypes.VISA_DEBIT -> {
                // monthly limit =  control declined limit for this card type;
                // no personal limit for this card type
                CardLimits(
                    monthlyLimit = controlBm?.declineThreshold,
                    personalLimit = null
                )
            }

            else -> {
                /* personal limit =  control declined limit for this card type, but limited to <= monthly limit;
                monthly limit   =  CB Limit value
                */
                val result = CardLimits(monthlyLimit = cbMonthlyLimit)

                controlBm?.declineThreshold?.let {
                    // The personal limit is kept only when a CB monthly limit exists and the
                    // threshold does not exceed it; a null cbMonthlyLimit always leaves the
                    // personal limit null.
                    if (cbMonthlyLimit != null && it <= cbMonthlyLimit) {
                        result.personalLimit = it
                    }
                }
                result
            }
        }
    }

    private fun buildUpdateRequest(
        cardId: String,
        operation: Operation
    ): UpdateCardControlsRequestBm {
        // The request always has isControlEnabled = true, and only shouldDeclineAll depends on the
        // operation.
        val shouldBlock = operation == Operation.BLOCK
        // The personal limit and Google Pay flag are copied from the cache so the update resends
        // them alongside the block change; without a cache entry both are sent as null.
        val cachedState = getCardSettings(cardId)

        val personalLimit = cachedState?.personalLimit
        val isGpayEnabled = cachedState?.isGooglePayEnabled
        // MONTHLY is sent only together with a personal limit; with no limit the type is UNKNOWN
        // and declineThreshold is null.
        val limitType =
            if (personalLimit != null) CardLimitType.MONTHLY else CardLimitType.UNKNOWN

        val globalControls = CardGlobalControlsBm(
            isControlEnabled = true,
            shouldDeclineAll = shouldBlock,
            spendLimitType = limitType,
            declineThreshold = personalLimit,
            isGooglePayEnabled = isGpayEnabled
        )

        // The request carries exactly one global control entry and no transaction controls.
        return UpdateCardControlsRequestBm(
            customerNumber = configuration.appIdentifier,
            cardId = cardId,
            globalControls = mutableListOf(globalControls),
            transactionControls = null
        )
    }

    private fun buildCardControlConfig(
        cardType: CardTypes,
        blockStatus: CardServiceStatus
    ): CardControlConfig {
        // Freezability depends only on the card control tool toggle, not on card type or block
        // state.
        val isCardFreezable: Boolean = isCardControlToolEnabled

        // Example: toggle on but card blocked (ON) gives freezable true and manageable false.
        val isCardManageable =
            isCardFreezable && blockStatus == CardServiceStatus.OFF

        // Limit changes need the general toggle, the type-specific toggle, and an unblocked card.
        // Example: a VISA_GOLD card that is blocked is never limit-manageable, whatever the
        // toggles say.
        val limitManageable = when (cardType) {
            CardTypes.VISA_DEBIT -> {
                isCardControlToolEnabled &&
                        isFeatureEnabled(FeatureToggle.CCT_DEBIT_CARD_MONTHLY_LIMIT_CHANGE) &&
                        blockStatus == CardServiceStatus.OFF
            }

            CardTypes.VISA_GOLD, CardTypes.VISA_GOLD_WM -> {
                isCardControlToolEnabled &&
                        isFeatureEnabled(FeatureToggle.CCT_CREDIT_CARD_MONTHLY_LIMIT_CHANGE) &&
                        blockStatus == CardServiceStatus.OFF
            }

            else -> {
                // Any other card type, including UNKNOWN, can never have its limit changed here.
                false
            }
        }

        // Ordering a new card depends only on its own toggle, regardless of block state.
        val isOrderCardEnabled = isFeatureEnabled(FeatureToggle.CCT_ORDER_NEW_CARD)

        return CardControlConfig(
            isCardFreezable = isCardFreezable,
            isCardManageable = isCardManageable,
            isLimitManageable = limitManageable,
            isOrderCardEnabled = isOrderCardEnabled
        )
    }

    /**
     * The toggle is read again on every access, so a configuration change takes effect at the next
     * call.
     */
    private val isCardControlToolEnabled: Boolean
        get() = isFeatureEnabled(FeatureToggle.CARD_CONTROL_TOOL)

    private fun isFeatureEnabled(featureToggle: FeatureToggle): Boolean =
        configuration.featureToggleConfiguration.isEnabled(featureToggle)

    private suspend fun processCardStatusUpdateResponse(
        updateStatusResponse: UpdateCardControlsResponseBm,
        operation: Operation
    ) {
        // The card id comes from the response, and the !! assumes the settings for that id are
        // still cached.
        val cachedSettings = getCardSettings(updateStatusResponse.cardId)!!
        var updatedSettings = cachedSettings

        // The cache and the derived flags change only on success; on a failed result the view is
        // shown the unchanged cached settings.
        if (updateStatusResponse.resultStatus) {
            val blockStatus = when (operation) {
                Operation.BLOCK -> CardServiceStatus.ON
                Operation.UNBLOCK -> CardServiceStatus.OFF
            }

            // The flags are recomputed because manageability and limit-manageability depend on the
            // new block status.
            val config = buildCardControlConfig(cachedSettings.cardType, blockStatus)

            updatedSettings = cachedSettings.copy(
                blockStatus = blockStatus,
                isCardFreezable = config.isCardFreezable,
                isCardManageable = config.isCardManageable,
                isLimitManageable = config.isLimitManageable,
                isOrderCardEnabled = config.isOrderCardEnabled,
                isGooglePayEnabled = cachedSettings.isGooglePayEnabled
            )
            // Update the cache with the new settings
            cacheSettings(updatedSettings)
        }

        // The view is re-read on each call because it may be detached while the request is
        // running.
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            if (updateStatusResponse.resultStatus) {
                when (operation) {
                    Operation.BLOCK -> view?.showCardId(updateStatusResponse.cardId)
                    Operation.UNBLOCK -> view?.showCardTypeName(updateStatusResponse.cardId)
                }
            } else {
                when (operation) {
                    Operation.BLOCK -> view?.showCardBlockFailureMsg(updateStatusResponse.cardId)
                    Operation.UNBLOCK -> view?.showCardUnblockFailureMsg(updateStatusResponse.cardId)
                }
            }

            view?.showCardSettings(updatedSettings)
        }
    }

    private suspend fun processCardStatusUpdateError(
        cardId: String,
        operation: Operation,
        error: ErrorResponseBm?
    ) {
        val cachedSettings = getCardSettings(cardId)!!
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)

            // Every operation other than BLOCK, which here is only UNBLOCK, gets the unblock
            // failure message.
            when (operation) {
                Operation.BLOCK -> {
                    view?.showCardBlockFailureMsg(cardId, toBasicErrorCode(error?.errorType))
                }

                else -> {
                    view?.showCardUnblockFailureMsg(cardId, toBasicErrorCode(error?.errorType))
                }
            }
            // The unchanged cached settings are shown again after an error, since nothing was
            // written to the cache.
            view?.showCardSettings(cachedSettings)
        }
    }

    private suspend fun processGooglePayUpdateResponse(
        isGooglePayActive: Boolean,
        responseBm: UpdateCardControlsResponseBm
    ) {
        // Like the status handler, this requires a cache entry for the card id returned in the
        // response.
        var updatedSettings = getCardSettings(responseBm.cardId)!!

        if (responseBm.resultStatus) {
            updatedSettings = updatedSettings.copy(isGooglePayEnabled = isGooglePayActive)
            cacheSettings(updatedSettings)
        }

        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            if (responseBm.resultStatus) {
                if (isGooglePayActive) {
                    view?.showGooglePayActivatedMsg(responseBm.cardId)
                } else {
                    view?.showGooglePayDeactivatedMsg(responseBm.cardId)
                }
            } else if (isGooglePayActive) {
                view?.showGooglePayActivationFailureMsg(responseBm.cardId)
            } else {
                view?.showGooglePayDeactivationFailureMsg(responseBm.cardId)
            }

            view?.showCardSettings(updatedSettings)
        }
    }

    private suspend fun processGooglePayStatusUpdateError(
        cardId: String,
        isGooglePayActive: Boolean,
        error: ErrorResponseBm?
    ) {
        // Unlike the other handlers this lookup is nullable, so a missing entry only skips
        // showCardSettings.
        val cachedSettings = getCardSettings(cardId)
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)

            if (isGooglePayActive) {
                view?.showGooglePayActivationFailureMsg(cardId, toBasicErrorCode(error?.errorType))
            } else {
                view?.showGooglePayDeactivationFailureMsg(cardId, toBasicErrorCode(error?.errorType))
            }
            cachedSettings?.let { view?.showCardSettings(it) }
        }
    }

    private fun cacheSettings(cardSettings: CardSettingsVm) {
        cachedSettings[cardSettings.cardId] = cardSettings
    }

    private fun removeCachedSettings(cardId: String) {
        cachedSettings.remove(cardId)
    }

    private suspend fun processCardSettingsError(cardId: String, error: ErrorResponseBm?) {
        // Dropping the entry means a later call with useCache = true fetches again instead of
        // showing stale settings.
        removeCachedSettings(cardId)
        val basicErrorCode = toBasicErrorCode(error?.errorType)
        withContext(mainDispatcher) {
            view?.showCardSettingsError(
                cardId = cardId,
                errorCode = basicErrorCode
            )
        }
    }

    private suspend fun processCardSettingsResponse(cardResponse: CardTransactionControlsResponseBm) {
        // Only the first global control entry is used. A null list yields OFF with no limits,
        // while an empty list throws, and the caller's catch turns that into the settings error
        // path.
        val globalControlsBm = cardResponse.globalControls?.get(0)
        // Blocked only when both flags are true; shouldDeclineAll = true with isControlEnabled =
        // false still counts as OFF.
        val blockStatus =
            if (globalControlsBm?.shouldDeclineAll == true && globalControlsBm.isControlEnabled == true)
                CardServiceStatus.ON
            else
                CardServiceStatus.OFF

        val cardType = try {
            // A null type becomes an empty string, which matches no constant, so valueOf throws
            // and the type falls back to UNKNOWN, as does any other unmatched name.
            CardTypes.valueOf(cardResponse.cardType?.uppercase(Locale.GERMAN).orEmpty())
        } catch (_: Exception) {
            CardTypes.UNKNOWN
        }

        val limits = buildCardLimits(globalControlsBm, cardType, cardResponse.cbMonthlyLimit)
        val config = buildCardControlConfig(cardType, blockStatus)

        val cardSettings = CardSettingsVm(
            cardId = cardResponse.cardId,
            cardType = cardType,
            blockStatus = blockStatus,
            monthlyLimit = limits.monthlyLimit,
            monthlyLimitFormatted = formatAmount(limits.monthlyLimit),
            isLimitChangePending = cardResponse.cbLimitChangePendingFlag,
            isCardFreezable = config.isCardFreezable,
            isCardManageable = config.isCardManageable,
            isLimitManageable = config.isLimitManageable,
            isOrderCardEnabled = config.isOrderCardEnabled,
            isGooglePayManageable = !cardResponse.cardId.isNullOrEmpty(),
            isGooglePayEnabled = globalControlsBm?.isGooglePayEnabled ?: false,
            personalLimit = limits.personalLimit,
            personalLimitFormatted = formatAmount(limits.personalLimit),
            isShowPinEnabled = isFeatureEnabled(FeatureToggle.CCT_SHOW_PIN)
        )
        // The settings are cached before they are shown, so block, unblock and Google Pay handlers
        // started afterwards find the entry.
        cacheSettings(cardSettings)

        withContext(mainDispatcher) {
            view?.showCardSettings(cardSettings = cardSettings)
        }
    }

    /**
     * Used for both the monthly and the personal limit, either of which may be null.
     */
    fun formatAmount(monthlyLimit: BigDecimal?): String {
        return FormatterUtils.formatBigDecimalTwoDigits(monthlyLimit)
    }

    companion object {
        private const val TAG = "CardSettingsPresenter"
    }

    /**
     * Chooses the request flag, the resulting block status and which success or failure messages
     * the view receives.
     */
    private enum class Operation { BLOCK, UNBLOCK }

    /**
     * The properties are var so buildCardLimits can set the personal limit after construction,
     * once the threshold check passes.
     */
    private data class CardLimits(
        var monthlyLimit: BigDecimal? = null,
        var personalLimit: BigDecimal? = null
    )

    /**
     * Computed together by buildCardControlConfig and copied field by field into CardSettingsVm.
     */
    private data class CardControlConfig(
        val isCardFreezable: Boolean,
        val isCardManageable: Boolean,
        val isLimitManageable: Boolean,
        val isOrderCardEnabled: Boolean
    )
}
