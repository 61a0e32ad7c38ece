/*
 * Shows the chat topic list, the waiting-queue screen and a no-employee fallback with a hotline
 * number, driven by a presenter obtained from SecureChatHandler. The presenter is fetched in
 * onViewCreated, attached in onStart and detached in onStop. onStart starts the session with the
 * stored credentials only when the network is up, and onPendingConnectionRestored repeats that
 * call once the connection returns. Topic taps go to presenter.selectTopic. The presenter answers
 * through the View methods, which either swap constraint sets with a short transition or hand
 * navigation to the parent NavigationHandler. The event bus subscription spans onResume to
 * onPause.
 */
package de.melretix.securechat.ui.topic

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.google.android.flexbox.FlexboxLayoutManager
import de.melretix.CBBaseMainActivity
import de.melretix.R
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.permissions.TelephonePermissionHelper
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.setVisible
import de.melretix.coreui.utils.show
import de.melretix.databinding.SecurechatTopicSelectionFragmentBinding
import de.melretix.module.contact.model.CBContactModuleConst
import de.melretix.module.digitalexp.securechat.model.business.response.CustomerTopicBm
import de.melretix.securechat.SecureChatHandler
import de.melretix.securechat.contract.ChatScreen
import de.melretix.securechat.contract.ChatState
import de.melretix.securechat.contract.SecureChatContainerContract
import de.melretix.securechat.contract.SecureChatTopicContract

/**
 * Fragment to display the chat topic selection and waiting queue view.
 */
