/*
 * Runs the secure chat conversation screen, acting as the View half of a presenter contract. The
 * fragment keeps its own list of chat rows in `items` and shares it with `ChatListAdapter`, so
 * every change to the list is followed by a matching adapter notify call. The presenter calls back
 * to add pending, sent, failed and received messages. Each new message row goes in with a status
 * line or time row beneath it. The view must be inflated and `initViews` run before
 * `onViewCreated` attaches the presenter, and `onDestroyView` detaches it after stopping the
 * typing stream.
 */
package de.melretix.securechat.ui.chatwindow

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.melretix.R
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.logging.CCLogger
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.EditTextWatcher
import de.melretix.coreui.utils.getEditTextTrimmed
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.setVisible
import de.melretix.coreui.utils.show
import de.melretix.databinding.SecurechatConversationFragmentBinding
import de.melretix.securechat.SecureChatHandler
import de.melretix.securechat.contract.ChatScreen
import de.melretix.securechat.contract.SecureChatWindowContract
import de.melretix.utils.textChanges
import io.reactivex.disposables.Disposable
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

class SecureChatWindowFragment : CCBaseFragment(), SecureChatWindowContract.View {

    /**
     * Lives on the fragment rather than the view, so rows survive view recreation and are handed
     * to each newly built adapter.
     */
    private val items = ArrayList<ChatListItemVm>()
    private var onRetryCallback: (() -> Unit)? = null
    private lateinit var chatListAdapter: ChatListAdapter
    private var _binding: SecurechatConversationFragmentBinding? = null
    /**
     * Throws if used after `onDestroyView` nulls `_binding` and before `createContentView` sets it
     * again.
     */
    private val binding get() = _binding!!
    private lateinit var presenter: SecureChatWindowContract.Presenter
    private var typingDisposable: Disposable? = null
    /**
     * Localized status text read in `initViews`; rows are matched against it by string equality to
     * find pending and failed messages.
     */
    private lateinit var sendingMessage: String
    private lateinit var failedMessage: String


