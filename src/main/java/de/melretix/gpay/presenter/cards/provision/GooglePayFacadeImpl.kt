/*
 * Wraps a TapAndPayClient bound to one FragmentActivity and exposes it through the GooglePayFacade
 * interface. initialize must run first: it creates the client only when Google Play services
 * reports SUCCESS, and otherwise it may show a resolution dialog, leaving the facade not ready.
 * The activity-driven calls (add card, create wallet, set default token) throw when not ready. The
 * query calls (wallet ID, token status, hardware ID) instead report API_ACCESS_ERROR through their
 * callback, and they deliver results asynchronously from task completion listeners. Failed tasks
 * become ErrorResponseBm values whose errorMessage is looked up in the errorMessages map. The
 * facade is also a TapAndPay.DataChangedListener that forwards change events to a single stored
 * lambda.
 */
package de.melretix.gpay.presenter.cards.provision

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tapandpay.TapAndPay
import com.google.android.gms.tapandpay.TapAndPayClient
import com.google.android.gms.tapandpay.TapAndPayStatusCodes
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest
import com.google.android.gms.tapandpay.issuer.TokenStatus
import com.google.android.gms.tapandpay.issuer.UserAddress
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.RequestCallback
import de.melretix.coreui.utils.AppExecutors
import de.melretix.module.cards.mapper.request.TokenizeCardRequestBm
import de.melretix.module.cards.model.business.response.WalletData
import de.melretix.module.cards.service.GooglePayFacade

