/*
 * Holds the topic strings for each alert service call: listing, creating, editing and deleting
 * alerts, plus fetching the client-wide and the per-security alert summaries.
 */
package de.melretix.module.mdalerts

object MDAlertsTopicNames {
    const val GET_ALERTS_LIST_TOPIC = "de/consorsbank/mobile/mw/v2/cns/GetAlerts"
    const val DELETE_ALERT_TOPIC = "de/consorsbank/mobile/mw/v2/cns/DeleteAlert"
    const val CREATE_ALERT_TOPIC = "de/consorsbank/mobile/mw/v2/cns/CreateAlert"
    const val EDIT_ALERT_TOPIC = "de/consorsbank/mobile/mw/v2/cns/EditAlert"
    const val GET_CLIENT_ALERT_SUMMARY_TOPIC =
        "de/consorsbank/mobile/mw/v2/cns/GetClientAlertSummary"
    const val GET_SECURITY_ALERT_SUMMARY_TOPIC =
        "de/consorsbank/mobile/mw/v2/cns/GetSecurityAlertSummary"
}
