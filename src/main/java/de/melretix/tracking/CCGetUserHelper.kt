/*
 * Holds a shared login-state string that markNotLoggedIn and markLoggedIn switch between two
 * values.
 */
package de.melretix.tracking

import kotlin.jvm.JvmField

object CCGetUserHelper {
    @JvmField
    var loginState: String = "notLoggedIn"

    // #####LOGIN#####
    fun markNotLoggedIn() {
        loginState = "notLoggedIn"
    }

    fun markLoggedIn() {
        loginState = "loggedIn"
    }

}
