/*
 * Takes touch events and login-progress notices, and resets the app idle time.
 */
package de.melretix.core

import android.view.MotionEvent

interface SessionManagementContract {
    fun refreshAppIdleTime()
    fun notifyLoginActionsFinished()
    fun notifySecondFactorLogin()
    fun dispatchTouchEvent(event: MotionEvent)
}
