package de.melretix.wlvp.base.domain.models.watchlist

/**
 *
 * @param name [String] - Name des Wertpapiers
 * @param perfPercChange [Double] - prozentuale Wertänderung
 * @param price1 [Double] - aktueller Preis des Wertpapiern
 * @param currency [String] - Währung des Preises
 * @param identifierType [String] - Identifikationstyp des Wertpapiers
 * @param identifier [String] - Identifikation des Wertpapiers
 * @param wkn [String] - Wertpapierkennnumer (WKN)
 */
data class CBWLCompactItem(
    val name: String?,
    val perfPercChange: Double,
    val price1: Double,
    val currency: String?,
    val identifierType: String?,
    val identifier: String?,
    val wkn: String?
) {
    /**
     * Only NaN counts as missing; zero or infinite prices still count as present.
     */
    fun hasPrice1(): Boolean {
        return !price1.isNaN()
    }
}
