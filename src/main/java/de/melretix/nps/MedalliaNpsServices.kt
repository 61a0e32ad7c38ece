/*
 * Wraps the Medallia Digital SDK for NPS surveys. Each operation except setSdkStopped,
 * setInitializer and setInterceptEnabled runs only through runIfEnabled, which checks the business
 * line, a feature toggle and performance consent. initialize starts the SDK with intercepts
 * disabled, and enableIntercept later turns them on, first asking the registered
 * NpsServicesInitializer to reinitialize if initialized is false. Registering an initializer also
 * subscribes the service to authentication events, so a logout clears the contact parameter and
 * disables intercepts.
 */
package de.melretix.nps

import android.app.Activity
import android.app.Application
import com.medallia.digital.mobilesdk.MDExternalError
import com.medallia.digital.mobilesdk.MDInterceptListener
import com.medallia.digital.mobilesdk.MDInterceptListenerData
import com.medallia.digital.mobilesdk.MDResultCallback
import com.medallia.digital.mobilesdk.MedalliaDigital
import de.melretix.core.AuthenticationEventProvider
import de.melretix.core.AuthenticationListener
import de.melretix.core.CBLoginCredentials
import de.melretix.core.configuration.Configuration
import de.melretix.core.logging.CCLogger
import de.melretix.core.model.BusinessLine
import de.melretix.core.toggles.FeatureToggle
import de.melretix.core.toggles.FeatureToggleConfiguration
import de.melretix.privacyconsent.interactor.PrivacyConsentServices
import de.melretix.privacyconsent.model.business.ConsentType

