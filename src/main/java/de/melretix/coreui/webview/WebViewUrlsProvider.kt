/*
 * Builds page URLs by joining the configured wemoFramingUrl with fixed paths, where the account,
 * securities and savings plan paths each switch between two variants on CCConfigBase.isWmApp.
 * Public getters append a page name or query parameter to private base helpers, and isWebViewUrl
 * checks URLs against those same bases.
 */
package de.melretix.coreui.webview

import de.melretix.core.CCConfigBase
import de.melretix.core.configuration.CBConfigHelper

/**
 * Returns only the path and query, with no framing URL in front; a null depotNo is written into
 * the query as the text "null".
 */
fun getDepotDetailUrl(depotNo: String?): String = "${savingsPlanPath()}Anlage?depotNo=$depotNo"

fun getSecurityDetailUrl(wkn: String?): String = "${savingsPlanPath()}Anlage?wkn=$wkn"

fun getStatusAdvantagesUrl(): String = "${accountBaseUrl()}Statusvorteile"

fun getAccountUrl(account: String?): String = "${investmentAccountBaseUrl()}?account=$account"

fun getEtfsUrl(): String = "${securitiesBaseUrl()}ETFs-Mobile"

fun getFundsUrl(): String = "${securitiesBaseUrl()}Fonds-Mobile"

fun getStocksUrl(): String = "${securitiesBaseUrl()}Aktien-Mobile"

/**
 * The path is appended unchanged, so it must start with "/" to join cleanly; a null path becomes
 * "null".
 */
fun getWemoUrl(path: String?): String = "${CBConfigHelper.getInstance().wemoFramingUrl}${path}"

fun getOverviewUrl(depotNo: String?): String = "${savingsPlanBaseUrl()}Uebersicht?depotNo=$depotNo"

private fun accountBaseUrl(): String = "${CBConfigHelper.getInstance().wemoFramingUrl}${accountPath()}"

private fun accountPath(): String =
    if (CCConfigBase.isWmApp) "/web/Mein-Bereich/Konto-Mobile/"
    else "/web/Mein-Konto-und-Depot/Konto-Mobile/"

private fun investmentAccountBaseUrl(): String =
    "${CBConfigHelper.getInstance().wemoFramingUrl}${investmentAccountPath()}"

private fun investmentAccountPath(): String = "/web/Mein-Konto-und-Depot/Investmentkonto-Mobile"

private fun securitiesBaseUrl(): String =
    "${CBConfigHelper.getInstance().wemoFramingUrl}${securitiesPath()}"

private fun securitiesPath(): String =
    if (CCConfigBase.isWmApp) "/web/Der-Markt/Wertpapier-Suche/"
    else "/web/Wertpapierhandel/Wertpapier-Suche/"

private fun savingsPlanBaseUrl(): String =
    "${CBConfigHelper.getInstance().wemoFramingUrl}${savingsPlanPath()}"

private fun savingsPlanPath(): String =
    if (CCConfigBase.isWmApp) "/web/Mein-Bereich/Sparplan-Mobile/"
    else "/web/Mein-Konto-und-Depot/Sparplan-Mobile/"

/**
 * The trailing slash is removed so that a section root such as ".../Sparplan-Mobile" also matches;
 * a null url gives false.
 */
fun isWebViewUrl(url: String?): Boolean =
    url?.startsWith(savingsPlanBaseUrl().removeSuffix("/")) == true
            || url?.startsWith(accountBaseUrl().removeSuffix("/")) == true
            || url?.startsWith(securitiesBaseUrl().removeSuffix("/")) == true
            || url?.startsWith(investmentAccountBaseUrl().removeSuffix("/")) == true
