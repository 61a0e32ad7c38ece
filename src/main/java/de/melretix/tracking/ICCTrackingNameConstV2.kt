/*
 * Nests empty objects for app areas, Watchlist through OrderMask, under an empty companion.
 */
package de.melretix.tracking

interface ICCTrackingNameConstV2 {
    companion object {
    }

    object Watchlist {
    }

    object MyFinance {
    }

    object Snapshot {
    }

    object More {
    }

    object SecurityAnalysis {
    }

    object Market {
    }

    object OrderMask {
    }
}
