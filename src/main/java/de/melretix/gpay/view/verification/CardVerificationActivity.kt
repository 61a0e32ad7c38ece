/*
 * Handles a card identity-verification request that arrives as base64-encoded JSON in the intent,
 * and answers with a result intent holding a status string and an optional activation code.
 * Verification starts in onCreate when the network is already connected, otherwise in
 * handlePendingSync once a connection appears. startVerification chooses between logout, routing
 * to the main screen, or an error dialog. After the main screen returns RESULT_OK,
 * onActivityResult shows the verification fragment, which reports back through the
 * NavigationListener methods. The authentication listener is registered only between onStart and
 * onStop.
 */
package de.melretix.gpay.view.verification

import android.content.Intent
import android.os.Bundle
import android.util.Base64

import com.google.gson.JsonParser

import de.melretix.CCBaseActivity
import de.melretix.Melretix
import de.melretix.core.AuthenticationListener
import de.melretix.core.logging.CCLogger
import de.melretix.core.toggles.CBFeatures
import de.melretix.core.utilities.Transform
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.gpay.contract.cards.VerifyCardContract
import de.melretix.module.CCAuthenticationManager
import de.melretix.module.cards.model.business.TokenStatus
import de.melretix.module.cards.model.business.response.WalletData

/**
 * Handles card verification requests from Google Pay.
 *
 * This class handles the android framework lifecycle of the activity only. All UI logic is delegated to
 * [GPayCardVerificationFragment]
 */
