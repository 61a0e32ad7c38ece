/*
 * Presenter lifecycle contract for attaching and detaching a view and destroying, plus shared
 * basic error codes.
 */
package de.melretix.coreui

interface CBBasePresenter<V : CBBaseView> {

    fun onDestroy()

    fun attachView(view: V)

    fun detachView()

    enum class BasicErrorCodes{
       SERVICE_ERROR, OPERATION_TIMEOUT, UNHANDLED_EXCEPTION, UNKNOWN, NO_NETWORK, API_ACCESS_ERROR
    }

}
