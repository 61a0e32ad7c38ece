/*
 * Runs a secure chat flow for the view: it fetches the customer topics, starts a chat session for
 * the chosen topic, then opens a real-time event stream. On the first InitializationComplete or
 * JoinEvent it requests a chat summary, whose status decides the screen the view shows. Network
 * calls run through postToIo, and view updates are posted through postToMain. The chatSession
 * field links the steps: selectTopic or onSessionStarted set it, and startRealTimeSession and the
 * stream handler read it. A one-permit semaphore and the isInitial flag keep stream events from
 * sending overlapping summary requests. detachView disposes the stream subscription.
 */
package de.melretix.securechat.presenter

import de.melretix.core.cms.CCCmsContentService
import de.melretix.core.cms.impl.CCCmsContentTypeDescriptor
import de.melretix.core.configuration.Configuration
import de.melretix.core.deviceregistry.DeviceRegistry
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.utilities.DeviceSecret
import de.melretix.core.utilities.RequestCallbackHandler
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.digitalexp.securechat.facade.SecureChatServices
import de.melretix.module.digitalexp.securechat.model.business.InitializationComplete
import de.melretix.module.digitalexp.securechat.model.business.InitializationError
import de.melretix.module.digitalexp.securechat.model.business.JoinEvent
import de.melretix.module.digitalexp.securechat.model.business.SecureChatCredentialsBm
import de.melretix.module.digitalexp.securechat.model.business.request.DeviceInformation
import de.melretix.module.digitalexp.securechat.model.business.request.DeviceRequestSource
import de.melretix.module.digitalexp.securechat.model.business.request.DeviceType
import de.melretix.module.digitalexp.securechat.model.business.request.StartChatSessionRequestBm
import de.melretix.module.digitalexp.securechat.model.business.response.ChatSessionStatus
import de.melretix.module.digitalexp.securechat.model.business.response.ChatSessionSummaryBm
import de.melretix.module.digitalexp.securechat.model.business.response.CustomerTopicBm
import de.melretix.module.digitalexp.securechat.model.business.response.StartChatSessionBm
import de.melretix.securechat.contract.ChatScreen
import de.melretix.securechat.contract.ChatState
import de.melretix.securechat.contract.SecureChatTopicContract
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore

/**
 * The two executors go to AbstractPresenter, which uses them for postToIo and postToMain.
 * processingScheduler is used only for the real-time event stream, both for subscribing and for
 * observing.
 */
