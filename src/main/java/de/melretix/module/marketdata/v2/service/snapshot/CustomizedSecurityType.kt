/*
 * Each type keeps a numeric id, counted from 1, that toString returns in place of the constant
 * name.
 */
package de.melretix.module.marketdata.v2.service.snapshot

@Suppress("unused")
enum class CustomizedSecurityType(private val id: Int) {
    BONDS(1),
    CERTIFICATES(2),
    COMMODITIES(3),
    CURRENCIES(4),
    FUNDS(5),
    FUTURES(6),
    INDICES(7),
    INDICATIONS(8),
    LEVPRODUCTS(9),
    SECURITIES(10),
    STOCKS(11);

    override fun toString(): String {
        return id.toString()
    }

    companion object {
        /**
         * Looks up by ordinal position, not by id: fromOrdinal(0) gives BONDS, whose toString is
         * "1"; out-of-range positions throw ArrayIndexOutOfBoundsException.
         */
        fun fromOrdinal(ordinal: Int) = CustomizedSecurityType.values()[ordinal]
    }
}
