/*
 * A post-login step that can be run and asked whether it has finished.
 */
package de.melretix.cbauthenticationui

interface PostLoginAction {
    fun execute()
    fun isCompleted(): Boolean
}
