/*
 * Drives the push notification settings screen by finding out whether the device holds an active
 * push binding, loading the notification types the server offers, and keeping an in-memory list of
 * local subscriptions in step with create, delete and fetch calls to the push service. Loading
 * starts in onEmailToggled, which runs two remote steps side by side (subscription configs and
 * device bindings). Each step counts down in finishLoadingStep, and only when both are done does
 * it show the empty state or fetch the device's actual subscriptions. Device registration goes
 * through DeviceRegistry with this presenter as listener, so its outcome arrives in onFinished,
 * which re-creates the subscriptions after a new registration. The subscriptions list, the
 * registered and loadFailed flags and the pending counter are shared by all these paths, and
 * remote results are moved onto viewScheduler before they reach the view.
 */
package de.melretix.settings.presenter.notifications

import de.melretix.core.configuration.Configuration
import de.melretix.core.deviceregistry.DeviceRegistry
import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.subscriptionregistry.NotificationType
import de.melretix.core.utilities.DeviceSecret
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.coreui.CBBasePresenter
import de.melretix.module.devicebinding.model.DeviceBindingPurposeBm
import de.melretix.module.devicebinding.model.business.request.GetDeviceBindingListRequestBm
import de.melretix.module.devicebinding.model.business.response.GetDeviceBindingListResponseBm
import de.melretix.module.devicebinding.model.service.request.EsbCnsBindingPurpose
import de.melretix.module.devicebinding.model.service.request.EsbCnsDeviceBindingStatus
import de.melretix.module.service.AuthenticationFacade
import de.melretix.pushmessaging.PushMessagingUtils
import de.melretix.pushmessaging.mapper.service.EsbCnsNotificationTypeMapper
import de.melretix.pushmessaging.mapper.service.NotificationTypeMapper
import de.melretix.pushmessaging.model.LocalSubscription
import de.melretix.pushmessaging.model.business.CnsChannelType
import de.melretix.pushmessaging.model.business.request.CreateNotificationSubscriptionRequestBm
import de.melretix.pushmessaging.model.business.request.DeleteNotificationSubscriptionRequestBm
import de.melretix.pushmessaging.model.business.request.GetNotificationSubscriptionRequestBm
import de.melretix.pushmessaging.model.business.request.GetSubscriptionConfigRequestBm
import de.melretix.pushmessaging.model.business.response.CreateNotificationSubscriptionResponseBm
import de.melretix.pushmessaging.model.business.response.DeleteNotificationSubscriptionResponseBm
import de.melretix.pushmessaging.model.business.response.GetNotificationSubscriptionResponseBm
import de.melretix.pushmessaging.model.business.response.GetSubscriptionConfigResponseBm
import de.melretix.pushmessaging.model.service.ConfigKey
import de.melretix.pushmessaging.model.service.EsbCnsNotificationType
import de.melretix.pushmessaging.model.service.EsbCnsNotificationTypeSubscribeSettings
import de.melretix.pushmessaging.model.service.EsbCnsStatus
import de.melretix.pushmessaging.model.service.EsbCnsSubscriptionConfig
import de.melretix.pushmessaging.service.PushNotificationFacade
import de.melretix.pushmessaging.service.SubscriptionsManagement
import de.melretix.settings.contract.notifications.PushNotificationSettingsContract
import de.melretix.settings.view.notifications.NotificationUtils
import de.melretix.utils.ObservableRequestCallback
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicInteger

/**
 * Handles business logic for [PushNotificationSettingsContract]
 */
