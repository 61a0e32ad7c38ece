package de.melretix.module.tpp.model

/**
 * ISO 4217 codes of the currencies a third-party provider's accounts and payments are kept in.
 * Gson reads them by constant name; an unknown code reads as null.
 */
enum class Currency {
    EUR,
    USD,
    GBP,
    CHF,
    CAD,
    AUD,
    JPY,
    SEK,
    NOK,
    DKK
}
