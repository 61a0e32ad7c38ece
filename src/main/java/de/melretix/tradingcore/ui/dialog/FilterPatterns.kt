/*
 * Declares an empty singleton object in this package, with no members.
 */
package de.melretix.tradingcore.ui.dialog

object FilterPatterns