@Suppress("TooManyFunctions")
class PushNotificationSettingsPresenter(
    private val configuration: Configuration,
    private val pushNotificationFacade: PushNotificationFacade,
    private val authenticationFacade: AuthenticationFacade,
    private val deviceSecret: DeviceSecret,
    private val deviceRegistry: DeviceRegistry,
    private val subscriptionsManagement: SubscriptionsManagement,
    private val preferenceStorage: PreferenceStorage,
    private val processingScheduler: Scheduler,
    private val viewScheduler: Scheduler
) : AbstractPresenter<PushNotificationSettingsContract.View>(),
    PushNotificationSettingsContract.Presenter,
    DeviceRegistry.DeviceRegistryListener {

    /**
     * True once a device binding check or a REGISTER callback confirms an active push binding.
     * updateViewState combines it with deviceRegistry.isRegistered(), and finishLoadingStep loads
     * the server subscriptions only when it is set.
     */
    private var registered = false
    /**
     * Set by an error in either loading step or by a config response with no active types.
     * finishLoadingStep checks it before registered, so a failure always ends in the empty state.
     */
    private var loadFailed = false
    /**
     * Holds the Rx streams and the registerDeviceAsync task so detachView can dispose them;
     * requests made through RequestCallbackHandler are not tracked here.
     */
    private val disposables = CompositeDisposable()

    /**
     * [AtomicInteger] to track remote requests progress
     * When zero, all requests are done.
     */
    private val pendingRequests: AtomicInteger = AtomicInteger(2)
    /**
     * Replaced as a whole by loadSubscriptionConfigs; create, fetch and delete results then mutate
     * its entries in place, and the list is persisted after those changes.
     */
    private var subscriptions: List<LocalSubscription> = mutableListOf()

    override fun onTurnoverLimitChanged(limit: BigDecimal) {
        view?.showAccountBalanceLimitDialog(limit)
    }

    override fun onLimitChanged(limit: BigDecimal) {
        view?.showOrderExpiryDialog(limit)
    }

    /**
     * Turning the switch on starts registration, whose result comes back in onFinished; turning it
     * off resets the email toggle and sends the user to the system settings.
     */
    override fun onCashTurnoverToggled(cashTurnOverEnabled: Boolean) {
        if (cashTurnOverEnabled) {
            // Registration needs at least one active subscription type, because onFinished
            // rebuilds the server subscriptions from this list; with none the toggle is reset and
            // a service error is shown.
            if (subscriptions.isNotEmpty()) {
                launchRegistration()
            } else {
                view?.setEmailEnabled(false)
                view?.showError(errorCode = null, basicErrorCode = CBBasePresenter.BasicErrorCodes.SERVICE_ERROR)
            }
        } else {
            view?.setEmailEnabled(false)
            view?.openSystemSettings()
        }
    }

    /**
     * Builds the filter from the stored template for this type with the placeholder filled in,
     * e.g. template "Above $Amount" with threshold 250 becomes "Above 250", then sends it as a
     * single create request.
     */
    override fun onNotificationLimitChanged(
        notificationType: NotificationType,
        filterEnabled: Boolean,
        threshold: BigDecimal
    ) {
        val label = getNotificationLabel(notificationType = notificationType)
        val expression = fillThresholdPlaceholder(
            label = label,
            amount = threshold,
            type = notificationType
        )
        val pushType = EsbCnsNotificationTypeMapper().transform(notificationType)
        // disableReceipt is the inverse of the filter switch, so filterEnabled = false asks the
        // server not to deliver this type.
        val settings = EsbCnsNotificationTypeSubscribeSettings(
            notificationType = pushType,
            disableReceipt = !filterEnabled,
            filterExpression = expression
        )
        launchCreateSubscription(listOf(settings))
    }

    override fun onSearchQueryChanged(threshold: String) {

        // If the text can't be parsed as a number, the edit dialog opens with no preset value.
        val decimal = FormatterUtils.parseBigDecimal(threshold)

        if (decimal != null) {
            view?.showCashTurnoverLimitEditDialog(decimal)
        } else {
            view?.showCashTurnoverLimitEditDialog()
        }
    }

    override fun onRefresh() {
        // Re-sends the current registration; the outcome arrives in onFinished like a new
        // registration.
        registerDeviceAsync()
    }

    /**
     * Entry point of the loading sequence; both loading steps end in finishLoadingStep, which acts
     * once the counter reaches zero.
     */
    override fun onEmailToggled(emailEnabled: Boolean) {

        // reset all flags
        pendingRequests.set(2)
        // Both flags are cleared so an outcome from an earlier run can't decide what
        // finishLoadingStep shows this time.
        registered = false
        loadFailed = false

        view?.setActivityIndicator(visible = true)

        // Always started, whatever the toggle, so the list of offered types is refreshed on every
        // call.
        loadSubscriptionConfigs()

        // launch parallel requests
        if (emailEnabled && deviceRegistry.isPurposeActive(DeviceRegistry.Purpose.PUSH_NOTIFICATION)) {
            // Second step, run only when email is on and the registry reports the push purpose as
            // active.
            launchDeviceBindingRequest()
        } else {
            // Without the binding check, the toggle is refreshed from the current flags and the
            // second step counts down right away.
            updateViewState()
            finishLoadingStep()
        }
    }

    /**
     * Second loading step: asks the server for this device's push bindings and derives the
     * registered flag from the answer.
     */
    private fun launchDeviceBindingRequest() {
        disposables.add(
            fetchDeviceBindings()
                .subscribeOn(processingScheduler)
                .observeOn(viewScheduler)
                .doFinally {
                    // doFinally runs after the subscriber has seen a terminal event, or on
                    // disposal, so flags set in the handlers below are in place before the counter
                    // is checked.
                    finishLoadingStep()
                }
                .subscribe({ response ->
                    CCLogger.debugWithClass(
                        null,
                        LOG_TAG,
                        "#getDeviceBindingList -> response " +
                                "${response.deviceBindings}"
                    )

                    // An inactive push purpose means the server no longer accepts this device, so
                    // local tokens, registrations and subscriptions are wiped in the background.
                    if (PushMessagingUtils.hasInactivePushPurpose(response)) {
                        clearPushArtifacts()
                        registered = false
                        view?.hideLoading()
                    } else {
                        // Registered if any binding has a PUSH_NOTIFICATION purpose that is
                        // ACTIVE, e.g. one binding with [PUSH_NOTIFICATION/ACTIVE] gives true,
                        // while only inactive purposes give false.
                        registered = response.deviceBindings.any {
                            it.bindingPurposes.any {
                                it.bindingPurpose == EsbCnsBindingPurpose.PUSH_NOTIFICATION &&
                                        it.deviceBindingStatus == EsbCnsDeviceBindingStatus.ACTIVE
                            }
                        }
                    }
                    // Runs on both branches so the email toggle always reflects the flag just set.
                    updateViewState()
                }, { error ->
                    CCLogger.debugWithClass(
                        null,
                        LOG_TAG,
                        "#getDeviceBindingList -> error"
                    )
                    // Only records the failure; finishLoadingStep turns it into the empty state
                    // once both steps are done.
                    loadFailed = true
                })
        )
    }

    /**
     * First loading step: fetches the server's subscription configs, keeps only the enabled types
     * as local subscriptions, stores filter templates and persists the result.
     */
    private fun loadSubscriptionConfigs() {
        disposables.add(
            fetchSubscriptionConfig(
                customerNumber = configuration.appIdentifier
            )
                .subscribeOn(processingScheduler)
                .observeOn(viewScheduler)
                .doFinally {
                    // Counts this step down whether the request succeeded, failed or was disposed.
                    finishLoadingStep()
                }
                .subscribe(
                    { response ->
                        subscriptions = response.subscriptionConfigs
                            .filter { resolveSubscriptionStatus(it) == EsbCnsStatus.ACTIVE }
                            .map {
                                // Entries start INACTIVE with no subscription id;
                                // loadNotificationSubscriptions or applyCreatedSubscriptions later
                                // copies the server's status and id onto them.
                                val filterExpression = isFilterEnabled(it)
                                LocalSubscription(
                                    notificationType = it.notificationType,
                                    status = EsbCnsStatus.INACTIVE,
                                    filterEnabled = filterExpression,
                                    filterExpression = getFilterExpression(it)
                                )
                            }

                        // Templates are stored for every config, disabled ones included, so
                        // getNotificationLabel can build expressions for any type later.
                        response.subscriptionConfigs.forEach {
                            val expressionTemplate = getFilterExpression(it)
                            if (!expressionTemplate.isNullOrEmpty()) {
                                val notificationType =
                                    NotificationTypeMapper().transform(it.notificationType)
                                subscriptionsManagement.setFilterTemplate(
                                    notificationType,
                                    expressionTemplate
                                )
                            }
                        }
                        // Persisted before the empty check, so an empty response also empties the
                        // stored copy.
                        subscriptionsManagement.saveSubscriptions(subscriptions)

                        // An empty list is treated like a failure, so finishLoadingStep shows the
                        // empty state instead of loading subscriptions.
                        if (subscriptions.isEmpty()) {
                            loadFailed = true
                        } else {
                            view?.showNotifications(buildViewModels(subscriptions), false)
                        }
                    },
                    {
                        // A failed config load also ends in the empty state; the local list keeps
                        // its previous contents.
                        loadFailed = true
                        CCLogger.warnWithClass(null, LOG_TAG, "#GetSubscriptionConfig -> error", it)
                    }
                )
        )
    }

    /**
     * Fetches a push token and registers the device with it; success and registry failures arrive
     * in onFinished, token failures go to showRegistrationError.
     */
    private fun launchRegistration() {
        view?.setActivityIndicator(visible = true)
        disposables.add(
            fetchFcmToken()
                .subscribeOn(processingScheduler)
                .observeOn(processingScheduler)
                .subscribe({ fcmToken ->
                    CCLogger.debugWithClass(
                        null,
                        LOG_TAG,
                        "#getFcmToken -> response $fcmToken"
                    )
                    // Runs on processingScheduler, since both subscribeOn and observeOn point
                    // there.
                    deviceRegistry.registerDevice(
                        listener = this,
                        fcmToken = fcmToken
                    )
                }, {
                    CCLogger.warnWithClass(
                        null,
                        LOG_TAG,
                        "#getFcmToken -> error",
                        it
                    )
                    // Errors that aren't ErrorResponseBm are replaced by a default instance, so
                    // showRegistrationError always has an error type to map.
                    val error = (it as? ErrorResponseBm) ?: ErrorResponseBm()
                    // The error arrives on processingScheduler, so it is moved to viewScheduler
                    // before the view is touched.
                    viewScheduler.scheduleDirect {
                        showRegistrationError(error)
                    }
                })
        )
    }

    /**
     * Refreshes the registration in the background with this presenter as listener; the result
     * comes back in onFinished.
     */
    private fun registerDeviceAsync() {
        view?.setActivityIndicator(visible = true)
        disposables.add(
            processingScheduler.scheduleDirect {
                deviceRegistry.updateRegistration(
                    fcmToken = "",
                    listener = this
                )
            }
        )
    }

    /**
     * Called when the registration or deregistration of the device finished.
     * @param action [DeviceRegistry.Action.REGISTER] or another action
     * @param status [DeviceRegistry.StatusCode.SUCCESS] or another status
     */
    override fun onFinished(
        action: DeviceRegistry.Action,
        status: DeviceRegistry.StatusCode,
        errorResponse: ErrorResponseBm?
    ) {
        // The whole body runs on viewScheduler because it touches the view and the shared flags,
        // whatever thread the registry reports from.
        viewScheduler.scheduleDirect {
            view?.setActivityIndicator(false)
            if (status == DeviceRegistry.StatusCode.SUCCESS) {

                if (action == DeviceRegistry.Action.REGISTER) {
                    // A new registration re-creates every local subscription on the server; the
                    // receipt is disabled when push permission is missing.
                    registered = true
                    // Whenever registration is triggered, we reset all notification settings
                    // to the values inferred from the system settings status
                    val isSystemSubscriptionOn = view?.isPushPermissionGranted() ?: false
                    // Example: with permission denied, each entry is sent with disableReceipt =
                    // true; CASH_TURN_OVER and ACCOUNT_BALANCE get a zero-threshold expression,
                    // other types an empty one.
                    val subscriptionsOptions = subscriptions.map {
                        val thresholdExpression = buildThresholdLabel(notificationType = it.notificationType)
                        EsbCnsNotificationTypeSubscribeSettings(
                            notificationType = it.notificationType,
                            disableReceipt = !isSystemSubscriptionOn,
                            filterExpression = thresholdExpression
                        )
                    }
                    launchCreateSubscription(subscriptionsOptions)
                } else {
                    registered = false

                    // de-registration clears the local subscriptions as well
                    clearLocalSubscriptions()
                    // Only the stored copy was cleared; the in-memory list is redrawn with the
                    // email toggle off.
                    view?.showNotifications(
                        notifications = buildViewModels(subscriptions),
                        emailEnabled = false
                    )
                }
            } else {
                // Any non-success status shows the server's error code, if one was given, as a
                // service error.
                view?.showError(
                    errorCode = errorResponse?.errorCode,
                    basicErrorCode = CBBasePresenter.BasicErrorCodes.SERVICE_ERROR
                )
            }
            // Runs after every outcome, so the email toggle matches registered and the registry
            // state.
            updateViewState()
        }
    }

    /**
     * Show error view in case of registration failure.
     */
    private fun showRegistrationError(error: ErrorResponseBm) {
        // Also forces the email toggle off, since registration never reached the registry.
        view?.setActivityIndicator(visible = false)
        view?.setEmailEnabled(false)
        view?.showError(
            errorCode = null,
            basicErrorCode = toBasicErrorCode(error.errorType)
        )
    }

    /**
     * Updates the email toggle from the registration state.
     */
    private fun updateViewState() {
        // Both must hold: e.g. registered = true while the registry reports not registered leaves
        // the toggle off.
        view?.setEmailEnabled(registered && deviceRegistry.isRegistered())
    }

    /**
     * Sends all given settings in one create request for this device; success goes to
     * applyCreatedSubscriptions on viewScheduler, and any error redraws the unchanged list with a
     * settings error.
     */
    private fun launchCreateSubscription(subscriptionsOptions: List<EsbCnsNotificationTypeSubscribeSettings>) {
        view?.setActivityIndicator(visible = true)
        pushNotificationFacade.createNotificationSubscription(
            CreateNotificationSubscriptionRequestBm(
                customerNumber = configuration.appIdentifier,
                businessLine = configuration.businessLine,
                notificationTypes = subscriptionsOptions,
                channelType = CnsChannelType.ANDROID,
                deviceId = deviceSecret.deviceId
            ),
            callback = RequestCallbackHandler<CreateNotificationSubscriptionResponseBm, ErrorResponseBm>(
                resultCallback = { response ->
                    viewScheduler.scheduleDirect { applyCreatedSubscriptions(response) }
                },
                errorCallback = {
                    scheduleViewRefresh()
                }
            )
        )
    }

    /**
     * Copies id, status and filter expression from the server answer onto the local entry of the
     * same type; types missing from the answer, or a null response, leave entries unchanged, but
     * the list is still saved and redrawn.
     */
    private fun applyCreatedSubscriptions(response: CreateNotificationSubscriptionResponseBm?) {
        subscriptions.forEach { localSubscription ->
            val serverSubscription = response?.subscriptions?.find {
                it.notificationType == localSubscription.notificationType
            }
            if (serverSubscription != null) {
                localSubscription.subscriptionId = serverSubscription.subscriptionId
                localSubscription.status = serverSubscription.status
                localSubscription.filterExpression = serverSubscription.filterExpression
            }
        }
        subscriptionsManagement.saveSubscriptions(subscriptions)
        val viewModels = buildViewModels(subscriptions)
        // The view update is queued separately on viewScheduler and also hides the indicator shown
        // by launchCreateSubscription.
        viewScheduler.scheduleDirect {
            view?.showNotifications(notifications = viewModels, emailEnabled = registered)
            view?.setActivityIndicator(visible = false)
        }
    }

    /**
     * Maps each local subscription to a view model; a type is shown as enabled only when its
     * status is ACTIVE, and its threshold is parsed from the current filter expression.
     */
    private fun buildViewModels(subscriptions: List<LocalSubscription>): List<NotificationVm> {
        val mapper = NotificationTypeMapper()
        return subscriptions.map {
            val notificationType = mapper.transform(it.notificationType)
            notificationType.enabled = it.status == EsbCnsStatus.ACTIVE
            val amount = getThresholdAmount(subscription = it)
            NotificationVm(
                notificationType = notificationType,
                filterEnabled = it.filterEnabled,
                threshold = amount
            )
        }
    }

    /**
     * Each supported type parses its expression with its own expression format; any other type
     * shows a zero threshold.
     */
    private fun getThresholdAmount(subscription: LocalSubscription) : BigDecimal {
        return when (subscription.notificationType) {
            EsbCnsNotificationType.CASH_TURN_OVER -> NotificationUtils.parseAmount(
                expression = subscription.filterExpression,
                filterExpressionType = NotificationUtils.FilterExpressionType.AccountTurnover
            )

            EsbCnsNotificationType.ACCOUNT_BALANCE -> NotificationUtils.parseAmount(
                expression = subscription.filterExpression,
                filterExpressionType = NotificationUtils.FilterExpressionType.AccountLimit
            )

            EsbCnsNotificationType.ORDER_VALIDITY_EXPIRES_IN_N_DAYS -> NotificationUtils.parseAmount(
                expression = subscription.filterExpression,
                filterExpressionType = NotificationUtils.FilterExpressionType.OrderExpiry
            )

            else -> BigDecimal.ZERO
        }
    }

    /**
     * Case-insensitive replace of the placeholder, e.g. "limit $amount" with 100 gives "limit
     * 100"; order expiry types use "$Days" instead of "$Amount".
     */
    private fun fillThresholdPlaceholder(label:String, amount:BigDecimal, type: NotificationType): String {
        val key = if (type == NotificationType.ORDER_VALIDITY_EXPIRES_IN_N_DAYS) "\$Days" else "\$Amount"
        return label.replace(key, amount.toString(), true)
    }

    /**
     * Default expression for a type, built from its stored template with a zero threshold; types
     * other than CASH_TURN_OVER and ACCOUNT_BALANCE get an empty expression.
     */
    private fun buildThresholdLabel(notificationType: EsbCnsNotificationType): String {
        val mapper = NotificationTypeMapper()
        return when(notificationType) {
            EsbCnsNotificationType.CASH_TURN_OVER -> {
                val label = getNotificationLabel(mapper.transform(notificationType))
                NotificationUtils.createFilterExpression(
                    template = label,
                    threshold = BigDecimal.ZERO
                )
            }

            EsbCnsNotificationType.ACCOUNT_BALANCE -> {
                val label = getNotificationLabel(mapper.transform(notificationType))
                NotificationUtils.createFilterExpression(
                template = label,
                threshold = BigDecimal.ZERO
                )
            }


            else -> ""
        }
    }

    /**
     * Re-sends only ACTIVE subscriptions with their current expressions and the receipt flag
     * flipped; with none active no request is made.
     */
    override fun onPushToggled(enabled: Boolean) {
        val subscriptionsOption = subscriptions.filter {
            it.status == EsbCnsStatus.ACTIVE
        } .map {
            EsbCnsNotificationTypeSubscribeSettings(
                notificationType = it.notificationType,
                disableReceipt = !enabled,
                filterExpression = it.filterExpression
            )
        }
        if (subscriptionsOption.isNotEmpty()) {
            launchCreateSubscription(subscriptionsOption)
        }
    }

    /**
     * Sends this one type with an empty filter expression; the receipt is disabled when
     * filterEnabled is false.
     */
    override fun onNotificationToggled(
        notificationType: NotificationType,
        filterEnabled: Boolean
    ) {
        val pushType = EsbCnsNotificationTypeMapper().transform(notificationType)
        val settings = EsbCnsNotificationTypeSubscribeSettings(
            notificationType = pushType,
            disableReceipt = !filterEnabled,
            filterExpression = ""
        )
        launchCreateSubscription(listOf(settings))
    }

    /**
     * Deletes the server subscription for the chosen type using the id stored on the local entry;
     * a confirmed success marks it inactive, while a failed response or an error redraws with a
     * settings error.
     */
    override fun onNotificationSelected(notificationType: NotificationType?) {
        view?.setActivityIndicator(visible = true)
        val pushType = EsbCnsNotificationTypeMapper().transform(notificationType)
        val subscription = subscriptions.find {
            it.notificationType == pushType
        }
        // With no local entry for the type, no delete request is sent.
        if (subscription != null) {
            pushNotificationFacade.deleteNotificationSubscription(
                DeleteNotificationSubscriptionRequestBm(
                    customerNumber = configuration.appIdentifier,
                    businessLine = configuration.businessLine,
                    notificationType = subscription.notificationType,
                    subscriptionId = subscription.subscriptionId,
                    deviceId = deviceSecret.deviceId
                ),
                callback = RequestCallbackHandler<DeleteNotificationSubscriptionResponseBm, ErrorResponseBm>(
                    resultCallback = { response ->
                        if (response != null && response.success) {
                            disableSubscription(pushType)
                        } else {
                            scheduleViewRefresh()
                        }
                    },
                    errorCallback = {
                        scheduleViewRefresh()
                    }
                )
            )
        }
    }

    /**
     * Keeps the entry in the list but marks it INACTIVE, resets its expression to the
     * zero-threshold default, and persists only this entry.
     */
    private fun disableSubscription(notificationType: EsbCnsNotificationType) {
        val subscription = subscriptions.find {
            it.notificationType == notificationType
        }
        if (subscription != null) {
            subscription.status = EsbCnsStatus.INACTIVE
            subscription.filterExpression = buildThresholdLabel(notificationType = subscription.notificationType)
            subscriptionsManagement.updateSubscription(subscription)
        }
        val viewModels = buildViewModels(subscriptions)
        viewScheduler.scheduleDirect {
            view?.showNotifications(notifications = viewModels, emailEnabled = registered)
            view?.setActivityIndicator(visible = false)
        }
    }

    /**
     * Fetches the device's actual server subscriptions and merges their status, id and expression
     * into the local list; runs only from finishLoadingStep when registered.
     */
    private fun loadNotificationSubscriptions() {
        view?.setActivityIndicator(visible = true)
        disposables.add(
            fetchNotificationSubscriptions(
                customerNumber = configuration.appIdentifier
            )
                .subscribeOn(processingScheduler)
                .map {
                    CCLogger.debugWithClass(
                        null,
                        LOG_TAG,
                        "#getSubscriptionRequest -> mapping ${it.subscriptions}"
                    )
                    // Only the subscription list moves downstream; the rest of the response is
                    // dropped here.
                    it.subscriptions
                }
                .observeOn(viewScheduler)
                .subscribe(
                    { response ->
                        CCLogger.debugWithClass(
                            null,
                            LOG_TAG,
                            "#getSubscriptionRequest -> response $response"
                        )

                        // Taken from the first ACTIVE server subscription; with none active it
                        // defaults to true, so e.g. an all-inactive answer turns the push switch
                        // off.
                        val hasExcludedSensitiveContent = response
                            .find {
                                it.status == EsbCnsStatus.ACTIVE
                            }?.excludeSensitiveContent ?: true
                        view?.setPushEnabled(!hasExcludedSensitiveContent)

                        // Matched by type; server subscriptions with no local entry are ignored
                        // and local entries with no server match keep their state.
                        subscriptions.forEach { localSubscription ->
                            val serverSubscription = response.find {
                                it.notificationType == localSubscription.notificationType
                            }
                            if (serverSubscription != null) {
                                localSubscription.status = serverSubscription.status
                                localSubscription.subscriptionId =
                                    serverSubscription.subscriptionId
                                // Active entries take the server's expression, while inactive ones
                                // fall back to the zero-threshold default so the view shows no
                                // stale value.
                                if (localSubscription.status == EsbCnsStatus.ACTIVE) {
                                    localSubscription.filterExpression =
                                        serverSubscription.filterExpression
                                } else {
                                    localSubscription.filterExpression = buildThresholdLabel(
                                        notificationType = serverSubscription.notificationType
                                    )
                                }
                            }
                        }
                        subscriptionsManagement.saveSubscriptions(subscriptions)
                        view?.showNotifications(
                            notifications = buildViewModels(subscriptions),
                            emailEnabled = registered
                        )
                        view?.setActivityIndicator(visible = false)
                    },
                    {
                        CCLogger.debugWithClass(
                            null,
                            LOG_TAG,
                            "#getSubscriptionRequest -> error"
                        )
                        // On error the list is left as it was and the screen switches to the empty
                        // state.
                        view?.showEmptyState()
                        view?.setActivityIndicator(visible = false)
                    }
                )
        )
    }

    /**
     * Counts down the number of finished remote requests operations.
     * When it reaches zero, all requests are finished
     * and the view state is updated.
     */
    private fun finishLoadingStep() {
        // Locked so the decrement and the follow-up decision happen as one step when both loading
        // steps finish close together.
        synchronized(this) {
            // Starts at 2 after onEmailToggled: the first finished step brings it to 1, the second
            // to 0, which triggers the follow-up once.
            if (pendingRequests.decrementAndGet() == 0) {
                view?.setActivityIndicator(visible = false)
                // loadFailed wins over registered; with neither set, the indicator is only hidden.
                when {
                    loadFailed -> view?.showEmptyState()
                    registered -> loadNotificationSubscriptions()
                }
            }
        }
    }

    /**
     * Wraps the callback-style facade call in Observable.create, so the request is sent only on
     * subscription and the thread is chosen by subscribeOn.
     */
    private fun fetchSubscriptionConfig(
        customerNumber: String
    ): Observable<GetSubscriptionConfigResponseBm> {
        return Observable.create {
            pushNotificationFacade.getSubscriptionConfig(
                GetSubscriptionConfigRequestBm(
                    customerNumber = customerNumber,
                    businessLine = configuration.businessLine,
                    channelType = CnsChannelType.ANDROID,
                ),
                callback = ObservableRequestCallback(it),
            )
        }
    }

    /**
     * Asks for all subscriptions of this device (no subscription id) on the Android channel,
     * wrapped like the other fetch helpers.
     */
    private fun fetchNotificationSubscriptions(
        customerNumber: String
    ): Observable<GetNotificationSubscriptionResponseBm> {
        return Observable.create {
            pushNotificationFacade.getNotificationSubscription(
                GetNotificationSubscriptionRequestBm(
                    customerNumber = customerNumber,
                    businessLine = configuration.businessLine,
                    subscriptionId = null,
                    channelType = CnsChannelType.ANDROID,
                    deviceId = deviceSecret.deviceId
                ),
                callback = ObservableRequestCallback(it),
            )
        }
    }

    /**
     * Limits the binding query to the PUSH_NOTIFICATION purpose in ACTIVE status for this device
     * id and tag.
     */
    private fun fetchDeviceBindings(): Observable<GetDeviceBindingListResponseBm> {

        val purpose = DeviceBindingPurposeBm(
            bindingPurpose = EsbCnsBindingPurpose.PUSH_NOTIFICATION,
            deviceBindingStatus = EsbCnsDeviceBindingStatus.ACTIVE
        )
        return Observable.create {
            authenticationFacade.getDeviceBindingList(
                GetDeviceBindingListRequestBm(
                    customerNumber = configuration.appIdentifier,
                    businessLine = configuration.businessLine,
                    deviceId = deviceSecret.deviceId,
                    deviceTag = deviceSecret.deviceTag,
                    purposes = listOf(purpose)
                ),
                callback = ObservableRequestCallback(it),
            )
        }
    }

    /**
     * Wraps the token fetch in an Observable so launchRegistration can chain it on the processing
     * scheduler.
     */
    private fun fetchFcmToken(): Observable<String> {
        return Observable.create {
            pushNotificationFacade.fetchFcmToken(
                callback = ObservableRequestCallback(it)
            )
        }
    }

    /**
     * Only logs and hands the work to processingScheduler; the caller goes on without waiting.
     */
    private fun clearPushArtifacts() {
        CCLogger.debugWithClass(
            null,
            LOG_TAG,
            "clearing push related artifacts"
        )
        processingScheduler.scheduleDirect { clearArtifactsInBackground() }
    }

    /**
     * Disposes the tracked streams before the view is detached, so their handlers and doFinally
     * steps stop delivering to this screen.
     */
    override fun detachView() {
        disposables.clear()
        super.detachView()
    }

    /**
     * Removes local subscriptions and registrations, then deletes the push instance id.
     */
    private fun clearArtifactsInBackground() {
        clearLocalSubscriptions()
        deviceRegistry.clearRegistrations()
        // The stored token is removed only when instance id deletion reports success.
        pushNotificationFacade.deleteInstanceId(
            RequestCallbackHandler<Boolean, ErrorResponseBm>(
                resultCallback = {
                    preferenceStorage.remove("FCM_TOKEN")
                }
            )
        )

        // These two preference entries are removed right away, without waiting for the instance id
        // deletion.
        preferenceStorage.remove("PREF_PUSH_NOTIFICATION_TRIGGER_DISABLED")
        preferenceStorage.remove("PREF_PUSH_NOTIFICATION_TRIGGER_USER_INTERACTION_COUNT")
    }

    /**
     * Only the persisted copy is emptied; the in-memory subscriptions field keeps its entries.
     */
    private fun clearLocalSubscriptions() {
        // clear the local copy
        subscriptionsManagement.saveSubscriptions(emptyList())
    }

    /**
     * Redraws from the unchanged local list, shows the settings error and hides the indicator, all
     * on viewScheduler.
     */
    private fun scheduleViewRefresh() {
        viewScheduler.scheduleDirect {
            view?.showNotifications(
                notifications = buildViewModels(subscriptions), emailEnabled = registered,
            )
            view?.showSettingsError()
            view?.setActivityIndicator(visible = false)
        }
    }

    /**
     * ACTIVE only if the SUBSCRIPTION_ENABLED entry reads "true" in any case, e.g. "TRUE" is
     * active, while "false", a missing entry or a missing list gives INACTIVE.
     */
    private fun resolveSubscriptionStatus(subscriptionCfg: EsbCnsSubscriptionConfig): EsbCnsStatus {
        val isEnabled = subscriptionCfg.extraConfigValue
            ?.find { it?.configKey == ConfigKey.SUBSCRIPTION_ENABLED }?.configValue
            .equals("true", ignoreCase = true)
        return if (isEnabled) EsbCnsStatus.ACTIVE else EsbCnsStatus.INACTIVE
    }

    /**
     * Same rule as the status check, for the FILTER_ENABLED entry: only a case-insensitive "true"
     * gives true.
     */
    private fun isFilterEnabled(subscriptionCfg: EsbCnsSubscriptionConfig) : Boolean {
        val isEnabled = subscriptionCfg.extraConfigValue
          ?.find { it?.configKey == ConfigKey.FILTER_ENABLED }?.configValue
          .equals("true", ignoreCase = true)

        return isEnabled
    }

    /**
     * Returns the FILTER_EXPRESSION_TEMPLATE value, or null when the list or the entry is missing.
     */
    private fun getFilterExpression(subscriptionCfg: EsbCnsSubscriptionConfig) : String? {
        val template = subscriptionCfg.extraConfigValue
            ?.find { it?.configKey == ConfigKey.FILTER_EXPRESSION_TEMPLATE }?.configValue
        return template ?: null
    }

    /**
     * Reads the template that loadSubscriptionConfigs stored for this type via setFilterTemplate.
     */
    private fun getNotificationLabel(notificationType: NotificationType): String {
        return subscriptionsManagement.getFilterTemplate(
            notificationType = notificationType
        )
    }

    companion object {
        private val LOG_TAG = PushNotificationSettingsPresenter::class.java.simpleName
    }
}