class GooglePayFacadeImpl(private val activity: FragmentActivity) : GooglePayFacade,
    TapAndPay.DataChangedListener {

    companion object {
        /**
         * The failure reasons that end in "STATUS CODE: " have the numeric status code appended
         * directly, e.g. "...STATUS CODE: 15002".
         */
        private const val REASON_GOOGLE_API_NOT_AVAILABLE = "Google API not ready"
        private const val REASON_NO_ACTIVE_WALLET = "Failed to retrieve active wallet! STATUS CODE: "
        private const val REASON_STABLE_HARDWARE_ID_FAILURE =
            "Failed to retrieve stable hardware Id! STATUS CODE: "
        private const val REASON_TOKEN_STATUS_FAILURE = "Failed to retrieve token status "

        /**
         * Each activity-driven flow passes its own request code together with the activity.
         */
        private const val CREATE_WALLET_REQUEST_CODE = 4999
        private const val ADD_CARD_REQUEST_CODE = 5999
        private const val SET_DEFAULT_TOKEN_REQUEST_CODE = 6999
        private const val UPDATE_PLAY_SERVICES_REQUEST_CODE = 9635
    }

    /**
     * This stays null until initialize succeeds, and isReady is derived solely from it.
     */
    private var tapAndPayClient: TapAndPayClient? = null
    /**
     * There is at most one listener at a time; registering again replaces it.
     */
    private var dataChangedCallback: (() -> Unit)? = null

    /**
     * Maps status and token-state codes to their constant names. A code not in the map, or a null
     * code, yields a null errorMessage.
     */
    private val errorMessages: HashMap<Int, String> = hashMapOf()

    init {
        populateErrorMessages()
    }

    override fun initialize() {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val availabilityStatus = googleApiAvailability.isGooglePlayServicesAvailable(activity)
        if (availabilityStatus == ConnectionResult.SUCCESS) {
            // On any status other than SUCCESS the client stays null. An error that is not
            // user-resolvable does nothing further, so callers see only isReady() == false.
            tapAndPayClient = TapAndPayClient.u(activity)
        } else if (googleApiAvailability.isUserResolvableError(availabilityStatus)) {
            // The dialog is posted to AppExecutors.uiExecutor, so it is shown there whatever
            // thread called initialize.
            AppExecutors.uiExecutor.execute {
                showPlayServicesErrorDialog(googleApiAvailability, this, availabilityStatus)
            }
        }
    }

    override fun isReady(): Boolean {
        return tapAndPayClient != null
    }

    override fun addCardToWallet(requestBm: TokenizeCardRequestBm) {
        // This throws IllegalStateException when initialize has not produced a client, so the safe
        // call below only skips if the client is cleared concurrently.
        ensureReady()
        val request = buildTokenizeRequest(requestBm)
        tapAndPayClient?.pushTokenize(
            activity,
            request,
            ADD_CARD_REQUEST_CODE
        )
    }

    override fun createWallet() {
        ensureReady()
        tapAndPayClient?.s(
            activity,
            CREATE_WALLET_REQUEST_CODE
        )
    }

    /**
     * The address is built from bm.userAddress fields plus two empty strings. The request is then
     * built from bm.opc, the display name, the last digits and that address.
     */
    private fun buildTokenizeRequest(bm: TokenizeCardRequestBm): PushTokenizeRequest {
        val userAddress = bm.userAddress.let {
            UserAddress.O1()
                .b(it.addressLine)
                .c("")
                .e(it.country)
                .f(it.city)
                .d("")
                .g(it.displayName)
                .h(it.phoneNumber)
                .i(it.postalCode)
                .a()
        }

        return PushTokenizeRequest.Builder()
            .e(bm.opc)
            .d(4)
            .f(4)
            .b(bm.displayName)
            .c(bm.lastDigits)
            .g(userAddress)
            .build()
    }

    override fun getActiveWalletId(callback: RequestCallback<String?, ErrorResponseBm>) {
        fetchActiveWalletId(callback)
    }

    /**
     * Reports the ID of the active wallet. A device without an active wallet
     * (TAP_AND_PAY_NO_ACTIVE_WALLET) yields an empty ID instead of an error.
     */
    private fun fetchActiveWalletId(callback: RequestCallback<String, ErrorResponseBm>) {
        // Unlike the activity-driven calls, a missing client is reported through the callback, so
        // asynchronous callers always get exactly one answer.
        if (!isReady()) {
            callback.onError(
                ErrorResponseBm(
                    errorType = ServiceErrors.API_ACCESS_ERROR,
                    errorMessage = "${this::fetchActiveWalletId.name}$ $REASON_GOOGLE_API_NOT_AVAILABLE"
                )
            )
            return
        }

        tapAndPayClient?.t()?.let { task ->
            task.addOnCompleteListener { resultTask ->
                if (resultTask.isSuccessful()) {
                    // A successful task's result is passed through as-is, so a null result reaches
                    // the caller as a null ID.
                    val walletId = resultTask.getResult() as String?
                    callback.onResult(walletId)
                } else {
                    val apiException = resultTask.getException() as ApiException?
                    val statusCode = apiException?.statusCode
                    // No active wallet is reported as the result "" rather than as an error. For
                    // any other failure, a null status code produces errorCode "null" and a null
                    // errorMessage.
                    if (statusCode == TapAndPayStatusCodes.TAP_AND_PAY_NO_ACTIVE_WALLET) {
                        callback.onResult("")
                    } else {
                        callback.onError(
                            ErrorResponseBm(
                                errorType = ServiceErrors.API_ACCESS_ERROR,
                                errorCode = statusCode.toString(),
                                errorMessage = errorMessages[statusCode],
                                errorDescription = "$REASON_NO_ACTIVE_WALLET$statusCode"
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * This throws when not ready, like addCardToWallet.
     */
    override fun setDefaultToken(tokenReferenceId: String) {
        ensureReady()
        tapAndPayClient?.A(
            activity,
            tokenReferenceId,
            4,
            SET_DEFAULT_TOKEN_REQUEST_CODE
        )
    }

    override fun getTokenStatus(
        tokenReferenceId: String,
        callback: RequestCallback<WalletData?, ErrorResponseBm>
    ) {
        fetchTokenStatus(tokenReferenceId, callback)
    }

    /**
     * Fans out one status lookup per reference ID and reports a single aggregated list once every
     * lookup has answered.
     */
    override fun getTokenStatus(
        tokenReferenceIds: List<String>,
        callback: RequestCallback<List<WalletData?>, ErrorResponseBm>
    ) {
        if (!isReady()) {
            callback.onError(
                ErrorResponseBm(
                    errorType = ServiceErrors.API_ACCESS_ERROR,
                    errorMessage = "${this::fetchTokenStatus.name}$ $REASON_GOOGLE_API_NOT_AVAILABLE"
                )
            )
            return
        }

        // This shared countdown starts at the number of IDs, and each lookup decrements it exactly
        // once, whether it succeeds or fails. For example, with 3 IDs where one is active, one is
        // not found and one fails, the final list holds only the active one. List order follows
        // completion order, not input order.
        var counter = tokenReferenceIds.size
        val dataList = mutableListOf<WalletData>()

        val statusCallback: RequestCallback<WalletData?, ErrorResponseBm> =
            object : RequestCallback<WalletData?, ErrorResponseBm> {
                // A failed lookup is dropped silently; it only counts toward completion, so the
                // caller never receives an error from this overload once it is past the readiness
                // check.
                override fun onError(error: ErrorResponseBm?) {
                    if (--counter == 0) {
                        callback.onResult(dataList)
                    }
                }

                override fun onResult(data: WalletData?) {
                    counter--
                    data?.let {
                        // Tokens that are not found are reported as results by fetchTokenStatus,
                        // and they are filtered out here.
                        if (it.tokenStatus != de.melretix.module.cards.model.business.TokenStatus.TOKEN_NOT_FOUND) {
                            dataList.add(it)
                        }
                    }
                    if (counter == 0) {
                        callback.onResult(dataList)
                    }
                }
            }

        // An empty input list is answered immediately, because with no lookups the countdown would
        // never reach zero.
        if (counter > 0) {
            for (referenceId in tokenReferenceIds) {
                getTokenStatus(referenceId, statusCallback)
            }
        } else {
            callback.onResult(emptyList())
        }
    }

    override fun getStableHardwareId(callback: RequestCallback<String?, ErrorResponseBm>) {
        if (!isReady()) {
            callback.onError(
                ErrorResponseBm(
                    errorType = ServiceErrors.API_ACCESS_ERROR,
                    errorMessage = "${this::getStableHardwareId.name}$ $REASON_GOOGLE_API_NOT_AVAILABLE"
                )
            )
            return
        }

        tapAndPayClient?.v()?.let { task ->
            task.addOnCompleteListener { resultTask ->
                if (resultTask.isSuccessful()) {
                    val stableHardwareId = resultTask.getResult() as String?
                    if (!stableHardwareId.isNullOrBlank()) {
                        callback.onResult(stableHardwareId)
                        return@addOnCompleteListener
                    }
                }

                val apiException = resultTask.getException() as ApiException?
                val statusCode = apiException?.statusCode
                callback.onError(
                    ErrorResponseBm(
                        errorType = ServiceErrors.API_ACCESS_ERROR,
                        errorCode = statusCode.toString(),
                        errorMessage = errorMessages[statusCode],
                        errorDescription = "$REASON_STABLE_HARDWARE_ID_FAILURE$statusCode"
                    )
                )
            }
        }
    }

    override fun registerDataChangedListener(onDataChanged: () -> Unit) {
        // Unregistering first replaces any previous callback and passes this listener to z before
        // it is passed to y again.
        unregisterDataChangedListener()
        dataChangedCallback = onDataChanged
        tapAndPayClient?.y(this)
    }

    override fun unregisterDataChangedListener() {
        tapAndPayClient?.z(this)
        dataChangedCallback = null
    }

    /**
     * The stored callback is null after unregistering, so late events are ignored.
     */
    override fun onDataChanged() {
        dataChangedCallback?.invoke()
    }

    // region MODEL CREATION
    private fun createWalletData(
        tokenReferenceId: String,
        tokenStatus: Int
    ): WalletData {
        // walletId is always empty here. TAP_AND_PAY_TOKEN_NOT_FOUND is matched alongside the
        // token states so that fetchTokenStatus can map its not-found failure through the same
        // path. Any other value, including the -1 used for a null result, maps to
        // UNKNOWN_OR_UNAVAILABLE.
        return WalletData(
            walletId = "",
            tokenReferenceId = tokenReferenceId,
            tokenStatus = when (tokenStatus) {
                TapAndPay.TOKEN_STATE_PENDING -> de.melretix.module.cards.model.business.TokenStatus.PENDING
                TapAndPay.TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION -> de.melretix.module.cards.model.business.TokenStatus.NEEDS_IDENTITY_VERIFICATION
                TapAndPay.TOKEN_STATE_SUSPENDED -> de.melretix.module.cards.model.business.TokenStatus.SUSPENDED
                TapAndPay.TOKEN_STATE_ACTIVE -> de.melretix.module.cards.model.business.TokenStatus.ACTIVE
                TapAndPay.TOKEN_STATE_FELICA_PENDING_PROVISIONING -> de.melretix.module.cards.model.business.TokenStatus.FELICA_PENDING_PROVISIONING
                TapAndPayStatusCodes.TAP_AND_PAY_TOKEN_NOT_FOUND -> de.melretix.module.cards.model.business.TokenStatus.TOKEN_NOT_FOUND
                else -> de.melretix.module.cards.model.business.TokenStatus.UNKNOWN_OR_UNAVAILABLE
            }
        )
    }

    // endregion

    // region TOKEN STATUS
    /**
     * Fetches the token status from the active wallet. A token that is not found on the wallet
     * (TAP_AND_PAY_TOKEN_NOT_FOUND) is reported as a result with status TOKEN_NOT_FOUND
     * instead of an error.
     *
     * @param tokenId Token reference identifier
     */
    private fun fetchTokenStatus(
        tokenId: String,
        callback: RequestCallback<WalletData, ErrorResponseBm>
    ) {
        if (!isReady()) {
            callback.onError(
                ErrorResponseBm(
                    errorType = ServiceErrors.API_ACCESS_ERROR,
                    errorMessage = "${this::fetchTokenStatus.name}$ $REASON_GOOGLE_API_NOT_AVAILABLE"
                )
            )
            return
        }
        tapAndPayClient?.w(4, tokenId)?.let { task ->
            task.addOnCompleteListener { resultTask ->
                if (resultTask.isSuccessful()) {
                    // With a null result the status int falls back to -1, giving
                    // UNKNOWN_OR_UNAVAILABLE with isDefault false.
                    val tokenStatus = resultTask.getResult() as TokenStatus?
                    val walletData = createWalletData(
                        tokenId,
                        tokenStatus?.O1() ?: -1
                    ).apply {
                        // The result is read again here; isDefault is set from the Boolean
                        // returned by P1, and defaults to false for a null result.
                        isDefault = (resultTask.getResult() as TokenStatus?)?.P1() ?: false
                    }
                    callback.onResult(walletData)
                } else {
                    val apiException = resultTask.getException() as ApiException?
                    val statusCode = apiException?.statusCode
                    // A missing token is returned as a result with status TOKEN_NOT_FOUND and
                    // isDefault false, so batch callers can filter it out instead of treating it
                    // as a failure.
                    if (statusCode == TapAndPayStatusCodes.TAP_AND_PAY_TOKEN_NOT_FOUND) {
                        val walletData = createWalletData(
                            tokenId,
                            TapAndPayStatusCodes.TAP_AND_PAY_TOKEN_NOT_FOUND
                        ).apply {
                            isDefault = false
                        }
                        callback.onResult(walletData)
                        return@addOnCompleteListener
                    }

                    callback.onError(
                        ErrorResponseBm(
                            errorType = ServiceErrors.API_ACCESS_ERROR,
                            errorCode = statusCode.toString(),
                            errorMessage = errorMessages[statusCode],
                            errorDescription = "$REASON_TOKEN_STATUS_FAILURE($tokenId) from active wallet! STATUS CODE: $statusCode"
                        )
                    )
                }
            }
        }
    }
    // endregion

    private fun ensureReady() {
        if (!isReady()) {
            // This guard backs every activity-driven call, so those calls fail loudly instead of
            // silently doing nothing when the client is null.
            throw IllegalStateException("Google API not ready, invoke initialize() method before accessing the APIs")
        }
    }

    // region ERROR HANDLING
    private fun populateErrorMessages() {
        // Clearing first lets repeated calls rebuild the map without leaving stale entries.
        errorMessages.clear()

        errorMessages[TapAndPay.TOKEN_STATE_UNTOKENIZED] = "TOKEN_STATE_UNTOKENIZED"
        errorMessages[TapAndPay.TOKEN_STATE_PENDING] = "TOKEN_STATE_PENDING"
        errorMessages[TapAndPay.TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION] =
            "TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION"
        errorMessages[TapAndPay.TOKEN_STATE_SUSPENDED] = "TOKEN_STATE_SUSPENDED"
        errorMessages[TapAndPay.TOKEN_STATE_ACTIVE] = "TOKEN_STATE_ACTIVE"
        errorMessages[TapAndPay.TOKEN_STATE_FELICA_PENDING_PROVISIONING] =
            "TOKEN_STATE_FELICA_PENDING_PROVISIONING"
        errorMessages[TapAndPayStatusCodes.TAP_AND_PAY_NO_ACTIVE_WALLET] =
            "TAP_AND_PAY_NO_ACTIVE_WALLET"
        errorMessages[TapAndPayStatusCodes.TAP_AND_PAY_TOKEN_NOT_FOUND] =
            "TAP_AND_PAY_TOKEN_NOT_FOUND"
        errorMessages[TapAndPayStatusCodes.TAP_AND_PAY_INVALID_TOKEN_STATE] =
            "TAP_AND_PAY_INVALID_TOKEN_STATE"
        errorMessages[TapAndPayStatusCodes.TAP_AND_PAY_ATTESTATION_ERROR] =
            "TAP_AND_PAY_ATTESTATION_ERROR"
        errorMessages[TapAndPayStatusCodes.TAP_AND_PAY_UNAVAILABLE] = "TAP_AND_PAY_UNAVAILABLE"
    }

    /**
     * Shows the Google Play services error dialog for a user-resolvable error.
     *
     * @param availability Google Play services availability manager
     * @param googlePayFacade Facade whose activity hosts the dialog
     * @param result Connection result error code
     */
    private fun showPlayServicesErrorDialog(
        availability: GoogleApiAvailability,
        googlePayFacade: GooglePayFacadeImpl,
        result: Int
    ) {
        // getErrorDialog may return null, in which case no dialog is shown and the facade stays
        // not ready.
        availability.getErrorDialog(
            googlePayFacade.activity,
            result,
            UPDATE_PLAY_SERVICES_REQUEST_CODE
        )?.show()
    }
    // endregion
}
