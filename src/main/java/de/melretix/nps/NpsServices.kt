/*
 * Contract for the NPS survey service: stopping the SDK, initialization, activity binding and
 * control of intercepts.
 */
package de.melretix.nps

import android.app.Activity
import android.app.Application

interface NpsServices {

    fun setSdkStopped(sdkStopped: Boolean)
    fun setInitializer(initializer: NpsServicesInitializer)
    fun disableIntercept()
    fun initialize(application: Application, apiToken: String, environment: NpsEnvironmentBm)
    fun setActivity(activity: Activity?)
    fun enableIntercept()
    fun setInterceptEnabled(enabled: Boolean)
    /**
     * Default timeout of 10000.
     */
    fun getTimeout() = 10000L
}
