/*
 * Translates a component constant into the snapshot request type used for it, through a fixed
 * lookup table. The init block fills the map when the object is first accessed, before
 * getRequestType can run, and the code here never changes it afterwards. The table is many-to-one:
 * LEVERAGE_SEARCH and SNAPSHOT_HEADER both resolve to SNAPSHOT_HEADER. Several request types, such
 * as TOPS, FLOPS, KEYFIGURE and DEFAULT, have no component pointing to them.
 */
package de.melretix.module.marketdata.v2.service.request.snapshot.mapper

import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.service.request.snapshot.CBSnapshotRequestType

import java.util.HashMap

object CBSnapshotCompRequestMapper {

    /**
     * Keys are enum constants compared by identity, so a constant from another enum with the same
     * name is a different key and finds nothing.
     */
    private val sSnapCompRequestMapper: HashMap<Enum<*>, CBSnapshotRequestType> = HashMap()

    /**
     * A component missing from the table makes the map return null. The cast to the non-null type
     * then throws instead of returning null, so every component passed here needs an entry in
     * init.
     */
    fun getRequestType(component: Enum<*>): CBSnapshotRequestType {
        return sSnapCompRequestMapper[component] as CBSnapshotRequestType
    }

    init {
        // Each put pairs one component with its request type. A second put for the same component
        // would replace the earlier entry; as written, 24 distinct components are registered.
        sSnapCompRequestMapper.put(
            CBMarketDataConst.COMPONENT.SNAPSHOT_PERFORMANCE,
            CBSnapshotRequestType.SNAPSHOT_PERFORMANCE
        )
        // The names differ here: the quote details component maps to PRICE_DETAILS, whose string
        // form is "kursdetails".
        sSnapCompRequestMapper.put(
            CBMarketDataConst.COMPONENT.SNAPSHOT_QUOTE_DETAILS,
            CBSnapshotRequestType.PRICE_DETAILS
        )
        sSnapCompRequestMapper.put(
            CBMarketDataConst.COMPONENT.SNAPSHOT_CHART_STATIC,
            CBSnapshotRequestType.SNAPSHOT_CHART_STATIC
        )
        // The static and interactive chart components get separate request types, even though both
        // types produce the same string "history".
        sSnapCompRequestMapper.put(
            CBMarketDataConst.COMPONENT.SNAPSHOT_CHART_INTERACTIVE,
            CBSnapshotRequestType.SNAPSHOT_CHART_INTERACTIVE
        )
        sSnapCompRequestMapper.put(
            CBMarketDataConst.COMPONENT.SNAPSHOT_MACD,
            CBSnapshotRequestType.SNAPSHOT_MACD
        )
        sSnapCompRequestMapper.put(
            CBMarketDataConst.COMPONENT.SNAPSHOT_FUNDAMENTAL,
            CBSnapshotRequestType.SNAPSHOT_FUNDAMENTAL
        )
        sSnapCompRequestMapper.put(
            CBMarketDataConst.COMPONENT.SNAPSHOT_SCREENER,
            CBSnapshotRequestType.SNAPSHOT_SCREENER
        )

        sSnapCompRequestMapper.put(
            CBMarketDataConst.COMPONENT.SNAPSHOT_MORNING_STAR,
            CBSnapshotRequestType.SNAPSHOT_MORNING_STAR
        )

        sSnapCompRequestMapper.put(
            CBMarketDataConst.COMPONENT.SNAPSHOT_BOND_STAMDATEN,
            CBSnapshotRequestType.SNAPSHOT_BOND_STAMDATEN
        )

        sSnapCompRequestMapper.put(
            CBMarketDataConst.COMPONENT.SNAPSHOT_KENNZAHLEN_BOND,
            CBSnapshotRequestType.SNAPSHOT_KENNZAHLEN_BOND
        )

        sSnapCompRequestMapper.put(
            CBMarketDataConst.COMPONENT.SNAPSHOT_HEADER,
            CBSnapshotRequestType.SNAPSHOT_HEADER
        )

        sSnapCompRequestMapper.put(
            CBMarketDataConst.COMPONENT.SNAPSHOT_FUND_PROFILE,
            CBSnapshotRequestType.SNAPSHOT_FUND_PROFILE
        )

        sSnapCompRequestMapper.put(
            CBMarketDataConst.COMPONENT.SNAPSHOT_FUND_CONDITION,
            CBSnapshotRequestType.SNAPSHOT_FUND_CONDITION
        )

        sSnapCompRequestMapper.put(
            CBMarketDataConst.COMPONENT.SNAPSHOT_FUND_COMPANY,
            CBSnapshotRequestType.SNAPSHOT_FUND_COMPANY
        )

        sSnapCompRequestMapper.put(
            CBMarketDataConst.COMPONENT.SNAPSHOT_FUND_PROSPECTUS,
            CBSnapshotRequestType.SNAPSHOT_FUND_PROSPECTUS
        )

        sSnapCompRequestMapper.put(
            CBMarketDataConst.COMPONENT.SNAPSHOT_TOP_POSITIONS,
            CBSnapshotRequestType.SNAPSHOT_TOP_POSITIONS
        )

        sSnapCompRequestMapper.put(
            CBMarketDataConst.COMPONENT.SNAPSHOT_TOP_VOLUME,
            CBSnapshotRequestType.SNAPSHOT_TOP_VOLUME
        )

        sSnapCompRequestMapper.put(
                CBMarketDataConst.COMPONENT.SNAPSHOT_CERTIFICATE_AUSSTATTUNG,
                CBSnapshotRequestType.SNAPSHOT_CERTIFICATE_AUSSTATTUNG
        )

        // The leverage search component reuses the header request instead of having a request type
        // of its own.
        sSnapCompRequestMapper.put(
            CBMarketDataConst.COMPONENT.LEVERAGE_SEARCH,
            CBSnapshotRequestType.SNAPSHOT_HEADER
        )

        sSnapCompRequestMapper.put(
            CBMarketDataConst.COMPONENT.MARKET_VENUE_SELECTOR,
            CBSnapshotRequestType.MARKET_VENUE_SELECTOR
        )

        sSnapCompRequestMapper.put(
            CBMarketDataConst.COMPONENT.SNAPSHOT_EVENTS,
            CBSnapshotRequestType.EVENTS
        )

        sSnapCompRequestMapper.put(
            CBMarketDataConst.COMPONENT.SNAPSHOT_MOOD,
            CBSnapshotRequestType.MOOD
        )

        // The component and request type names differ here too: SNAPSHOT_ALTERNATIVEN_DER_BRANCHE
        // resolves to ALTERNATIVES.
        sSnapCompRequestMapper.put(
            CBMarketDataConst.COMPONENT.SNAPSHOT_ALTERNATIVEN_DER_BRANCHE,
            CBSnapshotRequestType.ALTERNATIVES
        )

        sSnapCompRequestMapper.put(
            CBMarketDataConst.COMPONENT.SNAPSHOT_COUNT,
            CBSnapshotRequestType.COUNT
        )

    }
}
