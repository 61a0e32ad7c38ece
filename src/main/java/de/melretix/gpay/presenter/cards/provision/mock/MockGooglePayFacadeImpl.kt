/*
 * Connects the app's wallet facade to a separate fake wallet app, so card provisioning can run
 * without the real wallet service. Write operations (add card, create wallet, select default
 * token) start that app's activities through intent actions and request codes. Read operations
 * query its content provider through one-shot cursor loaders. Each read checks isReady first. It
 * then builds an anonymous LoaderCallback, starts it on the main looper, maps the first cursor row
 * or the empty case into a callback result, and destroys the loader. Results always arrive through
 * RequestCallback, never as return values.
 */
package de.melretix.gpay.presenter.cards.provision.mock

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.DatabaseUtils
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import de.melretix.core.logging.CCLogger
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.core.network.model.ServiceErrors
import de.melretix.core.utilities.RequestCallback
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.coreui.utils.ViewExecutor
import de.melretix.module.cards.mapper.request.TokenizeCardRequestBm
import de.melretix.module.cards.model.business.TokenStatus
import de.melretix.module.cards.model.business.response.WalletData
import de.melretix.module.cards.service.GooglePayFacade
import kotlin.random.Random

class MockGooglePayFacadeImpl(private val activity: FragmentActivity) : GooglePayFacade {

    /**
     * The fixed seed makes the sequence of loader ids the same on every run; each read takes the
     * next value as its initLoader id.
     */
    private val random = Random(1)

    companion object {
        private val implClass: Class<MockGooglePayFacadeImpl> = MockGooglePayFacadeImpl::class.java

        // Both URIs share one provider authority, and the path picks the table: walletUri for the
        // active wallet name and cardUri for per-token status.
        private val walletUri = Uri.parse("content://com.melretix.fakegpay.provider.wallet/com.melretix.fakegpay.database.tables.FakeWallet")
        private val cardUri = Uri.parse("content://com.melretix.fakegpay.provider.wallet/com.melretix.fakegpay.database.tables.FakeCard")
    }

    /**
     * Packs the tokenize request into string extras for the fake wallet app's add-card screen; the
     * address displayName is sent twice, as CARD_DISPLAY_NAME and as NAME.
     */
    private fun buildAddCardIntent(bm: TokenizeCardRequestBm): Intent {
        val intent = Intent()
        val userAddress = bm.userAddress
        intent.action = "com.melretix.fakegpay.card.add"
        intent.putExtra("CARD_DISPLAY_NAME", userAddress.displayName)
        intent.putExtra("CARD_NUMBER", bm.cardNumber)
        intent.putExtra("CARD_LAST_DIGITS", bm.lastDigits)
        intent.putExtra("OPC", bm.opc)
        intent.putExtra("ADDRESS_1", userAddress.addressLine)
        intent.putExtra("COUNTRY", userAddress.country)
        intent.putExtra("CITY", userAddress.city)
        intent.putExtra("NAME", userAddress.displayName)
        intent.putExtra("PHONE", userAddress.phoneNumber)
        intent.putExtra("POSTAL_CODE", userAddress.postalCode)
        return intent
    }

    /**
     * An empty or missing cursor is reported as an empty string through onResult, so this path
     * never calls onError.
     */
    private fun fetchActiveWalletId(callback: RequestCallback<String, ErrorResponseBm>) {
        object : LoaderCallback(activity.supportLoaderManager, activity.applicationContext, LoaderType.ACTIVE_WALLET, random.nextInt()) {
            override fun onNoResult() {
                callback.onResult("")
            }

            override fun onCursorLoaded(cursor: Cursor) {
                // Reads walletName from the first row, which onLoadFinished has already
                // positioned; a null column value becomes the empty string.
                val active = String(cursor.getString(cursor.getColumnIndex("walletName"))?.toByteArray(Charsets.UTF_8)
                        ?: "".toByteArray(Charsets.UTF_8), Charsets.UTF_8)
                callback.onResult(active)
            }
        }.loadActiveWallet()
    }

    private fun fetchTokenStatus(tokenReferenceId: String, callback: RequestCallback<WalletData, ErrorResponseBm>) {
        object : LoaderCallback(activity.supportLoaderManager, activity.applicationContext, LoaderType.TOKEN_STATUS, random.nextInt()) {
            override fun onNoResult() {
                // 15003 is the code buildWalletData maps to TOKEN_NOT_FOUND, so a token with no
                // matching card row reports as not found instead of failing.
                callback.onResult(buildWalletData(tokenReferenceId, 15003))
            }

            override fun onCursorLoaded(cursor: Cursor) {
                cursor.moveToFirst()
                val walletData = buildWalletData(tokenReferenceId, cursor.getInt(cursor.getColumnIndex("tokenStatus")))
                val columnIdx = cursor.getColumnIndex("defaultToken")
                // onCreateLoader only projects tokenStatus, so defaultToken is read only if the
                // provider returns that column anyway; otherwise isDefault is left untouched, and
                // the id comparison ignores case.
                if (columnIdx >= 0) {
                    walletData.isDefault = cursor.getString(columnIdx).equals(tokenReferenceId, true)
                }
                callback.onResult(walletData)
            }
        }.loadTokenStatus(tokenReferenceId)
    }

