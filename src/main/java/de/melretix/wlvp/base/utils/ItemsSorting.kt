/*
 * Declares an empty singleton object; it holds no sorting logic or values.
 */
package de.melretix.wlvp.base.utils

object ItemsSorting
