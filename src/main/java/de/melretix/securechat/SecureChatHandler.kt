package de.melretix.securechat

import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import de.melretix.core.AuthenticationEventProvider
import de.melretix.core.AuthenticationListener
import de.melretix.core.CBLoginCredentials
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.LogoutActionContract
import de.melretix.coreui.utils.AppExecutors
import de.melretix.factory.ServiceFactory
import de.melretix.module.digitalexp.securechat.facade.SecureChatServices
import de.melretix.module.digitalexp.securechat.factory.DigitalExpServicesFactory
import de.melretix.securechat.contract.ChatScreen
import de.melretix.securechat.contract.ChatState
import de.melretix.securechat.contract.SecureChatContainerContract
import de.melretix.securechat.contract.SecureChatTopicContract
import de.melretix.securechat.contract.SecureChatWindowContract
import de.melretix.securechat.presenter.SecureChatContainerPresenter
import de.melretix.securechat.presenter.SecureChatTopicPresenter
import de.melretix.securechat.presenter.SecureChatWindowPresenter
import de.melretix.securechat.ui.SecureChatContainerFragment
import de.melretix.securechat.ui.SecureChatFab
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Keeps the secure chat for the whole app: its state, the presenters its screens share, the modal
 * that shows it (maximized) and the floating button that stands for it (minimized).
 */
object SecureChatHandler : AuthenticationListener {

    private val services: SecureChatServices
        get() = DigitalExpServicesFactory.secureChatFacade

    private var chatState = ChatState(ChatScreen.TOPIC_SELECTION)
    private var fabHandler: SecureChatFab.Handler? = null
    private var fragmentManager: FragmentManager? = null
    private var container: SecureChatContainerFragment? = null
    private var unreadCounter: Disposable? = null
    private var topicPresenter: SecureChatTopicContract.Presenter? = null
    private var windowPresenter: SecureChatWindowContract.Presenter? = null
    private var inBackground = false

    /**
     * Called once at app start: a logout closes the chat.
     */
    fun registerListeners() {
        AuthenticationEventProvider.authManager.addSecuredListener(this)
    }

    override fun onLogIn() {
    }

    /**
     * The logout may be reported off the main thread; the chat's views change on it.
     */
    override fun onLogOut() {
        AppExecutors.uiExecutor.execute { closeChat(null, false) }
    }

    fun setFabHandler(handler: SecureChatFab.Handler) {
        fabHandler = handler
    }

    fun setFragmentManager(manager: FragmentManager) {
        fragmentManager = manager
    }

    fun hasChatCredentials(): Boolean = services.getChatCredentials() != null

    fun isSecureChatActive(): Boolean = hasChatCredentials()

    fun getChatState(): ChatState = chatState

    fun updateChatState(state: ChatState) {
        chatState = state
    }

    fun getTopicPresenter(): SecureChatTopicContract.Presenter =
        topicPresenter ?: SecureChatTopicPresenter(
            AppConfiguration,
            CoreServiceFactory.getDeviceSecret(),
            ServiceFactory.getDeviceRegistry(),
            services,
            CoreServiceFactory.getCmsContentService(),
            Schedulers.io(),
            AppExecutors.backgroundExecutor,
            AppExecutors.uiExecutor
        ).also { topicPresenter = it }

    fun getWindowPresenter(): SecureChatWindowContract.Presenter =
        windowPresenter ?: SecureChatWindowPresenter(
            services,
            Schedulers.io(),
            AndroidSchedulers.mainThread(),
            AppExecutors.backgroundExecutor,
            AppExecutors.uiExecutor
        ).also { windowPresenter = it }

    /**
     * Shows the chat modal (again) and hides the floating button. [onDismissListener] hears when
     * the modal goes away, minimized or closed.
     */
    fun maximize(onDismissListener: DialogInterface.OnDismissListener?, animated: Boolean) {
        val manager = fragmentManager ?: return
        stopUnreadCounter()
        fabHandler?.onFabClicked()
        if (container?.isAdded != true) {
            container = SecureChatContainerFragment.newInstance(animated).also {
                it.onDismissListener = onDismissListener
                it.show(manager, SecureChatContainerFragment::class.java.simpleName)
            }
        }
    }

    /**
     * Closes the chat modal and keeps the chat running behind the floating button, which counts
     * the messages that come in meanwhile.
     */
    fun minimize(animated: Boolean = false) {
        closeContainer(animated)
        if (hasChatCredentials() && unreadCounter == null) {
            unreadCounter = services.startUnreadEventsCounter(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { fabHandler?.onUnreadChanged(it) }
        }
    }

    /**
     * Forgets the chat: its state, its presenters and its stored credentials; the floating button
     * goes away.
     */
    fun clearState() {
        stopUnreadCounter()
        fabHandler?.onFabClicked()
        services.storeChatCredentials(null)
        chatState = ChatState(ChatScreen.TOPIC_SELECTION)
        topicPresenter = null
        windowPresenter = null
    }

    /**
     * The customer's logout with an open chat (the more tab asks which way): the chat closes as
     * [closeChat] does, then the app logs out as it does without a chat (the main screen, which
     * handles the floating button, does it); an ended chat's end goes over the session, so the
     * logout waits for its answer.
     */
    fun logout(view: SecureChatContainerContract.View?, endSession: Boolean) {
        val mainScreen = fabHandler as? LogoutActionContract
        if (endSession) {
            closeChat(object : SecureChatContainerContract.View {
                override fun onChatEnded(accessToken: String?, chatSessionId: String?, success: Boolean) {
                    view?.onChatEnded(accessToken, chatSessionId, success)
                    mainScreen?.logout()
                }
            }, true)
        } else {
            closeChat(view, false)
            mainScreen?.logout()
        }
    }

    /**
     * Closes the chat for a logout. With [endSession] the session ends on the server and its
     * credentials are dropped ([view] hears the result); else only the live connection closes and
     * the chat can go on after the next login.
     */
    private fun closeChat(view: SecureChatContainerContract.View?, endSession: Boolean) {
        val presenter = SecureChatContainerPresenter(
            services,
            AppExecutors.backgroundExecutor,
            AppExecutors.uiExecutor
        )
        closeContainer(false)
        if (endSession) {
            view?.let { presenter.attachView(it) }
            val credentials = services.getChatCredentials()
            presenter.logout(
                chatState.accessToken ?: credentials?.accessToken,
                chatState.chatSessionId ?: credentials?.chatSessionId,
                CBLoginCredentials.deviceId.orEmpty()
            )
            clearState()
        } else {
            stopUnreadCounter()
            fabHandler?.onFabClicked()
            presenter.endChat()
        }
    }

    /**
     * A chat message pushed while the app is in front is shown by the chat itself: true means
     * the push needs no notification.
     */
    fun onNewMessage(): Boolean = !inBackground && hasChatCredentials()

    /**
     * In the background new chat messages arrive as push notifications.
     */
    fun onEnterBackground() {
        inBackground = true
        if (hasChatCredentials()) {
            services.updatePushRuleState(true)
        }
    }

    fun onEnterForeground() {
        inBackground = false
        if (hasChatCredentials()) {
            services.updatePushRuleState(false)
        }
    }

    private fun closeContainer(animated: Boolean) {
        container?.takeIf { it.isAdded }?.let {
            if (!animated) {
                it.dialog?.window?.setWindowAnimations(0)
            }
            it.dismissAllowingStateLoss()
        }
        container = null
    }

    private fun stopUnreadCounter() {
        unreadCounter?.let {
            services.stopUnreadEventsCounter()
            it.dispose()
        }
        unreadCounter = null
    }
}
