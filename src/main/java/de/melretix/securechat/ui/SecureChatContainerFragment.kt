/*
 * Shows the maximized secure chat as a modal and swaps the chat's screens inside it as child
 * fragments. The chat's state lives in SecureChatHandler: the modal reads it when first created,
 * writes screen changes back to it and clears it when the survey closes. Its own presenter is
 * attached while the view exists and ends the session on the server, answering through
 * onChatEnded.
 */
package de.melretix.securechat.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import de.melretix.R
import de.melretix.core.CBLoginCredentials
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.AppExecutors
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.databinding.SecurechatContainerFragmentBinding
import de.melretix.module.digitalexp.securechat.factory.DigitalExpServicesFactory
import de.melretix.securechat.SecureChatHandler
import de.melretix.securechat.contract.ChatScreen
import de.melretix.securechat.contract.ChatState
import de.melretix.securechat.contract.SecureChatContainerContract
import de.melretix.securechat.presenter.SecureChatContainerPresenter
import de.melretix.securechat.ui.chatwindow.SecureChatWindowFragment
import de.melretix.securechat.ui.survey.SecureChatSurveyFragment
import de.melretix.securechat.ui.topic.SecureChatTopicFragment

/**
 * Modal of the maximized secure chat. It shows the screen of the chat's state (topics and queue,
 * conversation, survey); its header minimizes the chat or ends it.
 */
class SecureChatContainerFragment : CCModalWindowFragment(), SecureChatContainerContract.View,
    SecureChatContainerContract.NavigationHandler, SecureChatSurveyFragment.OnSurveyCloseListener {

    /**
     * Set by SecureChatHandler right after newInstance; as a plain field it is null in an instance
     * the system recreates.
     */
    var onDismissListener: DialogInterface.OnDismissListener? = null

    private var _binding: SecurechatContainerFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; code that can run after the view is gone,
     * such as onChatEnded, reads _binding instead.
     */
    private val binding
        get() = _binding!!

    private val presenter: SecureChatContainerContract.Presenter = SecureChatContainerPresenter(
        DigitalExpServicesFactory.secureChatFacade,
        AppExecutors.backgroundExecutor,
        AppExecutors.uiExecutor
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Touches outside and back minimize the chat instead of closing it.
        isCancelable = false
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SecurechatContainerFragmentBinding.inflate(inflater, container, false)
        presenter.attachView(this)
        binding.progressBar.hide()
        with(binding.modalHeader) {
            headerTitle.setText(R.string.secure_chat_dialog_title)
            firstIcon.setImageResource(R.drawable.ic_arrow_collapse)
            firstIcon.setOnSafeClickListener { SecureChatHandler.minimize() }
            secondIcon.setImageResource(R.drawable.cb_action_close)
            secondIcon.setOnSafeClickListener { endChat() }
        }
        // On recreation the child fragment manager restores the shown screen itself, so the screen
        // is picked from the shared state only on a fresh creation; restoreState hands that state
        // to the presenter first.
        if (savedInstanceState == null) {
            val state = SecureChatHandler.getChatState()
            presenter.restoreState(state)
            showScreen(state)
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The arguments are set only by newInstance; without them requireArguments throws.
        // Animations are switched off here, once the dialog's window exists.
        if (requireArguments().getBoolean(ARG_ANIMATED, false).not()) {
            dialog?.window?.setWindowAnimations(0)
        }
    }

    /**
     * Back always minimizes and reports itself handled, so back never closes the chat.
     */
    override fun isBackBlocked(): Boolean {
        SecureChatHandler.minimize()
        return true
    }

    /**
     * Fires for minimize and close alike; the listener is not told which.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss(dialog)
    }

    override fun onDestroyView() {
        presenter.detachView()
        _binding = null
        super.onDestroyView()
    }

    /**
     * A running session ends on the server and the survey follows; without one the chat just
     * closes.
     */
    private fun endChat() {
        val state = SecureChatHandler.getChatState()
        val credentials = state.credentials
        // A value in the state wins over the one in its stored credentials: with no state token
        // but credentials holding one, the credentials' token is used. Both must be present to end
        // the session on the server.
        val accessToken = state.accessToken ?: credentials?.accessToken
        val chatSessionId = state.chatSessionId ?: credentials?.chatSessionId
        if (accessToken != null && chatSessionId != null) {
            binding.progressBar.visibility = View.VISIBLE
            presenter.logout(accessToken, chatSessionId, CBLoginCredentials.deviceId.orEmpty())
        } else {
            onSurveyClosed()
        }
    }

    private fun showScreen(state: ChatState) {
        showFragment(when (state.currentScreen) {
            // An active and an ended chat share the window fragment, which gets the screen to tell
            // them apart; a missing employee name becomes empty and missing whitelist URLs an
            // empty list.
            ChatScreen.CHAT_ACTIVE, ChatScreen.CHAT_ENDED -> SecureChatWindowFragment.newInstance(
                state.employeeName.orEmpty(),
                state.startTimestamp,
                state.whitelistUrls ?: arrayListOf(),
                state.currentScreen
            )
            ChatScreen.SURVEY -> SecureChatSurveyFragment.newInstance(
                state.accessToken,
                state.chatSessionId,
                showSurveyFlag = true,
                sowPdfDownload = false
            )
            else -> SecureChatTopicFragment.newInstance(state.currentScreen).apply {
                // Topic selection, the waiting queue and any other screen land here; the topic
                // fragment writes its state changes straight into the shared state.
                setStateListener { SecureChatHandler.updateChatState(it) }
            }
        })
    }

    /**
     * Replaces the shown screen without adding to the back stack; commitAllowingStateLoss lets it
     * run even after the fragment's state was saved.
     */
    private fun showFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .replace(binding.container.id, fragment)
            .commitAllowingStateLoss()
    }

    override fun onChatEnded(accessToken: String?, chatSessionId: String?, success: Boolean) {
        _binding?.progressBar?.hide()
        // The state is stored before the view check, so it holds even when this modal's view no
        // longer exists.
        SecureChatHandler.updateChatState(ChatState(ChatScreen.SURVEY, accessToken, chatSessionId))
        if (_binding != null) {
            // The rating is offered only for a session that ended on the server.
            showFragment(SecureChatSurveyFragment.newInstance(accessToken, chatSessionId, success, false))
        }
    }

    override fun onSurveyClosed() {
        SecureChatHandler.clearState()
        // Clearing first means the chat starts over at topic selection when opened again.
        dismissAllowingStateLoss()
    }

    override fun navigateToTopics() {
        // Changes the shared state object in place and shows no new screen.
        SecureChatHandler.getChatState().currentScreen = ChatScreen.WAITING_QUEUE
    }

    override fun navigateToChat(chatSessionId: String, startTimestamp: Long?, whitelistUrls: ArrayList<String>) {
        // The topic screen reported the chat's state (active or ended) just before.
        val screen = SecureChatHandler.getChatState().currentScreen
        showFragment(SecureChatWindowFragment.newInstance(chatSessionId, startTimestamp, whitelistUrls, screen))
    }

    override fun navigateBack() {
        childFragmentManager.popBackStack()
    }

    companion object {
        private const val ARG_ANIMATED = "ARG_ANIMATED"

        fun newInstance(animated: Boolean): SecureChatContainerFragment =
            SecureChatContainerFragment().apply {
                arguments = Bundle().apply { putBoolean(ARG_ANIMATED, animated) }
            }
    }
}
