package de.melretix.core.utilities

/**
 * Simple helper to divide request callbacks into success and error callbacks
 */
class RequestCallbackHandler<in TypeOfResult, in TypeOfError>(
    private val resultCallback: ((TypeOfResult?) -> Unit)? = null,
    private val errorCallback: ((TypeOfError?) -> Unit)? = null
) : RequestCallback<TypeOfResult, TypeOfError> {
    /**
     * A callback left null silently drops that outcome, and no error is raised.
     */
    override fun onResult(result: TypeOfResult?) { resultCallback?.invoke(result) }
    override fun onError(error: TypeOfError?) { errorCallback?.invoke(error) }
}