    // Maps the status codes stored by the fake wallet app to TokenStatus
    private fun buildWalletData(s: String, i: Int) = WalletData(
            "", s, when(i) {
                // Example: a stored 5 gives ACTIVE, while 0, 1, 7 or any other unlisted value
                // gives UNKNOWN_OR_UNAVAILABLE.
                2 -> TokenStatus.PENDING
                3 -> TokenStatus.NEEDS_IDENTITY_VERIFICATION
                4 -> TokenStatus.SUSPENDED
                5 -> TokenStatus.ACTIVE
                6 -> TokenStatus.FELICA_PENDING_PROVISIONING
                15003 -> TokenStatus.TOKEN_NOT_FOUND
                else -> TokenStatus.UNKNOWN_OR_UNAVAILABLE
            }
    )

    /**
     * Starts the add flow only if some activity resolves the action; otherwise it shows a toast
     * and the caller gets no signal. The outcome reaches the activity's onActivityResult under
     * request code 5999, not this facade.
     */
    override fun addCardToWallet(requestBm: TokenizeCardRequestBm) {
        val addCardIntent = buildAddCardIntent(requestBm)
        if (addCardIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivityForResult(addCardIntent, 5999)
        } else {
            UiAlertUtility.showToastMessage("Please install FakeGPay Application", true)
        }

    }

    /**
     * Follows the same resolve-or-toast pattern as addCardToWallet, with request code 4999.
     */
    override fun createWallet() {
        val addWalletIntent = Intent(); addWalletIntent.action = "com.melretix.fakegpay.wallet.add"
        if (addWalletIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivityForResult(addWalletIntent, 4999)
        } else {
            UiAlertUtility.showToastMessage("Please install FakeGPay Application", true)
        }
    }

    /**
     * A missing fake app is reported through onError with API_ACCESS_ERROR, and no loader is
     * started.
     */
    override fun getActiveWalletId(callback: RequestCallback<String?, ErrorResponseBm>) {
        if (!isReady()) {
            callback.onError(ErrorResponseBm(ServiceErrors.API_ACCESS_ERROR, null, "getActiveWalletId\$ Fake GPay App Not Installed",null,null))
            return
        }
        fetchActiveWalletId(callback)
    }

    /**
     * Returns a fixed constant synchronously, so every install reports the same id.
     */
    override fun getStableHardwareId(callback: RequestCallback<String?, ErrorResponseBm>) {
        callback.onResult("b7DRKKlp0oAc6Ts-uNJAp3ad")
    }

    override fun getTokenStatus(tokenReferenceId: String, callback: RequestCallback<WalletData?, ErrorResponseBm>) {
        if (!isReady()) {
            callback.onError(ErrorResponseBm(ServiceErrors.API_ACCESS_ERROR, null,"getTokenStatus\$ Fake GPay App Not Installed",null,null))
            return
        }
        fetchTokenStatus(tokenReferenceId, callback)
    }

    /**
     * Needs no setup, because each read opens its own loader on demand.
     */
    override fun initialize() {
    }

    /**
     * Ready only means the fake wallet package has a launch intent; it does not check that a
     * wallet exists.
     */
    override fun isReady(): Boolean {
        return activity.packageManager.getLaunchIntentForPackage("com.melretix.fakegpay") != null
    }

    /**
     * The listener is dropped, so this class never invokes onDataChanged.
     */
    override fun registerDataChangedListener(onDataChanged: () -> Unit) {
    }

    /**
     * The token id travels as an extra, and the result comes back to the activity under request
     * code 6999.
     */
    override fun setDefaultToken(tokenReferenceId: String) {
        val defaultTokenIntent = Intent(); defaultTokenIntent.action = "com.melretix.fakegpay.card.select"
        defaultTokenIntent.putExtra("extra_token_reference_id", tokenReferenceId)
        if (defaultTokenIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivityForResult(defaultTokenIntent, 6999)
        } else {
            UiAlertUtility.showToastMessage("Please install FakeGPay Application", true)
        }

    }

