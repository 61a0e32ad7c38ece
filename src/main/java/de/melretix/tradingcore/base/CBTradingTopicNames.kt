/*
 * Declares no members, only an empty companion object.
 */
package de.melretix.tradingcore.base

interface CBTradingTopicNames {
	companion object
}