class SecureChatTopicPresenter(
    userConfigs: Configuration,
    deviceSecret: DeviceSecret,
    pushDeviceRegistry: DeviceRegistry,
    secureChatFacade: SecureChatServices,
    cmsServices: CCCmsContentService,
    processingScheduler: Scheduler,
    backgroundExecutor: Executor,
    viewExecutor: Executor
) : AbstractPresenter<SecureChatTopicContract.View>(backgroundExecutor, viewExecutor),
    SecureChatTopicContract.Presenter {

    companion object {
        /**
         * Log tag passed to every CCLogger call in this class.
         */
        private val TAG = SecureChatTopicPresenter::class.java.simpleName
    }

    // region Fields
    private val configuration = userConfigs
    private val deviceSecretHolder = deviceSecret
    private val deviceRegistry = pushDeviceRegistry
    private val secureChatServices = secureChatFacade
    private val cmsContentService = cmsServices
    private val processingScheduler = processingScheduler
    /**
     * Set by listenToEventStream and disposed in detachView, so stream events stop reaching the
     * presenter once the view is detached.
     */
    private var subscription: Disposable? = null
    /**
     * Single permit: the stream handler acquires it, and either releases it at once or leaves it
     * to one of requestChatSummary's callbacks to release.
     */
    private var semaphore = Semaphore(1)
    /**
     * Stays true until a summary reports ACTIVE or one of the ENDED statuses. A WAITING_QUEUE
     * summary or a failed request leaves it true, so a later stream event requests the summary
     * again.
     */
    private var isInitial = true

    /**
     * Null until a session is started or handed in. startRealTimeSession does nothing while it is
     * null.
     */
    private var chatSession: StartChatSessionBm? = null

    /**
     * Disposes the subscription before the base detach, so no event handler runs against a view
     * that is being released.
     */
    override fun detachView() {
        subscription?.let {
            it.dispose()
        }
        super.detachView()
    }

    // endregion

    // region Private methods
    // Network Request Methods

    fun loadTopicsList() {
        // The indicator is switched on here, on the caller's thread, and every callback path below
        // switches it off again on the main thread.
        view?.setActivityIndicator(true)
        postToIo {
            secureChatServices.getCustomerTopics(
                configuration.appIdentifier,
                RequestCallbackHandler(
                    { topics ->

                        postToMain {
                            // A null or empty topic list shows the waiting queue instead of the
                            // topics.
                            if (topics != null && !topics.isEmpty()) {
                                view?.showTopics(topics)
                            } else {
                                view?.showWaitingQueueWithoutRetry()
                            }
                            view?.setActivityIndicator(false)
                        }
                    },
                    {
                        postToMain {
                            view?.showWaitingQueueWithoutRetry()
                            view?.setActivityIndicator(false)
                        }
                    }
                )
            )
        }
    }

    /**
     * In the waiting queue without a push registration (no message when an employee takes the
     * chat), the view asks whether to leave the queue.
     */
    private fun askToLeaveQueueIfUnregistered() {
        // Only an unregistered device is asked, because a registered device is reached by push
        // when the chat is taken.
        if (!deviceRegistry.isRegistered()) {
            view?.askToLeaveQueue()
        }
    }

    private fun startRealTimeSession() {
        // The whole body is skipped when no session is stored. The credentials copy the session
        // fields one to one.
        chatSession?.let { chatSession ->
            val credentials = SecureChatCredentialsBm(
                accessToken = chatSession.accessToken,
                chatSessionId = chatSession.chatSessionId,
                roomId = chatSession.roomId,
                homeServer = chatSession.server,
                userId = chatSession.userId,
                deviceId = chatSession.deviceId,
                agent = chatSession.agent
            )
            // The session is initialised before the stream is subscribed, and both happen inside
            // the same non-null branch.
            secureChatServices.initRealTimeCommSession(credentials)
            listenToEventStream()
        }
    }

    private fun listenToEventStream() {
        /* Now, listen on EventStream */
        val observable = secureChatServices
            .getRealTimeEventStream()
            .subscribeOn(processingScheduler)
            .observeOn(processingScheduler)
        // Events are handled on processingScheduler, so a blocked semaphore.acquire stalls that
        // scheduler's thread and not the main thread.
        subscription = observable.subscribe { event ->
            CCLogger.debugWithClass(null, TAG, "event received: $event")
            when {
                // A failed initialisation ends the loading state and falls back to the
                // empty-topics screen. No summary is requested.
                event is InitializationError -> {
                    postToMain {
                        view?.setActivityIndicator(false)
                        view?.showTopicsEmpty()
                    }
                }
                event is InitializationComplete || event is JoinEvent -> {
                    // Holds the single permit until the chat summary request has completed, so a
                    // second InitializationComplete or JoinEvent arriving meanwhile blocks the
                    // processing thread instead of requesting a second summary at the same time.
                    semaphore.acquire()
                    // Request chat summary only the first time for this chat session
                    if (isInitial) {
                        // The `!!` holds because this handler is only subscribed from inside
                        // startRealTimeSession's non-null branch. The permit is not released here:
                        // requestChatSummary's callbacks release it.
                        requestChatSummary(chatSession!!.accessToken, chatSession!!.chatSessionId)
                    } else {
                        // After a summary has settled the screen, later events only pass through
                        // and give the permit back straight away.
                        semaphore.release()
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * The caller must hold the semaphore permit. Each callback path releases it exactly once.
     */
    private fun requestChatSummary(accessToken: String, chatSessionId: String) {
        CCLogger.debugWithClass(null, TAG, "requestChatSummary Start")
        secureChatServices.getChatSummary(
            accessToken,
            chatSessionId,
            configuration.appIdentifier,
            RequestCallbackHandler<ChatSessionSummaryBm, ErrorResponseBm>(
                { chatSessionSummary ->
                    CCLogger.debugWithClass(null, TAG, "requestChatSummary response: $chatSessionSummary")

                    if (chatSessionSummary != null) {
                        // Joins the two parts with a space, so a first name A and a last name B
                        // give "A B". A null employeeInfo or a null part is interpolated as the
                        // text "null".
                        val employeeName =
                            "${chatSessionSummary.employeeInfo?.firstName} ${chatSessionSummary.employeeInfo?.lastName}"
                        // The when covers all four statuses. Both ENDED statuses map to the same
                        // CHAT_ENDED screen.
                        val chatType = when (chatSessionSummary.chatSessionStatus) {
                            ChatSessionStatus.ACTIVE -> ChatScreen.CHAT_ACTIVE
                            ChatSessionStatus.WAITING_QUEUE -> ChatScreen.WAITING_QUEUE
                            ChatSessionStatus.ENDED_BY_CUSTOMER -> ChatScreen.CHAT_ENDED
                            ChatSessionStatus.ENDED_BY_EMPLOYEE -> ChatScreen.CHAT_ENDED
                        }
                        // ACTIVE and both ENDED statuses finish the initial phase and navigate to
                        // the chat. WAITING_QUEUE only updates the state.
                        when (chatSessionSummary.chatSessionStatus) {
                            ChatSessionStatus.ACTIVE,
                            ChatSessionStatus.ENDED_BY_CUSTOMER,
                            ChatSessionStatus.ENDED_BY_EMPLOYEE -> {
                                // Set on the callback thread before the view update is posted, so
                                // the next stream event already takes the release-only branch.
                                isInitial = false
                                val chatState = ChatState(
                                    chatType,
                                    accessToken,
                                    chatSessionId,
                                    employeeName,
                                    chatSessionSummary.startChatTimestamp,
                                    chatSessionSummary.whitelistUrls
                                )
                                // The state is shown before navigating, and the navigation
                                // receives the same employee name, timestamp and whitelist.
                                postToMain {
                                    view?.showState(chatState)
                                    view?.setActivityIndicator(false)
                                    view?.navigateToChatWithTopic(
                                        employeeName,
                                        chatSessionSummary.startChatTimestamp,
                                        chatSessionSummary.whitelistUrls
                                    )
                                }
                            }
                            // isInitial stays true, so the next InitializationComplete or
                            // JoinEvent requests the summary again. This is how leaving the queue
                            // is detected.
                            ChatSessionStatus.WAITING_QUEUE -> {
                                postToMain {
                                    // No employee name is available yet, so the state carries an
                                    // empty string in its place.
                                    view?.showState(
                                        ChatState(
                                            chatType,
                                            accessToken,
                                            chatSessionId,
                                            "",
                                            chatSessionSummary.startChatTimestamp,
                                            chatSessionSummary.whitelistUrls
                                        )
                                    )
                                    view?.setActivityIndicator(false)
                                    view?.showWaitingQueue()
                                }
                            }
                        }
                    }
                    // The permit is returned here, after the summary has been handled and any
                    // view update has been posted; the error callback returns it as well.
                    semaphore.release()
                },
                { errorResponseBm ->
                    CCLogger.debugWithClass(null, TAG, "requestChatSummary error: $errorResponseBm")
                    // Here the permit is released before the view update is posted. isInitial
                    // stays true, so a later event retries the summary.
                    semaphore.release()
                    postToMain {
                        view?.showState(
                            ChatState(ChatScreen.PLEASE_COME_AGAIN_LATER)
                        )
                        view?.setActivityIndicator(false)
                        view?.showTopicsEmpty()
                    }
                }
            )
        )
    }
    // endregion

    // region Contract protocol Methods
    override fun selectTopic(topic: CustomerTopicBm) {
        // The indicator stays on through the session start. On success it is not switched off here
        // but by the summary or initialisation-error handling that follows.
        view?.setActivityIndicator(true)
        postToIo {
            // The registry is checked inside postToIo. Without a registration, appInstanceId is
            // sent as null.
            val pushDeviceToken = if (deviceRegistry.isRegistered()) {
                deviceSecretHolder.getPushToken()
            } else {
                null
            }
            val chatSessionRequestBm = StartChatSessionRequestBm(
                configuration.appIdentifier,
                topic.id,
                DeviceInformation(
                    deviceSecretHolder.deviceId, "ANDROID",
                    deviceSecretHolder.getDeviceName(),
                    deviceType = if (configuration.isProductionEnvironment) DeviceType.TABLET else DeviceType.PHONE,
                    deviceRequestSource = DeviceRequestSource.MOBILE_APP,
                    appInstanceId = pushDeviceToken /*use push token if available*/
                )
            )
            secureChatServices.startChatSession(
                chatSessionRequestBm,
                RequestCallbackHandler(
                    { startChat ->
                        startChat?.let {
                            // A null response skips this block, so no session is stored and no
                            // stream is opened.
                            CCLogger.debugWithClass(
                                null,
                                TAG,
                                "startChatSession response: $startChat"
                            )
                            // The field must be set before startRealTimeSession, which reads it
                            // and does nothing while it is null.
                            this.chatSession = startChat
                            secureChatServices.storeChatCredentials(chatSession)
                            startRealTimeSession()
                        }
                    },
                    { error ->
                        CCLogger.debugWithClass(null, TAG, "startChatSession error: $error")
                        // A failed start ends the loading state and shows the empty-topics screen.
                        // chatSession keeps its previous value.
                        postToMain {
                            view?.setActivityIndicator(false)
                            view?.showTopicsEmpty()
                        }
                    }
                )
            )
        }
    }

    override fun onSessionStarted(startChatSession: StartChatSessionBm?) {
        // A null argument keeps any session already stored, so an earlier session can be resumed.
        startChatSession?.let {
            this.chatSession = it
        }

        // With a session, the waiting queue is shown at once, and a later summary may replace it.
        // With none, the topic list is fetched.
        if (this.chatSession != null) {
            startRealTimeSession()
            view?.showWaitingQueue()
            // Runs after showWaitingQueue, so any leave-queue prompt appears on top of the queue
            // screen.
            askToLeaveQueueIfUnregistered()
        } else {
            loadTopicsList()
        }
    }

    override fun loadTopics() {
        // The content descriptor takes a fixed content key, false, and the production-environment
        // flag.
        val descriptor = CCCmsContentTypeDescriptor(
            "info_site_openinghours",
            false,
            configuration.isProductionEnvironment
        )

        // Only a success callback is given. A null message is passed on as an empty string, and
        // any text is trimmed before it is shown.
        cmsContentService.requestContent(
            descriptor,
            RequestCallbackHandler(
                { message ->
                    postToMain { view?.showTopicError((message ?: "").trim()) }
                }
            )
        )
    }

    // endregion
}
