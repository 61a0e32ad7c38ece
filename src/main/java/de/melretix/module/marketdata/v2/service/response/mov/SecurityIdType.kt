/*
 * Names the kinds of identifier by which a security can be referenced.
 */
package de.melretix.module.marketdata.v2.service.response.mov

enum class SecurityIdType(){
    ISIN,
    WKN,
    ID_NOTATION,
    CONSORS_ID,
    MNEMONIC,
    ID_OSI
}