    private fun initViews() {
        val startingState =
            requireArguments().getSerializable(ARG_STARTING_STATE) as ChatScreen

        if (startingState == ChatScreen.CHAT_ENDED) {
            disableMessageInput()
        }

        val chatWith = getString(
            R.string.pa_mms_dialog_chat_beginninpart2,
            requireArguments().getString(ARG_EMPLOYEE_NAME)
        )

        // A fragment built with a null start time has no stored timestamp, so `getLong` returns 0
        // and the epoch is formatted in the default zone.
        val startTime = CCDateFormatter.formatMillisInDefaultZone(
            requireArguments().getLong(ARG_START_CHAT_TIME_STAMP),
            "HH:mm"
        )

        // Adds the start-time row (index 0) and the "chat with" row (index 1) only on first
        // creation, so a recreated view does not add them twice.
        if (items.isEmpty()) {
            items.add(
                ChatListItemVm(
                    ChatListItemType.TIME,
                    startTime,
                    UUID.randomUUID().toString()
                )
            )
            items.add(ChatListItemVm(ChatListItemType.INFORMATION, chatWith))
        }

        chatListAdapter = ChatListAdapter(
            items,
            requireArguments().getStringArrayList(ARG_WHITE_LIST).orEmpty(),
            requireContext()
        )
        val manager = SilentLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.chatRecyclerView.layoutManager = manager
        binding.chatRecyclerView.adapter = chatListAdapter
        binding.chatRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Shows the gradient once the top fully visible row is past the two header rows; a
                // result of -1 (no row fully visible) hides it.
                if (manager.findFirstCompletelyVisibleItemPosition() > 1) {
                    binding.seccWindowGradient.show()
                } else {
                    binding.seccWindowGradient.hide()
                }
            }
        })

        sendingMessage = getString(R.string.pa_mms_status_pending)
        failedMessage = getString(R.string.pa_mms_status_failed)

        binding.chatInputUserMessage.textInput.addTextChangedListener(object : EditTextWatcher() {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                binding.chatInputUserMessage.sendIcon.setVisible(!text.isNullOrBlank())
            }
        })

        // Emits only after the text has been unchanged for `DEBOUNCE_MS` (300 ms), mapped to
        // whether the field holds any text, and forwards that to the presenter.
        typingDisposable = binding.chatInputUserMessage.textInput.textChanges()
            .debounce(Companion.DEBOUNCE_MS, TimeUnit.MILLISECONDS)
            .map { it.isNotEmpty() }
            .subscribe { isTyping ->
                CCLogger.debugWithClass(
                    null,
                    TAG,
                    "User is typing : $isTyping"
                )
                if (isTyping) {
                    presenter.closeWindow()
                } else {
                    presenter.startWindow()
                }
            }

        binding.chatInputUserMessage.sendIcon.setOnSafeClickListener {
            // The trimmed text is read before the field is cleared; the clearing also fires the
            // text watcher, which hides the send icon.
            val messageText = binding.chatInputUserMessage.textInput.getEditTextTrimmed()
            binding.chatInputUserMessage.textInput.setText("")
            sendMessage(messageText)
        }
    }

    /**
     * Finds the last TIME row whose text is not one of the two status strings.
     */
    private fun removeLastStatusTime() {
        val lastPendingTimeIndex = items.indexOfLast {
            it.chatListItemType == ChatListItemType.TIME &&
                    it.text != failedMessage && it.text != sendingMessage
        }

        // Requiring an index above 0 keeps the chat start-time row at index 0 and also skips the
        // -1 "not found" result.
        if (lastPendingTimeIndex > 0) {
            items.removeAt(lastPendingTimeIndex)
            chatListAdapter.notifyItemRemoved(lastPendingTimeIndex)
        }
    }

    private fun refreshAdapter() {
        chatListAdapter.hideLoading()
    }

    override fun showSentMessage(messageId: String, message: String, time: Date) {
        // If a pending row with this id already exists, its status is cleared in place. Otherwise
        // a new sent row is appended, and either way a time row from the server date follows.
        val existingItemIndex = items.indexOfFirst { it.id == messageId }
        if (existingItemIndex != -1) {
            items[existingItemIndex].status = ""
            chatListAdapter.notifyItemChanged(existingItemIndex)
        } else {
            addItem(ChatListItemVm(ChatListItemType.SENT_ITEM, message, messageId))
        }

        removeLastStatusTime()
        addTimeItemFromDate(time)
    }

    override fun showMessageFailed(id: String) {
        val itemIndex = items.indexOfFirst { it.id == id }
        // Unknown ids are ignored, so a failure for a row no longer in the list changes nothing.
        if (itemIndex != Companion.ITEM_NOT_FOUND) {
            val item = items[itemIndex]
            item.status = failedMessage
            chatListAdapter.notifyItemChanged(itemIndex)
        }
    }

    override fun showReceivedMessage(text: String, time: Date) {
        addReceivedItem(text)
    }

    override fun showConnectionLost() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.pa_mms_system_info)
            .setMessage(R.string.pa_mms_redirecting)
            .setPositiveButton(R.string.pa_common_ok, null)
            .show()
    }

    /**
     * The typing indicator is drawn by the adapter's loading state, and the list scrolls to the
     * end so it stays visible.
     */
    override fun showTypingIndicator() = refreshAndScrollToEnd()
    override fun disableMessageInput() {
        binding.chatInputUserMessage.textInput.isEnabled = false
        binding.chatInputUserMessage.sendIcon.isEnabled = false
    }

    /**
     * Failed rows are marked before the retry callback runs, so the callback sees the updated
     * statuses.
     */
    override fun markPendingMessagesFailed() {
        markPendingAsFailed()
        onRetryCallback?.invoke()
    }

    override fun showPendingMessage(messageId: String, text: String) = addSentItem(messageId, text)
    override fun hideTypingIndicator() = refreshAdapter()

    /** Sets a callback invoked after pending messages have been marked as failed */
    fun setOnRetryCallback(retryCallback: (() -> Unit)?) {
        onRetryCallback = retryCallback
    }

    /**
     * Appends at the end, notifies only the inserted position and scrolls so the newest row is
     * visible.
     */
    private fun addItem(item: ChatListItemVm) {
        items.add(item)
        chatListAdapter.notifyItemInserted(items.size - 1)
        binding.chatRecyclerView.scrollToPosition(items.size - 1)
    }

    private fun addSentItem(id: String, text: String) {
        removeLastStatusTime()
        // The new row carries the pending status text, which `markPendingAsFailed` and
        // `showMessageFailed` later replace.
        addItem(ChatListItemVm(ChatListItemType.SENT_ITEM, text, id, sendingMessage))
    }

    private fun addReceivedItem(text: String) {
        removeLastStatusTime()
        addItem(ChatListItemVm(ChatListItemType.RECEIVED_ITEM, text))
        addTimeItem()
    }

    /**
     * An empty `time` means "now", formatted as HH:mm; each time row gets a random id so it never
     * matches a message id lookup.
     */
    private fun addTimeItem(time: String = "") {
        if (time.isEmpty()) {
            addItem(ChatListItemVm(ChatListItemType.TIME, currentTimeText(), UUID.randomUUID().toString()))
        } else {
            addItem(ChatListItemVm(ChatListItemType.TIME, time, UUID.randomUUID().toString()))
        }
    }

    private fun addTimeItemFromDate(date: Date) {
        val time = CCDateFormatter.formatMillisInDefaultZone(date.time, "HH:mm")
        addTimeItem(time)
    }

    private fun refreshAndScrollToEnd() {
        chatListAdapter.showLoading()
        binding.chatRecyclerView.scrollToPosition(chatListAdapter.itemCount - 1)
    }

    private fun currentTimeText() = CCDateFormatter
        .formatMillisInDefaultZone(System.currentTimeMillis(), "HH:mm")

    /**
     * Every row still showing the pending text is switched to the failed text and redrawn
     * individually.
     */
    private fun markPendingAsFailed() {
        items.forEachIndexed { index, item ->
            if (item.status == sendingMessage) {
                item.status = failedMessage
                chatListAdapter.notifyItemChanged(index)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposed before the binding is dropped and the presenter detached, so late debounced
        // emissions do not reach the presenter.
        typingDisposable?.dispose()
        _binding = null
        presenter.detachView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SecurechatConversationFragmentBinding.inflate(inflater, container, false)
        // The presenter must exist before `initViews`, whose typing subscription calls it.
        presenter = SecureChatHandler.getWindowPresenter()
        initViews()
        return binding.root
    }

    private fun sendMessage(messageText: String) {
        // Drops the previous time row, then tells the presenter the message was sent; the
        // presenter is expected to call `showPendingMessage` and later `showSentMessage` or a
        // failure method.
        removeLastStatusTime()
        presenter.startWindow()
        presenter.onMessageSent(messageText)
    }

    companion object {
        private const val DEBOUNCE_MS = 300L
        private const val ITEM_NOT_FOUND = -1
        private val TAG = SecureChatWindowFragment::class.java.simpleName
        private const val ARG_EMPLOYEE_NAME = "ARG_EMPLOYEE_NAME"
        private const val ARG_WHITE_LIST = "ARG_WHITE_LIST"
        private const val ARG_START_CHAT_TIME_STAMP = "ARG_START_CHAT_TIME_STAMP"
        private const val ARG_STARTING_STATE = "argStartingState"

        fun newInstance(
            employeeName: String,
            startTimeStamp: Long?,
            whiteList: ArrayList<String>,
            screen: ChatScreen
        ): SecureChatWindowFragment {
            val args = Bundle().apply {
                putString(ARG_EMPLOYEE_NAME, employeeName)
                putStringArrayList(ARG_WHITE_LIST, whiteList)
                // The timestamp is only stored when present; when it is absent, `initViews` reads
                // 0.
                startTimeStamp?.let { putLong(ARG_START_CHAT_TIME_STAMP, startTimeStamp) }
                putSerializable(ARG_STARTING_STATE, screen)
            }
            return SecureChatWindowFragment().apply {
                arguments = args
            }
        }
    }

    /* Catches and logs IndexOutOfBoundsExceptions thrown by the RecyclerView
    while laying out its children.
     */
    private class SilentLinearLayoutManager(
        context: Context?, orientation: Int, reverseLayout: Boolean
    ) : LinearLayoutManager(context, orientation, reverseLayout) {
        /**
         * When the exception is caught, the rest of that layout pass is skipped and rows are laid
         * out again on the next pass.
         */
        override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
            try {
                super.onLayoutChildren(recycler, state)
            } catch (e: IndexOutOfBoundsException) {
                CCLogger.warnWithThrowable(TAG, "Known IndexOutOfBoundsException in RecyclerView happened", e)
            }
        }
    }



}
