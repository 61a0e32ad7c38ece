/*
 * Declares a singleton object that has an empty body and no members.
 */
package de.melretix.trading

object TradingConstants
