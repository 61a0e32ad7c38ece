/*
 * Starts the external SCA app for a given screen and routes the user afterwards. showScaScreen
 * first checks that the app's package is installed and falls back to the install dialog if it is
 * not. Otherwise it builds the message through InterUriGenerator and sends only its msg value in
 * an explicit intent. handleNavigation takes a referrer of the form type|id, as ScaUtils builds
 * it, and picks a navigation step from the type part.
 */
package de.melretix.interapp.sca

import android.content.Intent
import androidx.fragment.app.FragmentManager
import de.melretix.cbauthenticationui.sca.ScaHelperInterface
import de.melretix.cbauthenticationui.sca.model.ScaScreenType
import de.melretix.cbauthenticationui.sca.model.ScaScreenType.*
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.interapp.sca.model.ScaUtils
import de.melretix.utils.CCNavigationHelper
import de.melretix.utils.UiUtility
import kotlin.jvm.JvmStatic

/**
 * Helper class for SCA navigation and starting the SCA app
 */
object ScaHelper : ScaHelperInterface {
    /**
     * Handle navigation behaviour for the screen type stored in the given referrer
     */
    @JvmStatic
    fun handleNavigation(referrer: String?, navigationHelper: CCNavigationHelper) {
        // A null referrer does nothing, and any type other than the three named below also ends
        // without navigation. For example, 'TRADING_ORDER_EDIT|42' splits to 'TRADING_ORDER_EDIT'
        // and opens the order detail.
        referrer?.let {
            val screenType = ScaUtils.splitReferrer(it).first
            when (screenType) {
                ScaScreenType.LOGIN_SCREEN.name,
                ScaScreenType.DEVICE_BINDING_POPUP.name,
                -> navigationHelper.popTo(35)

                ScaScreenType.TRADING_ORDER_EDIT.name -> navigationHelper.openOrderDetail()
            }
        }
    }

    /**
     * Start the SCA app to perform the requested operation
     */
    override fun showScaScreen(
        fragmentManager: FragmentManager,
        screenType: ScaScreenType,
        screenId: String,
        qrCodePayload: String?,
        nonce: String?,
    ) {
        // If the package is not installed, no intent is sent and the user sees only the install
        // dialog.
        if (!UiUtility.isPackageInstalled(ScaUtils.getAppPackage())) {
            showAppInstallDialog(fragmentManager)
        } else {
            val i = Intent(Intent.ACTION_SEND)
            i.setClassName(ScaUtils.getAppPackage(), "com.kobil.consors.MainActivity")
            // The activity is started from the application context, which Android allows only with
            // FLAG_ACTIVITY_NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            i.type = "text/json"
            // This when is an expression without else, so it must name every ScaScreenType
            // constant, and a new constant will not compile until it gets a branch here. Login
            // screens send transaction type 1 and all others send 2. Only the middle group passes
            // the QR payload.
            val uri = when (screenType) {
                LOGIN_SCREEN,
                LOGIN_WINDOW,
                ->
                    InterUriGenerator.buildUri(
                        screenType = screenType,
                        screenId = screenId,
                        transactionType = "1",
                        nonce = nonce,
                    )

                ORDER_ONLINE_PIN,
                CASH_TRANSFER,
                CASH_TRANSFER_LIMIT_CHANGE,
                CASH_TRANSFER_TO_CREDIT_CARD,
                SAVINGS_PLAN_FUNNEL_TRANSACTION,
                TPP_PIS_CONSENT,
                CASH_TRANSFER_DELETE,
                DIRECT_DEBIT_RETURN,
                ->
                    InterUriGenerator.buildUri(
                        screenType,
                        screenId,
                        qrCodePayload = qrCodePayload,
                        transactionType = "2",
                        nonce = nonce,
                    )

                TRADING_ORDER,
                TRADING_ORDER_EDIT,
                ORDER_NEW_CARD,
                GIROCARD_SUBSCRIPTION,
                DEVICE_BINDING_MAIN,
                DEVICE_BINDING_POPUP,
                GTC_CONSENT_APPROVAL,
                ORDER_NEW_GIROCARD,
                DEPOT_OPENING,
                NEO_ACTIVATION,
                SAVINGS_PLAN_FUNNEL,
                TPP_AIS_CONSENT,
                CREDIT_LIMIT_CHANGE,
                CHANGE_PIN,
                SESSION_TAN_ACTIVATION,
                ->
                    InterUriGenerator.buildUri(
                        screenType,
                        screenId,
                        transactionType = "2",
                        nonce = nonce,
                    )
            }

            // getQueryParameter decodes the percent escapes, so the extra holds the plain JSON
            // text. The rest of the Uri is not sent.
            i.putExtra("msg", uri.getQueryParameter("msg"))
            ApplicationContextHolder.context.startActivity(i)
        }
    }

    fun showAppInstallDialog(fragmentManager: FragmentManager) {
        val dialog = ScaAppInstallDialog()
        dialog.show(fragmentManager, null)
    }
}
