/*
 * Singleton object with no members; it holds no constants or state.
 */
package de.melretix.coreui

object CoreUiConst
