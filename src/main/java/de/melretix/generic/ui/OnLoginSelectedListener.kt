/*
 * Single-method callback interface whose onLoginSelected takes no arguments.
 */
package de.melretix.generic.ui

interface OnLoginSelectedListener {
    fun onLoginSelected()
}