class MedalliaNpsServices(
    private val appConfig: Configuration,
    private val featureFlags: FeatureToggleConfiguration,
    private val privacyConsentServices: PrivacyConsentServices
) : NpsServices, AuthenticationListener {

    /**
     * Set only through setInitializer, and called again by enableIntercept and by the init error
     * callback.
     */
    private var initializer: NpsServicesInitializer? = null
    /**
     * Becomes true only inside enableIntercept, never in initSdk. So the first enableIntercept
     * with an initializer set always requests reinitialize, and an init error resets it to false.
     */
    private var initialized: Boolean = false
    /**
     * Defaults to true, and gates only enableIntercept; disableIntercept and onLogOut ignore it.
     */
    private var interceptEnabled: Boolean = true

    override fun setSdkStopped(sdkStopped: Boolean) {
        if (sdkStopped) {
            CCLogger.debug(this, "MedalliaDigital revertStop")
            MedalliaDigital.revertStopSDK()
        } else {
            CCLogger.debug(this, "MedalliaDigital stop")
            MedalliaDigital.stopSDK(true)
        }
    }

    override fun setInitializer(initializer: NpsServicesInitializer) {
        this.initializer = initializer
        // Subscription happens only here, so onLogOut reaches this service only after an
        // initializer has been set.
        AuthenticationEventProvider.authManager.addSecuredListener(this)
    }

    override fun disableIntercept() {
        runIfEnabled {
            CCLogger.debug(this, "MedalliaDigital disableIntercept")
            MedalliaDigital.disableIntercept()
        }
    }

    override fun initialize(application: Application, apiToken: String, environment: NpsEnvironmentBm) {
        runIfEnabled {
            initSdk(application, apiToken, environment)
        }
    }

    override fun setActivity(activity: Activity?) {
        runIfEnabled {
            if (activity != null) {
                MedalliaDigital.setActivity(activity)
            }
        }
    }

    override fun enableIntercept() {
        runIfEnabled {
            if (isInterceptEnabled()) {
                // The flag is set right after requesting reinitialize, without waiting for the SDK
                // result. A later onError clears it, so the next enableIntercept tries again.
                if (!initialized) {
                    if (initializer != null) {
                        initializer?.reinitialize()
                        initialized = true
                    } else {
                        // Without an initializer the method still goes on to enable intercepts
                        // below.
                        CCLogger.warn(this, "Initializer not set, cannot complete initialization")
                    }
                }
                CCLogger.debug(this, "MedalliaDigital enableIntercept")
                MedalliaDigital.enableIntercept()
            }
        }
    }

    override fun setInterceptEnabled(enabled: Boolean) {
        interceptEnabled = enabled
    }

    fun isInterceptEnabled(): Boolean = interceptEnabled

    override fun onLogOut() {
        runIfEnabled {
            clearContactAndDisableIntercept()
        }
    }

    /** Implementation of [AuthenticationListener] interface ****/
    override fun onLogIn() {}

    /**
     * Each callback only logs the event; none of them changes this service's state.
     */
    private fun createInterceptListener(): MDInterceptListener {

        return object : MDInterceptListener() {
            override fun onInterceptDisplayed(interceptEventData: MDInterceptListenerData?) {
                CCLogger.debug(this, "MedalliaDigital onInterceptDisplayed $interceptEventData")
            }

            override fun onInterceptAccepted(interceptEventData: MDInterceptListenerData?) {
                CCLogger.debug(this, "MedalliaDigital onInterceptAccepted $interceptEventData")
            }

            override fun onInterceptDeclined(interceptEventData: MDInterceptListenerData?) {
                CCLogger.debug(this, "MedalliaDigital onInterceptDeclined $interceptEventData")
            }

            override fun onInterceptClosed(interceptEventData: MDInterceptListenerData?) {
                CCLogger.debug(this, "MedalliaDigital onInterceptClosed $interceptEventData")
            }

            override fun onInterceptTriggerInAppReview(interceptEventData: MDInterceptListenerData?) {
                CCLogger.debug(this, "MedalliaDigital onInterceptTriggerInAppReview $interceptEventData")
            }

            override fun onInterceptDeferred(interceptEventData: MDInterceptListenerData?) {
                CCLogger.debug(this, "MedalliaDigital onInterceptDeferred $interceptEventData")
            }
        }
    }

    private fun createInitCallback(): MDResultCallback {
        return object : MDResultCallback() {
            override fun onSuccess() {
                CCLogger.debug(this, "MedalliaDigital init success")
            }

            /**
             * Runs asynchronously after MedalliaDigital.init, and writes the outer initialized
             * flag.
             */
            override fun onError(mdExternalError: MDExternalError) {
                CCLogger.error(this, "MedalliaDigital init error: ${mdExternalError.message}", null)
                initialized = false
                // Only this error code triggers an immediate revertStopSDK and a reinitialize
                // request. Other errors just leave initialized false until the next
                // enableIntercept.
                if (mdExternalError.errorCode == 10035) {
                    MedalliaDigital.revertStopSDK()
                    initializer?.reinitialize()
                }
            }
        }
    }

    private fun initSdk(application: Application, apiToken: String, environment: NpsEnvironmentBm) {
        CCLogger.debug(this, "MedalliaDigital init started")
        // Custom parameters are set before init, so they are in place when the SDK starts.
        MedalliaDigital.setCustomParameter("environment", environment.value)
        // contactObjectId is set only when a device id is available.
        CBLoginCredentials.deviceId?.let { deviceId ->
            MedalliaDigital.setCustomParameter("contactObjectId", deviceId)
        }
        MedalliaDigital.setInterceptListener(createInterceptListener())
        // Intercepts start disabled, and only enableIntercept turns them on again.
        MedalliaDigital.disableIntercept()
        MedalliaDigital.init(application, apiToken, createInitCallback())
    }

    private fun clearContactAndDisableIntercept() {
        // Replaces the contactObjectId that initSdk set from the device id.
        MedalliaDigital.setCustomParameter("contactObjectId", "")
        MedalliaDigital.disableIntercept()
    }

    private fun runIfEnabled(function: () -> Unit) {
        // For other business lines the call is dropped silently, while the two inner checks log
        // why an operation was skipped.
        if (appConfig.businessLine == BusinessLine.CONSORS_BANK) {
            if (featureFlags.isEnabled(FeatureToggle.MEDALLIA_NPS)) {
                if (privacyConsentServices.isConsentAccepted(ConsentType.PERF)) {
                    function.invoke()
                } else {
                    CCLogger.debug(this, "PERF consent not accepted. NPS operation not enabled.")
                }
            } else {
                CCLogger.debug(this, "MEDALLIA_NPS feature toggle not enabled. NPS operation not enabled.")
            }
        }
    }

    private companion object
}