class CardVerificationActivity :
    CCBaseActivity(), VerifyCardContract.NavigationListener, AuthenticationListener {

    /**
     * Reads EXTRA_TEXT, base64-decodes it, parses it with Gson and maps two keys into WalletData
     * with status NEEDS_IDENTITY_VERIFICATION. Example: base64 of
     * {"walletAccountID":"w1","tokenReferenceID":"t1"} yields WalletData("w1", "t1",
     * NEEDS_IDENTITY_VERIFICATION), while a missing key just gives a null field. Any exception
     * during decoding or parsing is logged and turned into null.
     */
    private class GPayRequestTransform : Transform<Intent, WalletData> {
        override fun transform(intent: Intent?): WalletData? {
            return try {
                val string =
                    intent?.extras?.getString(Intent.EXTRA_TEXT)
                val json = Base64.decode(string?.toByteArray(), Base64.DEFAULT)
                val jsonObject =
                    JsonParser().parse(json.toString(Charsets.UTF_8))?.asJsonObject
                WalletData(
                    jsonObject?.get("walletAccountID")?.asString,
                    jsonObject?.get("tokenReferenceID")?.asString,
                    TokenStatus.NEEDS_IDENTITY_VERIFICATION
                )
            } catch (ex: Exception) {
                CCLogger.errorWithClass(
                    GPayRequestTransform::class.java, "GPayRequestTransform \$ transform()",
                    "Failed to transform request from Google Pay for Card Verification", ex
                )

                null
            }
        }
    }

    private fun openMainScreen() {
        // Uses ACTIVITY_MAIN_REQUEST_CODE, the code onActivityResult waits for before showing the
        // fragment; nothing happens if navigationHelper is null.
        navigationHelper?.popTo(ACTIVITY_MAIN_REQUEST_CODE)
    }

    private fun closeActivity() {
        // Closing is done through the base-class logout, not through finish().
        super.logout()
    }

    private fun buildResultIntent(
        statusCode: String,
        activationCode: String? = null
    ): Intent {
        val resultIntent = Intent()
        // The status is always set, but the code only when it is non-null and non-blank, e.g.
        // ("approved", " ") yields the status extra alone.
        resultIntent.putExtra(BANKING_APP_ACTIVATION_RESPONSE, statusCode)
        activationCode?.let {
            if (!it.isBlank()) {
                resultIntent.putExtra(BANKING_APP_ACTIVATION_CODE, it)
            }
        }
        return resultIntent
    }

    // region Verification
    private fun startVerification() {
        // Both onCreate and handlePendingSync can call this, so a fragment already shown to a
        // logged-in user stops a second start.
        if (supportFragmentManager.findFragmentByTag(
                GPayCardVerificationFragment::class.java.name
            ) != null
            && isUserLoggedIn()
        ) {
            return
        }

        // Toggle on and logged in leads to logout, toggle on and logged out to the main screen,
        // and toggle off to the error dialog.
        if (isInAppVerificationEnabled()) {
            if (isUserLoggedIn()) {
                closeActivity()
            } else {
                openMainScreen()
            }
        } else {
            showErrorDialog()
        }
    }

    // endregion
    private fun isInAppVerificationEnabled(): Boolean =
        CBFeatures.getInstance().isEnabled("GOOGLEPAY_IN_APP_VERIFICATION")

    private fun showErrorDialog() {
        // Dismissing the dialog runs onVerified, so the activity returns a result and finishes
        // right after it.
        UiAlertUtility.showErrorDialogWithListener(
            getString(2131888947),
            getString(2131887474),
            supportFragmentManager
        ) { onVerified() }
    }

    private fun showVerificationFragment() {
        val fragmentTag = GPayCardVerificationFragment::class.java.name
        // An existing fragment found by tag only gets this activity set again as its listener, so
        // no second dialog is added. Otherwise the intent is parsed; if parsing failed, both ids
        // go to newInstance as null, token reference first.
        when (val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)) {
            is GPayCardVerificationFragment -> fragment.setNavigationListener(this)
            else -> {
                val requestData = GPayRequestTransform().transform(intent)
                GPayCardVerificationFragment
                    .newInstance(requestData?.tokenReferenceId, requestData?.walletId)
                    .also { it.setNavigationListener(this) }
                    .show(supportFragmentManager, fragmentTag)
            }
        }
    }

    // region Navigation listener

    override fun onVerified() {
        // The result code is RESULT_OK on every path here; only the response extra tells the
        // outcomes apart.
        setResult(RESULT_OK, buildResultIntent(BANKING_APP_ACTIVATION_RESPONSE_CANCELLED))
        finish()
    }

    override fun onCancel() {
        setResult(RESULT_OK, buildResultIntent(BANKING_APP_ACTIVATION_RESPONSE_FAILURE))
        finish()
    }

    override fun onRetry() {
        // Does not finish; it logs out through closeActivity.
        closeActivity()
    }

    // endregion

    // region CCBaseActivity methods

    override fun handlePendingSync() {
        super.handlePendingSync()
        CCLogger.infoWithClass(
            CardVerificationActivity::class.java,
            CardVerificationActivity::class.java.name,
            "Connection established, starting process..."
        )
        // Runs once connectivity returns; the guard in startVerification covers the case where
        // onCreate already started.
        startVerification()
    }
    // endregion

    override fun restartToMain() {
        // The result comes back in onActivityResult under ACTIVITY_SPLASH_REQUEST_CODE.
        startActivityForResult(
            Intent(this, Melretix::class.java), ACTIVITY_SPLASH_REQUEST_CODE
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A splash RESULT_OK is only logged and keeps the activity open; a main-screen RESULT_OK
        // shows the fragment; every other combination, cancellations included, finishes the
        // activity.
        when {
            requestCode == ACTIVITY_SPLASH_REQUEST_CODE && resultCode == RESULT_OK -> {
                CCLogger.errorWithClass(
                    CardVerificationActivity::class.java,
                    CardVerificationActivity::class.java.name,
                    "onActivityResult: Splash Screen dismissed",
                )
            }
            requestCode == ACTIVITY_MAIN_REQUEST_CODE && resultCode == RESULT_OK -> {
                showVerificationFragment()
            }
            else -> finish()
        }
    }

    override fun onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity; the zero
        // transition removes the exit animation.
        setResult(RESULT_OK, buildResultIntent(BANKING_APP_ACTIVATION_RESPONSE_CANCELLED))
        super.onBackPressed()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131558695)
        // When offline, nothing starts here and handlePendingSync takes over later.
        if (isNetworkConnected()) {
            CCLogger.infoWithClass(
                CardVerificationActivity::class.java, CardVerificationActivity::class.java.name,
                "Connection already available, starting process.."
            )
            startVerification()
        } else {
            CCLogger.infoWithClass(
                CardVerificationActivity::class.java, CardVerificationActivity::class.java.name,
                "Connection not available. Waiting for connection to start process.."
            )
        }
    }

    override fun onLogIn() {
        // Do nothing
    }

    override fun onLogOut() {
        // A logout while the activity is started sends the user to the main screen.
        openMainScreen()
    }

    override fun onStart() {
        super.onStart()
        // Paired with the removal in onStop, so only a started activity reacts to authentication
        // events.
        CCAuthenticationManager.defaultManager.addSecuredListener(this)
    }

    override fun onStop() {
        CCAuthenticationManager.defaultManager.removeSecuredListeners(this)
        super.onStop()
    }

    override fun onActivationCode(activationCode: String) {
        // The only path that returns the success status together with the activation code.
        setResult(RESULT_OK, buildResultIntent(BANKING_APP_ACTIVATION_RESPONSE_SUCCESS, activationCode))
        finish()
    }

    companion object {
        /**
         * The two request codes differ so onActivityResult can tell the splash and main-screen
         * returns apart.
         */
        private const val ACTIVITY_SPLASH_REQUEST_CODE = 1935
        private const val ACTIVITY_MAIN_REQUEST_CODE = 1936
        private const val BANKING_APP_ACTIVATION_RESPONSE = "BANKING_APP_ACTIVATION_RESPONSE"
        private const val BANKING_APP_ACTIVATION_CODE = "BANKING_APP_ACTIVATION_CODE"
        /**
         * These values are written as BANKING_APP_ACTIVATION_RESPONSE in the result intent.
         */
        private const val BANKING_APP_ACTIVATION_RESPONSE_SUCCESS = "approved"
        private const val BANKING_APP_ACTIVATION_RESPONSE_CANCELLED = "declined"
        private const val BANKING_APP_ACTIVATION_RESPONSE_FAILURE = "failure"
    }
}
