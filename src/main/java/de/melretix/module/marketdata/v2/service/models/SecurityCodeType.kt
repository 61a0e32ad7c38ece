package de.melretix.module.marketdata.v2.service.models

/**
 * Types of security codes.
 */
enum class SecurityCodeType {
    /**
     * WKN type
     */
    WKN,

    /**
     * ISIN type
     */
    ISIN,

    /**
     * Id Notation type
     */
    ID_NOTATION,

    /**
     * Id OSI type
     */
    ID_OSI,

    /**
     * Consors Id type
     */
    CONSORS_ID
}