    /**
     * Starts one single-token query per id and collects the replies; the outer callback fires
     * once, when the last reply arrives. The output holds only non-null results that are not
     * TOKEN_NOT_FOUND, in completion order, so it can be shorter than the input and indexes need
     * not match. Example: for ids a, b, c where b is not found, the result is a and c after three
     * replies.
     */
    override fun getTokenStatus(tokenReferenceIds: List<String>, callback: RequestCallback<List<WalletData?>, ErrorResponseBm>) {
        if (!isReady()) {
            callback.onError(ErrorResponseBm(ServiceErrors.API_ACCESS_ERROR, null, "getTokenStatus\$ Fake GPay App Not Installed", null, null))
            return
        }
        // Counts outstanding replies; onResult and onError both decrement it, so a failing token
        // still lets the batch finish.
        var remCount = tokenReferenceIds.size
        val result = ArrayList<WalletData>()
        val callback2: RequestCallback<WalletData?, ErrorResponseBm> = object : RequestCallback<WalletData?, ErrorResponseBm> {
            override fun onResult(data: WalletData?) {
                remCount -= 1
                if (data != null) {
                    if (data.tokenStatus != TokenStatus.TOKEN_NOT_FOUND) {
                        result.add(data)
                    }
                }
                if (remCount == 0) {
                    callback.onResult(result)
                }
            }

            // The error is dropped: the token is left out, and the batch still ends with onResult,
            // never onError.
            override fun onError(errorResponse: ErrorResponseBm?) {
                remCount -= 1
                if (remCount == 0) {
                    callback.onResult(result)
                }
            }
        }
        // With no ids, no reply would ever bring remCount to zero, so the empty result is sent
        // directly.
        if (remCount > 0) {
            for (token in tokenReferenceIds) {
                getTokenStatus(token, callback2)
            }
        } else {
            callback.onResult(emptyList())
        }
    }

    override fun unregisterDataChangedListener() {
    }

    /**
     * Base for one-shot provider reads: subclasses supply onCursorLoaded and onNoResult, and the
     * loader type fixed at construction picks the URI and projection in onCreateLoader.
     */
    private abstract class LoaderCallback(private val loaderManager: LoaderManager, private val appContext: Context, private val loaderType: LoaderType, private val loaderId: Int) : LoaderManager.LoaderCallbacks<Cursor> {

        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
            CCLogger.debugWithClass(implClass, implClass.simpleName, "LoaderCallback\$ onCreateLoader:  $loaderType : $loaderId")

            return when (loaderType) {
                LoaderType.ACTIVE_WALLET -> {
                    CursorLoader(appContext, walletUri, arrayOf("walletName"), null, null, null)
                }
                LoaderType.TOKEN_STATUS -> {
                    // Fallback selection when args carry no token id; loadTokenStatus always
                    // supplies one.
                    var queryArg = "token id is unknown"
                    if (args != null) {
                        queryArg = args.getString("tokenReferenceId") ?: queryArg
                    }
                    // The token id is passed as the raw selection string, with no selection args.
                    CursorLoader(appContext, cardUri, arrayOf("tokenStatus"), queryArg, null, null)
                }
            }
        }

        override fun onLoaderReset(loader: Loader<Cursor>) {
            CCLogger.debugWithClass(implClass, implClass.simpleName, "LoaderCallback\$ onLoaderReset")
        }

        /**
         * initLoader is posted to the main looper because LoaderManager requires main-thread
         * calls; the wallet query needs no args.
         */
        fun loadActiveWallet() {
            ViewExecutor(Looper.getMainLooper()).execute {
                loaderManager.initLoader(loaderId, null, this)
                CCLogger.debugWithClass(implClass, implClass.simpleName, "LoaderCallback\$ initLoader:  $loaderType : $loaderId")
            }
        }

        fun loadTokenStatus(tokenReferenceId: String) {
            val args = Bundle()
            args.putString("tokenReferenceId", tokenReferenceId)
            ViewExecutor(Looper.getMainLooper()).execute {
                loaderManager.initLoader(loaderId, args, this)
                CCLogger.debugWithClass(implClass, implClass.simpleName, "LoaderCallback\$ initLoader:  $loaderType : $loaderId")
            }
        }

        /**
         * Exactly one of onCursorLoaded or onNoResult runs per load, and then the loader is
         * destroyed, so its result is not delivered again.
         */
        override fun onLoadFinished(data: Loader<Cursor>, cursor: Cursor?) {
            CCLogger.debugWithClass(implClass, implClass.simpleName, "LoaderCallback\$ onLoadFinished:  $loaderType : $loaderId")
            CCLogger.debugWithClass(implClass, implClass.simpleName, "onLoadFinished: ${DatabaseUtils.dumpCursorToString(cursor)}")
            // A null cursor, zero rows, or a failed move to the first row all count as no result.
            if (cursor != null && cursor.count > 0 && cursor.moveToFirst()) {
                onCursorLoaded(cursor)
            } else {
                onNoResult()
            }
            loaderManager.destroyLoader(data.id)
            CCLogger.debugWithClass(implClass, implClass.simpleName, "LoaderCallback\$ loaderDestroyed:  $loaderType : $loaderId")
        }

        abstract fun onNoResult()

        abstract fun onCursorLoaded(cursor: Cursor)
    }

    /**
     * Chosen per read; onCreateLoader switches on it to build the matching query.
     */
    private enum class LoaderType {
        ACTIVE_WALLET,
        TOKEN_STATUS
    }
}
