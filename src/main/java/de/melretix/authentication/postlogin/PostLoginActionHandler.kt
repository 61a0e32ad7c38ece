/*
 * Runs the post-login actions in a fixed order and reports once every counted action has finished.
 * observeCallbacks stores the completion callback and rebuilds the queue through
 * PostLoginActionFactory. It then polls and executes each action on the calling thread. Actions
 * holding this handler as listener call onComplete, which keeps non-null results and decrements a
 * shared counter; at zero the stored callback gets the collected list.
 */
package de.melretix.authentication.postlogin

import de.melretix.cbauthenticationui.PostLoginAction
import de.melretix.cbauthenticationui.PostLoginCallback
import de.melretix.cbauthenticationui.PostLoginHandler
import de.melretix.cbauthenticationui.PostLoginListener
import de.melretix.core.deviceregistry.DeviceRegistry
import de.melretix.core.logging.CCLogger
import de.melretix.core.persistence.PreferenceStorage

import java.util.HashMap
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.atomic.AtomicInteger

internal class PostLoginActionHandler(
    private val preferenceStorage: PreferenceStorage,
    private val pushDeviceRegistry: DeviceRegistry
) : PostLoginHandler,
    PostLoginListener {

    /**
     * registerAction appends and observeCallbacks polls from the head, so actions run in
     * registration order; one registered while the loop runs is executed in the same pass.
     */
    private val actionQueue: Queue<PostLoginAction> = LinkedList()

    private var onComplete: ((List<PostLoginCallback>) -> Unit)? = null
    private val callbacks : MutableList<PostLoginCallback> = arrayListOf()
    private var properties: HashMap<String, Any?> = hashMapOf()

    /**
     * Counts registered actions whose isCompleted() was true at registration. Example: three such
     * actions give 3, and the third onComplete brings it to 0 and fires the callback.
     */
    private val pendingCount = AtomicInteger()

    override fun observeCallbacks(onComplete: (results: List<PostLoginCallback>) -> Unit) {
        CCLogger.debugWithClass(null, TAG, "executing all actions(fcm)")
        this.onComplete = onComplete

        // Must come before the loop: it fills the queue and clears the counter and results left by
        // any earlier run.
        enqueueActions()
        var it = actionQueue.poll()
        while (it != null) {
            it.execute()
            it = actionQueue.poll()
        }
    }

    // Resets the state and enqueues all post-login actions in execution order.
    private fun enqueueActions() {
        // Reset before registering because registerAction increments it; a leftover value would
        // shift when the final callback fires.
        pendingCount.set(0)
        callbacks.clear()
        registerAction(PostLoginActionFactory.createPushNotificationRegistrationAction(this))
        // Called here so that a token-change action, when queued, runs right after push
        // registration.
        enqueueFcmTokenChangeIfNeeded()
        registerAction(PostLoginActionFactory.createAnalyzesPreferencesAction())
        registerAction(PostLoginActionFactory.createGetDeviceAuthorizationsAction(this))
        PostLoginActionFactory.createWemoTokenFetchAction()?.let { registerAction(it) }
        registerAction(PostLoginActionFactory.createNeoTestingEligibilityAction())
        registerAction(PostLoginActionFactory.createGtcConsentsAction(this))
    }

    private fun enqueueFcmTokenChangeIfNeeded() {
        val fcmToken = preferenceStorage.getString("TEMPORARY_FCM_TOKEN")
        // Both must hold: the device is already registered for push, and a non-blank token is
        // stored under TEMPORARY_FCM_TOKEN.
        if (pushDeviceRegistry.isRegistered() &&
            fcmToken.isNotBlank()
        ) {
            CCLogger.debugWithClass(null, TAG, "adding FcmTokenChangeAction")
            registerAction(PostLoginActionFactory.createFcmTokenChangeAction())
        }
    }

    override fun setParameters(properties: HashMap<String, Any?>) {
        // Keeps the caller's map itself, not a copy, so later changes to it show through
        // getParameters.
        this.properties = properties
    }

    override fun getParameters(): HashMap<String, Any?> {
        return properties
    }

    override fun registerAction(action: PostLoginAction) {
        // Enqueued for registration so that it's executed in order, first in line first executed.
        actionQueue.add(action)
        // onComplete demands the same isCompleted() check, so only actions counted here can
        // decrement the counter.
        if (action.isCompleted()) {
            pendingCount.incrementAndGet()
        }
    }

    /**
     * Synchronized so that concurrent completions don't interleave the list add with the
     * decrement-and-test.
     */
    @Synchronized
    override fun onComplete(action: PostLoginAction, result: PostLoginCallback?) {
        CCLogger.debugWithClass(null, TAG, "An action completed: $action")
        // Throws IllegalArgumentException for an action that was never counted, before the counter
        // is touched.
        require(action.isCompleted()) {
            "PostLoginAction which invoked completionListener should be marked as mandatory!"
        }
        // A null result still counts toward completion but adds nothing to the list.
        result?.let { callbacks.add(result) }
        if (pendingCount.decrementAndGet() == 0) {
            CCLogger.debugWithClass(
                null,
                TAG,
                "All actions complete. Calling onComplete on PostLoginActionHandler parent"
            )
            // Passes the handler's own list, not a copy; the next enqueueActions clears it.
            onComplete?.invoke(callbacks)
        }
    }

    companion object {
        private val TAG = PostLoginActionHandler::class.java.simpleName
    }
}
