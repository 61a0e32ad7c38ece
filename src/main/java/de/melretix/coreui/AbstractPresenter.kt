/*
 * Base presenter that is also a coroutine scope. Its coroutines run on the IO dispatcher under one
 * shared job. It holds the view between attachView and detachView, and it can hand blocks to
 * optional executors. Call onDestroy to cancel the job and end every coroutine launched from the
 * presenter.
 */
package de.melretix.coreui

import de.melretix.core.network.model.ServiceErrors
import de.melretix.coreui.utils.CoreUiUtility
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

abstract class AbstractPresenter<AView : CBBaseView>(
    private val ioExecutor: Executor? = null,
    private val callbackExecutor: Executor? = null,
    protected val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    protected val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : CBBasePresenter<AView>, CoroutineScope {

    /**
     * Null after detachView, so callers must check it.
     */
    protected var view: AView? = null
    private val job: CompletableJob = Job()
    /**
     * Adding job to ioDispatcher makes launch default to IO and puts every child under one job, so
     * cancelling that job stops them all.
     */
    override val coroutineContext: CoroutineContext
        get() = ioDispatcher + job

    protected fun postToIo(unit: () -> Unit) {
        // If no ioExecutor was given, the block is not run at all; it is neither queued nor run
        // inline.
        ioExecutor?.execute { unit.invoke() }
    }

    override fun onDestroy() {
        // Cancels job; coroutines launched from this scope afterwards are cancelled immediately.
        this.cancel()
        mainDispatcher.cancel()
    }

    protected fun postToMain(unit: () -> Unit) {
        // The block runs only if a callbackExecutor was supplied; otherwise it is dropped.
        callbackExecutor?.execute { unit.invoke() }
    }

    protected fun toBasicErrorCode(errors: ServiceErrors?): CBBasePresenter.BasicErrorCodes {
        return CoreUiUtility.mapToBasicErrorCode(errors)
    }

    override fun attachView(view: AView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

}
