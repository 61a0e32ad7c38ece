package de.melretix.apprating.view

import de.melretix.core.AuthenticationListener
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.module.CCAuthenticationManager

/**
 * Provides the app rating API for the app. The singleton registers itself for login events, so it counts logins
 * during the whole app process; app launches are reported via [onAppLaunch]. Display listener should always be set
 * by the client and removed by him.
 */
object AppRatingDisplayManager : AuthenticationListener, AppRatingActionsListener {

    /**
     * Created when the object is first accessed, together with the login registration in init.
     */
    private val handler = AppRatingDisplayHandler(
        CBConfigHelper.getInstance(),
        CoreServiceFactory.getPreferenceStorage()
    )

    /**
     * The object registers on first access, so logins before that are not counted.
     */
    init {
        CCAuthenticationManager.defaultManager.addSecuredListener(this)
    }

    /**
     * Must be called by the client on each app launch; logins are counted automatically.
     */
    @JvmStatic
    fun onAppLaunch() {
        handler.checkAppLaunch()
    }

    @JvmStatic
    fun setDisplayListener(listener: OnAppRatingDisplayListener?) {
        handler.setDisplayListener(listener)
    }

    override fun onLogIn() {
        handler.countLogin()
    }

    override fun onLogOut() {
        // nothing to do
    }

    override fun onPostpone() {
        handler.postpone()
    }


    override fun onRemindLater() {
        handler.remindAfterLaunches()
    }

    override fun onRateApp() {
        handler.openRatingStore()
    }

    override fun onNeverShowAgain() {
        handler.neverShowAgain()
    }
}
