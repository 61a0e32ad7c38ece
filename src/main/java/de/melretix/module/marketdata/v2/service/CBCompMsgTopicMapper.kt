/*
 * Maps market-data component enum values to the one request topic each is fetched from, for
 * components answered by a single call rather than a push stream. The private map is filled once
 * in the object's init block and only read afterwards through getTopic, so a lookup returns the
 * same string for the life of the process. Most components share the customized-snapshot topic, so
 * the topic alone does not tell which component asked. A component missing from the map yields
 * null, which callers must handle.
 */
package de.melretix.module.marketdata.v2.service

import de.melretix.module.marketdata.v2.constant.CBMarketDataConst

/**
 * GetsSingleTopicComponents
 * GetsSingleTopicComponents are those component called with getSnapshot of Diffusion
 * mostly Snapshots are part of GetsSingleTopicComponents, Search is the only iteam that is not part of Snapshot
 * Point of extension:
 * To add new component to this group just add it to the mapper map accordingly
 * Example :
 * sComponentTopicMapper.put(COMPONENT.SEARCH, topicName);
 */
object CBCompMsgTopicMapper {

    /**
     * Keyed by Enum<*> rather than COMPONENT, so getTopic accepts any enum, but a value of another
     * enum type never equals a COMPONENT key and always finds nothing. Several keys point to equal
     * strings, so there is no reverse lookup from topic to component.
     */
    private val sComponentTopicMapper = HashMap<Enum<*>, String>()

    /**
     * Runs once, on first access to the object, before getTopic can read the map. Assigning a key
     * already present would silently replace its topic; each key below is assigned exactly once.
     */
    init {
        //SNAPSHOTS
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.SNAPSHOT_PERFORMANCE] =
            "de/consorsbank/mobile/md/v2/CustomizedSnapshot"
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.SNAPSHOT_QUOTE_DETAILS] =
            "de/consorsbank/mobile/md/v2/CustomizedSnapshot"
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.SNAPSHOT_CHART_STATIC] =
            "de/consorsbank/mobile/md/v2/CustomizedSnapshot"
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.SNAPSHOT_CHART_INTERACTIVE] =
            "de/consorsbank/mobile/md/v2/CustomizedSnapshot"
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.SNAPSHOT_MACD] =
            "de/consorsbank/mobile/md/v2/CustomizedSnapshot"
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.SNAPSHOT_FUNDAMENTAL] =
            "de/consorsbank/mobile/md/v2/CustomizedSnapshot"
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.SNAPSHOT_SCREENER] =
            "de/consorsbank/mobile/md/v2/CustomizedSnapshot"
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.SNAPSHOT_MORNING_STAR] =
            "de/consorsbank/mobile/md/v2/CustomizedSnapshot"
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.SNAPSHOT_BOND_STAMDATEN] =
            "de/consorsbank/mobile/md/v2/CustomizedSnapshot"
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.SNAPSHOT_KENNZAHLEN_BOND] =
            "de/consorsbank/mobile/md/v2/CustomizedSnapshot"
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.SNAPSHOT_HEADER] =
            "de/consorsbank/mobile/md/v2/CustomizedSnapshot"
        // LEVERAGE_SEARCH is not named as a snapshot but still goes to the customized-snapshot
        // topic. SNAPSHOT_HEADER, LEVERAGE_SEARCH and MARKET_VENUE_SELECTOR also have price topics
        // in CBCompPushTopicMapper, so they are both requested here and pushed there.
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.LEVERAGE_SEARCH] =
            "de/consorsbank/mobile/md/v2/CustomizedSnapshot"
        //FUND_FondInformation
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.SNAPSHOT_FUND_PROFILE] =
            "de/consorsbank/mobile/md/v2/CustomizedSnapshot"
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.SNAPSHOT_FUND_CONDITION] =
            "de/consorsbank/mobile/md/v2/CustomizedSnapshot"
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.SNAPSHOT_FUND_COMPANY] =
            "de/consorsbank/mobile/md/v2/CustomizedSnapshot"
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.SNAPSHOT_FUND_PROSPECTUS] =
            "de/consorsbank/mobile/md/v2/CustomizedSnapshot"
        //TOP_POSITION
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.SNAPSHOT_TOP_POSITIONS] =
            "de/consorsbank/mobile/md/v2/CustomizedSnapshot"

        //MARKET_VENUE
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.MARKET_VENUE_SELECTOR] =
            "de/consorsbank/mobile/md/v2/CustomizedSnapshot"
        //SNAPSHOT_TOP_VOLUME
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.SNAPSHOT_TOP_VOLUME] =
            "de/consorsbank/mobile/md/v2/CustomizedSnapshot"

        // Only SEARCH uses the search request topic. The entries that follow map market events,
        // watchlists, news, mood, screener and analyst components to their own non-snapshot
        // topics.
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.SEARCH] =
            "de/consorsbank/mobile/md/v2/mdSearchRequest"
        //MARKET,CALENDAR,EVENTS
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.MOV_COMPANY_APPOINTMENTS] =
            "de/consorsbank/mobile/md/v2/MarketCompanyEvents"
        // Both appointment components share the market-events topic, so a response on that topic
        // cannot be tied to one of them by topic alone.
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.MOV_ECONOMY_APPOINTMENTS] =
            "de/consorsbank/mobile/md/v2/MarketCompanyEvents"
        //# SNAPSHOT_CERTIFICATE_AUSSTATTUNG
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.SNAPSHOT_CERTIFICATE_AUSSTATTUNG] =
            "de/consorsbank/mobile/md/v2/CustomizedSnapshot"
        // WATCHLIST_ITEM
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.WATCHLIST_ITEM] =
            "de/consorsbank/mobile/md/v2/WatchlistInitData"
        //# WATCHLIST_COMPACT
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.WATCHLIST_COMPACT] =
            "de/consorsbank/mobile/md/v2/WatchlistWidget"
        //# NEWS_MARKET_DATA
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.NEWS_MARKET_DATA] =
            "de/consorsbank/mobile/md/v2/NewsSecurityDetails"
        // SNAPSHOT_EVENTS
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.SNAPSHOT_EVENTS] =
            "de/consorsbank/mobile/md/v2/CustomizedSnapshot"
        //# SNAPSHOT_MOOD
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.SNAPSHOT_MOOD] =
            "de/consorsbank/mobile/md/v2/RecommendationImage"
        //# MOV_SECURITY_SCREENER
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.MOV_SECURITY_SCREENER] =
            "de/consorsbank/mobile/md/v2/SecurityScreenerRequest"
        //# SNAPSHOT_ANALYST
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.SNAPSHOT_ANALYST] =
            "de/consorsbank/mobile/md/v2/AnalystOpinionRequest"
        //# SNAPSHOT_ALTERNATIVEN_DER_BRANCHE
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.SNAPSHOT_ALTERNATIVEN_DER_BRANCHE] =
            "de/consorsbank/mobile/md/v2/CustomizedSnapshot"
        //SNAPSHOT_COUNT
        sComponentTopicMapper[CBMarketDataConst.COMPONENT.SNAPSHOT_COUNT] =
            "de/consorsbank/mobile/md/v2/CustomizedSnapshot"


    }

    /**
     * Get topic name for the SingleTopicComponents
     * @param component - [COMPONENT]
     * @return null on not found topic otherwise topic name
     */
    fun getTopic(component: Enum<*>): String? {
        // A plain map read. Null means the component was never registered in init: for example,
        // getTopic(MOV_INDICE) returns null because MOV_INDICE only has push topics in
        // CBCompPushTopicMapper.
        return sComponentTopicMapper[component]
    }
}
