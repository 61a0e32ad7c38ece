package de.melretix.module.accounts.model.webservice.response.cashturnover

/**
 * <pre>
 * Pending Umsatz: Vorgemerkter Umsatz der im Laufe des Tages gebucht wird
 * PendingDisposition: Andere Bearbeitungsstufen wie eSign... und ungebuchte Dispositionen
 * </pre>
 */
enum class MWCashTurnoverPendingType {
    /**
     * Turnover lists compare these names as strings, so keep them stable.
     */
    NORMAL, PENDING_TURNOVER, PENDING_DISPOSITION
}
