/*
 * Activity that obtains a device UUID through TppDeviceUuidPresenter and returns it to the calling
 * app as an activity result. onCreate builds the presenter from factory singletons, attaches
 * itself as the view, and starts the presenter's process at once if the network is connected,
 * otherwise it only logs. The presenter answers through the View callbacks: onUuidReceived returns
 * "success" with the Base64-encoded UUID, while showFailure and onCancel return "failure" and back
 * press returns "declined", each with RESULT_OK.
 */
package de.melretix.tpp.uuid

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import androidx.compose.runtime.internal.StabilityInferred
import de.melretix.CCBaseActivity
import de.melretix.Melretix
import de.melretix.R
import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.core.crypto.CryptoFactory
import de.melretix.core.crypto.KeystoreServices
import de.melretix.core.deviceregistry.token.NonEncryptedTokenGenerator
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.logging.CCLogger
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.coreui.utils.AppExecutors
import de.melretix.module.banking.factory.BankingServicesFactory
import de.melretix.widgets.CCFrameLayout

@StabilityInferred(parameters = 8)
class GenerateUuidActivity : CCBaseActivity(), TppDeviceUuidContract.View {

    /**
     * Nullable so onCreate builds it only once per instance; onDestroy detaches it but keeps the
     * reference.
     */
    private var presenter: TppDeviceUuidContract.Presenter? = null
    private lateinit var rootView: CCFrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tpp_generate_uuid_activity)

        rootView = findViewById(R.id.clRoot)

        if (presenter == null) {
            presenter = createPresenter()
        }

        presenter?.attachView(this)

        // Without a connection nothing starts here; handlePendingSync is the other path that
        // starts the flow.
        if (isNetworkConnected()) {
            CCLogger.infoWithClass(GenerateUuidActivity::class.java, TAG, "Connection already available, starting process..")
            startUuidFlow()
        } else {
            CCLogger.infoWithClass(
                GenerateUuidActivity::class.java,
                TAG,
                "Connection not available. Waiting for connection to start process..",
            )
        }
    }

    private fun startUuidFlow() {
        presenter?.startProcess()
    }

    // Result for the calling app; the UUID is only attached when it is not blank
    private fun createResultIntent(response: String, deviceUuid: String? = null): Intent {
        val data = Intent()
        data.putExtra("BANKING_APP_UUID_RESPONSE", response)
        if (!deviceUuid.isNullOrBlank()) {
            // Example: UUID "ab" is encoded as "YWI=" followed by the newline that Base64.DEFAULT
            // appends.
            val encodedUuid = Base64.encodeToString(
                deviceUuid.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
            data.putExtra("BANKING_APP_UUID_CODE", encodedUuid)
        }
        return data
    }

    override fun onDestroy() {
        // Detaching first keeps presenter callbacks from reaching a destroyed view.
        presenter?.detachView()
        super.onDestroy()
    }

    override fun setActivityIndicator(show: Boolean) {
        when {
            show -> rootView.showProgressBar()
            else -> rootView.hideProgressBar()
        }
    }

    override fun handlePendingSync() {
        startUuidFlow()
    }

    override fun onCancel() {
        showFailure()
    }

    override fun onUuidReceived(deviceUuid: String) {
        setResult(RESULT_OK, createResultIntent("success", deviceUuid))
        finish()
    }

    override fun showFailure() {
        // Failure still uses RESULT_OK, so callers tell outcomes apart only by the
        // BANKING_APP_UUID_RESPONSE extra.
        setResult(RESULT_OK, createResultIntent("failure"))
        finish()
    }

    override fun restartToMain() {
        // Request code 1945 is matched in onActivityResult; the zero animations suppress the
        // transition.
        startActivityForResult(Intent(this, Melretix::class.java), 1945)
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK return from that launch keeps this screen open; any other request code
        // or result finishes it.
        if (requestCode == 1945 && resultCode == RESULT_OK) {
            CCLogger.errorWithClass(GenerateUuidActivity::class.java, TAG, "onActivityResult: Splash Screen dismissed")
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        // The result is set before super.onBackPressed, which finishes the activity with this
        // declined answer.
        setResult(RESULT_OK, createResultIntent("declined"))
        super.onBackPressed()
        overridePendingTransition(0, 0)
    }

    companion object {

        private val TAG = GenerateUuidActivity::class.java.name

        /**
         * Wires the presenter to shared factory singletons and passes the background and UI
         * executors it runs work on.
         */
        private fun createPresenter(): TppDeviceUuidContract.Presenter = TppDeviceUuidPresenter(
            BankingServicesFactory.deviceUuidFacade,
            AuthenticationServiceFactory.getDeviceRegistry(),
            CryptoFactory.createKeystoreServices(
                KeystoreServices.Purpose.SECURE_LOGIN,
                ApplicationContextHolder.context,
            ),
            CoreServiceFactory.getDeviceSecret(),
            CryptoFactory.createSigner(),
            NonEncryptedTokenGenerator(),
            CoreServiceFactory.getSecuredPreferenceStorage(),
            AppExecutors.backgroundExecutor,
            AppExecutors.uiExecutor
        )
    }
}
