/*
 * Lists five kinds of identifier by which an instrument in a watchlist can be referred to.
 */
package de.melretix.wlvp.base.model.service.diffusion.response

enum class MWWatchlistInstrumentIdType {
    ISIN,
    WKN,
    ID_OSI,
    ID_NOTATION,
    ID_INSTRUMENT
}
