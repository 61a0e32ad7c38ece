/*
 * Gets a completed post-login action, and a callback that defaults to null.
 */
package de.melretix.cbauthenticationui

interface PostLoginListener {
    fun onComplete(action: PostLoginAction, callback: PostLoginCallback? = null)
}