class SecureChatTopicFragment : CCBaseFragment(), SecureChatTopicContract.View,
    SecureChatTopicsAdapter.TopicSelectionListener {

    private var binding: SecurechatTopicSelectionFragmentBinding? = null
    /**
     * Non-null accessor for binding. It throws a NullPointerException before inflation in
     * createContentView or after onDestroy nulls binding.
     */
    private val getBinding get() = binding!!

    private lateinit var presenter: SecureChatTopicContract.Presenter
    /**
     * Optional callback set by the host through setStateListener. showState forwards each
     * ChatState to it and does nothing while it is null.
     */
    private var stateListener: ((ChatState) -> Unit)? = null

    /**
     * Created in onViewCreated. The call button listener reads it only when clicked, which happens
     * after that point.
     */
    private lateinit var permissionHandler: TelephonePermissionHelper

    companion object {
        fun newInstance(screen: ChatScreen): SecureChatTopicFragment {
            return SecureChatTopicFragment().apply {
                arguments = Bundle().apply {
                    // The ChatScreen is stored as a Serializable under ARG_STARTING_STATE.
                    putSerializable(ARG_STARTING_STATE, screen)
                }
            }
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            SecurechatTopicSelectionFragmentBinding.inflate(inflater, container, false)
        setupViews()
        return getBinding.root
    }

    private fun setupViews() {
        val layoutManager = FlexboxLayoutManager(context).apply {
            flexDirection = 0
            justifyContent = 0
        }
        getBinding.mainContent.seccTopicRecyclerView.layoutManager = layoutManager

        // Dials COUNTRY_CODE followed by the number resource with its first character removed. For
        // example, a resource "0301234" becomes COUNTRY_CODE + "301234".
        getBinding.noEmployee.seccNoEmployeeTelefonNumber.setOnSafeClickListener {
            permissionHandler.callPhoneNumber(
                CBContactModuleConst.COUNTRY_CODE + getString(R.string.number_cca_skip_zero).substring(1)
            )
        }
        getBinding.noEmployee.hotlineTimes.text =
            CBConfigHelper.getInstance().hotlineServiceTimes
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        permissionHandler = TelephonePermissionHelper(this)
        // The presenter is taken from SecureChatHandler rather than constructed here.
        presenter = SecureChatHandler.getTopicPresenter()
    }

    override fun onResume() {
        super.onResume()

        // Subscribed only while resumed, since onPause unregisters.
        eventBus.registerSubscriber(this)
    }

    override fun onStart() {
        super.onStart()

        presenter.attachView(this)

        // Without a network the session is not started here. onPendingConnectionRestored makes the
        // same call once the connection is back.
        if (isNetworkConnected) {
            presenter.onSessionStarted(SecureChatHandler.getChatState().credentials)
        }
    }

    override fun onDestroy() {
        binding = null

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        eventBus.unregisterSubscriber(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    override fun onPendingConnectionRestored() {
        super.onPendingConnectionRestored()

        presenter.onSessionStarted(SecureChatHandler.getChatState().credentials)
    }

    override fun showTopicError(content: String) {
        //Display additional error.
        getBinding.noEmployee.infoText.setHtmlWithoutWhitespaces(content)
    }

    override fun showTopics(topics: List<CustomerTopicBm>) {
        // A new adapter is set on every call, replacing any earlier topic list, with this fragment
        // registered as the selection listener.
        getBinding.mainContent.seccTopicRecyclerView.adapter = SecureChatTopicsAdapter(topics).apply {
            setTopicSelectionListener(this@SecureChatTopicFragment)
        }
        getBinding.mainContent.seccTopicRecyclerView.show()
        // Once topics have arrived, the base fragment's retry flag is cleared.
        needsNetworkRetry = false
    }

    override fun navigateToChatWithTopic(employeeName: String, topicId: Long?, whiteList: ArrayList<String>) {
        // Because of the as? cast, a parent that is not a NavigationHandler makes this a no-op.
        val containerContract = parentFragment as? SecureChatContainerContract.NavigationHandler
        containerContract?.navigateToChat(employeeName, topicId, whiteList)
    }

    override fun onTopicSelected(topic: CustomerTopicBm) {
        presenter.selectTopic(topic)
    }

    override fun askToLeaveQueue() {
        // Ask for confirmation after a short delay.
        Handler(Looper.getMainLooper()).postDelayed({
            // After the 400 ms delay the fragment may no longer be added. isAdded is checked first
            // because requireContext would throw on a detached fragment.
            if (!isAdded) return@postDelayed
            // One listener serves both buttons, but only the positive button ends the session.
            // Cancel just dismisses the dialog.
            val listener = DialogInterface.OnClickListener { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    endSession()
                }
            }
            AlertDialog.Builder(requireContext()).setMessage(R.string.securechat_confirm_leave_queue)
                .setPositiveButton(R.string.securechat_confirm_leave_queue_btn_ok, listener)
                .setNegativeButton(R.string.common_cancel, listener).show()
        }, 400L)
    }

    override fun setActivityIndicator(isVisible: Boolean) {
        getBinding.seccTopicProgressBar.setVisible(isVisible)
        getBinding.mainContent.seccTopicBlockingView.setVisible(isVisible)
    }

    override fun showWaitingQueue() {
        // Clones the root's current constraints and changes only the visibility of the three
        // sections. The change is then animated over 200 ms.
        val constraintSet = ConstraintSet().apply {
            clone(getBinding.root)
            this.setVisibility(R.id.layoutSelectSubject, View.GONE)
            this.setVisibility(R.id.constraintNoEmployee, View.GONE)
            this.setVisibility(R.id.layoutInQueue, View.VISIBLE)
        }

        val transition = AutoTransition().apply { duration = 200L }
        TransitionManager.beginDelayedTransition(getBinding.root, transition)
        constraintSet.applyTo(getBinding.root)

        // While queued, topics are reloaded and the parent is told to navigate to topics.
        presenter.loadTopics()
        val containerContract = parentFragment as? SecureChatContainerContract.NavigationHandler
        containerContract?.navigateToTopics()
    }

    override fun showTopicsEmpty() {
        val constraintSet = ConstraintSet().apply {
            clone(getBinding.root)
            this.setVisibility(R.id.layoutSelectSubject, View.GONE)
            // When no topics are available, the subject section is hidden, the no-employee section
            // is shown, and the parent navigates back.
            this.setVisibility(R.id.constraintNoEmployee, View.VISIBLE)
        }

        val transition = AutoTransition().apply { duration = 200L }
        TransitionManager.beginDelayedTransition(getBinding.root, transition)
        constraintSet.applyTo(getBinding.root)

        val containerContract = parentFragment as? SecureChatContainerContract.NavigationHandler
        containerContract?.navigateBack()
    }

    /**
     * This always switches to the waiting queue and clears the retry flag.
     */
    override fun showWaitingQueueWithoutRetry() {
        showWaitingQueue()
        needsNetworkRetry = false
    }

    override fun showState(chatSessionStatus: ChatState) {
        stateListener?.invoke(chatSessionStatus)
    }

    /**
     * Leaves the chat: notifies the main activity, minimizes the chat and clears its state.
     */
    private fun endSession() {
        (activity as? CBBaseMainActivity)?.openSettings()

        val chat = SecureChatHandler
        chat.minimize()
        chat.clearState()
    }

    /**
     * Passing null removes the listener, after which state updates are dropped.
     */
    fun setStateListener(listener: ((ChatState) -> Unit)?) {
        stateListener = listener
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards every permission result to the telephone helper after the base class has
        // handled it.
        permissionHandler.onRequestPermissionsResult(
            requestCode = requestCode,
            permissions = permissions,
            grantResults = grantResults
        )
    }
}

/**
 * Argument key under which newInstance stores the starting ChatScreen.
 */
private const val ARG_STARTING_STATE: String = "argStartingState"
