/*
 * Hands a single call that stops the REST session timer to the given executor; no listener is
 * notified, and isCompleted always returns false.
 */
package de.melretix.authentication.postlogin.actions

import de.melretix.cbauthenticationui.PostLoginAction
import de.melretix.core.session.RestSessionManager
import java.util.concurrent.Executor

class WemoTokenFetchAction(
    private val sessionManager: RestSessionManager,
    private val executor: Executor,
) : PostLoginAction {

    override fun execute() {
        executor.execute { refreshSession() }
    }

    override fun isCompleted(): Boolean =
        false

    private fun refreshSession() {
        sessionManager.stopSessionTimer()
    }
}
