/*
 * Holds the push-stream topics each market-data component subscribes to, in two separate tables:
 * plain and real-time. The init block registers every entry through put or putRealTime, which
 * append to a per-component list and create it on first use. getTopics then picks the table by its
 * flag and returns that list. A component may appear in one table or both, with equal or different
 * strings. Asking a table that lacks the component throws rather than returning null, unlike the
 * single-topic mapper.
 */
package de.melretix.module.marketdata.v2.service

import de.melretix.module.marketdata.v2.constant.CBMarketDataConst

/**
 * To add new component to this group just add it to the mapper map accordingly
 * Example :
 * UseCase With Real TimeData:
 * putRealTime(COMPONENT.DAX_TOP_FLOP, "json/topsnflops/Id");
 * put(COMPONENT.DAX_TOP_FLOP, "json/tops");
 * UseCase without RealTime:
 * RealTime Data is Optional, just call put
 */
object CBCompPushTopicMapper {

    /**
     * Plain topic lists, read when isRealTime is false. It is declared above init, and Kotlin runs
     * property initializers and init blocks in source order. A map declared below init would still
     * be null when put ran.
     */
    private val sComponentTopicMapper: HashMap<Enum<*>, MutableList<String>> = HashMap()

    /**
     * Real-time topic lists. Only MOV_INDICE, DAX_TOP_FLOP, MOV_CURRENCY, MOV_COMMODITY, MOV_RATE,
     * MOV_CRYPTO_CURRENCIES and MOV_STOCK_OF_THE_DAY get an entry here, so a real-time request for
     * any other component throws.
     */
    private val sComponentRealTimeTopicMapper: HashMap<Enum<*>, MutableList<String>> = HashMap()

    /**
     * Appends s to the component's plain list, creating a one-element list on first use. Nothing
     * blocks duplicates: the same string put twice is stored twice. After the shown init, each
     * list holds exactly one topic.
     */
    private fun put(component: CBMarketDataConst.COMPONENT, s: String) {
        if (sComponentTopicMapper[component] != null) {
            val list = sComponentTopicMapper[component]
            list?.add(s)
        } else {
            val list: MutableList<String> = ArrayList()
            list.add(s)
            sComponentTopicMapper[component] = list
        }
    }

    /**
     * Same append-or-create rule as put, applied to the real-time table only. Registering a
     * real-time topic says nothing about whether a plain one exists.
     */
    private fun putRealTime(component: CBMarketDataConst.COMPONENT, s: String) {
        if (sComponentRealTimeTopicMapper[component] != null) {
            val list = sComponentRealTimeTopicMapper[component]
            list?.add(s)
        } else {
            val list: MutableList<String> = ArrayList()
            list.add(s)
            sComponentRealTimeTopicMapper[component] = list
        }
    }

    /**
     * Get push topic names for the component
     * @param component  - [COMPONENT]
     * @param isRealTime - is realtime pushTopic required
     * @return topic names, throws [IllegalStateException] if no topic is mapped
     */
    fun getTopics(component: Enum<*>?, isRealTime: Boolean = false): MutableList<String> {
        // For example, getTopics(MOV_INDICE, true) returns the list holding the rlt_streaming
        // topic, and getTopics(MOV_INDICE) the one holding dly_streaming.
        // getTopics(SNAPSHOT_HEADER, true) finds nothing and throws.
        val list = if (isRealTime) {
            sComponentRealTimeTopicMapper[component]
        } else {
            sComponentTopicMapper[component]
        }
        // A null component is a legal HashMap lookup that finds nothing, so it also throws, with
        // null in the message. The stored list itself is returned, not a copy, so an add or remove
        // by a caller changes what every later call gets.
        return list ?: throw IllegalStateException("This component $component has no topics mapped ")
    }

    init {
        //# Alternative for MARKET_VENUE_SELECTOR
        put(CBMarketDataConst.COMPONENT.MARKET_VENUE_SELECTOR, "*json/prices")
        //# MARKET PRICE FOR SNAPSHOT_HEADER
        put(CBMarketDataConst.COMPONENT.SNAPSHOT_HEADER, "json/price")
        // SNAPSHOT_HEADER and LEVERAGE_SEARCH share the same price topic and have no real-time
        // entry.
        put(CBMarketDataConst.COMPONENT.LEVERAGE_SEARCH, "json/price")
        // component is reused as a scratch variable for the grouped registrations below. Each
        // block must reassign it before its put or putRealTime calls, or the topic is filed under
        // the previous component.
        var component = CBMarketDataConst.COMPONENT.MOV_INDICE
        putRealTime(component, "json/mov/content/md_mov_indices_v2_rlt_streaming")
        put(component, "json/mov/content/md_mov_indices_v2_dly_streaming")


        // TOP_FLOP_COMPONENT
        component = CBMarketDataConst.COMPONENT.DAX_TOP_FLOP
        // Here the real-time and plain topics are different paths, as with MOV_INDICE, so the
        // isRealTime flag changes what is subscribed.
        putRealTime(component, "json/topsnflops/846900")
        put(component, "json/tops")

        component = CBMarketDataConst.COMPONENT.MOV_CURRENCY
        putRealTime(component, "json/mov/content/md_mov_currencies_streaming")

        component = CBMarketDataConst.COMPONENT.MOV_COMMODITY
        putRealTime(component, "json/mov/content/md_mov_commodity_streaming")

        component = CBMarketDataConst.COMPONENT.MOV_RATE
        putRealTime(component, "json/mov/content/md_mov_interestrates_streaming")

        // These plain entries repeat the exact strings registered as real-time above, so for
        // MOV_CURRENCY, MOV_RATE and MOV_COMMODITY the flag makes no difference to the returned
        // topics.
        component = CBMarketDataConst.COMPONENT.MOV_CURRENCY
        put(component, "json/mov/content/md_mov_currencies_streaming")

        component = CBMarketDataConst.COMPONENT.MOV_RATE
        put(component, "json/mov/content/md_mov_interestrates_streaming")

        component = CBMarketDataConst.COMPONENT.MOV_COMMODITY
        put(component, "json/mov/content/md_mov_commodity_streaming")

        //# MOV_INDICES_REGION_GERMANY
        put(
            CBMarketDataConst.COMPONENT.MOV_INDICES_REGION_GERMANY,
            "json/mov/content/md_mov_indices_region_germany_dly_streaming"
        )
        //# MOV_INDICES_REGION_EUROPE
        put(
            CBMarketDataConst.COMPONENT.MOV_INDICES_REGION_EUROPE,
            "json/mov/content/md_mov_indices_region_europe_dly_streaming"
        )
        //# MOV_INDICES_REGION_NORTHAMERICA
        put(
            CBMarketDataConst.COMPONENT.MOV_INDICES_REGION_NORTHAMERICA,
            "json/mov/content/md_mov_indices_region_northamerica_dly_streaming"
        )
        //# MOV_INDICES_REGION_SOUTHAMERICA
        put(
            CBMarketDataConst.COMPONENT.MOV_INDICES_REGION_SOUTHAMERICA,
            "json/mov/content/md_mov_indices_region_southamerica_dly_streaming"
        )
        //# MOV_INDICES_REGION_ASIAANDAUSTRALIA
        put(
            CBMarketDataConst.COMPONENT.MOV_INDICES_REGION_ASIAANDAUSTRALIA,
            "json/mov/content/md_mov_indices_region_asiaandaustralia_dly_streaming"
        )
        //# MOV_INDICES_REGION_WORLDWIDE
        put(
            CBMarketDataConst.COMPONENT.MOV_INDICES_REGION_WORLDWIDE,
            "json/mov/content/md_mov_indices_region_worldwide_dly_streaming"
        )
        //# MOV_INDICES_SECTOR_AUTOMOBILE
        put(
            CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_AUTOMOBILE,
            "json/mov/content/md_mov_indices_sector_automobile_dly_streaming"
        )
        //# MOV_INDICES_SECTOR_BANKS
        put(
            CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_BANKS,
            "json/mov/content/md_mov_indices_sector_banks_dly_streaming"
        )
        //# MOV_INDICES_SECTOR_RESOURCES
        put(
            CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_RESOURCES,
            "json/mov/content/md_mov_indices_sector_resources_dly_streaming"
        )
        //# MOV_INDICES_SECTOR_CHEMICALS
        put(
            CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_CHEMICALS,
            "json/mov/content/md_mov_indices_sector_chemicals_dly_streaming"
        )
        //# MOV_INDICES_SECTOR_CONSTRUCTION
        put(
            CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_CONSTRUCTION,
            "json/mov/content/md_mov_indices_sector_construction_dly_streaming"
        )
        //# MOV_INDICES_SECTOR_CONSUMER
        put(
            CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_CONSUMER,
            "json/mov/content/md_mov_indices_sector_consumer_dly_streaming"
        )
        //# MOV_INDICES_SECTOR_FINANCIALSERVICES
        put(
            CBMarketDataConst.COMPONENT.MOV_INDICES_SECTORS_FINANCIALSERVICES,
            "json/mov/content/md_mov_indices_sector_financialservices_dly_streaming"
        )
        //# MOV_INDICES_SECTOR_FOODANDBEVERAGE
        put(
            CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_FOODANDBEVERAGE,
            "json/mov/content/md_mov_indices_sector_foodandbeverage_dly_streaming"
        )
        //# MOV_INDICES_SECTOR_INDUSTRIAL
        put(
            CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_INDUSTRIAL,
            "json/mov/content/md_mov_indices_sector_industrial_dly_streaming"
        )
        //# MOV_INDICES_SECTOR_INSURANCE
        put(
            CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_INSURANCE,
            "json/mov/content/md_mov_indices_sector_insurance_dly_streaming"
        )
        //# MOV_INDICES_SECTOR_MEDIA
        put(
            CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_MEDIA,
            "json/mov/content/md_mov_indices_sector_media_dly_streaming"
        )
        //# MOV_INDICES_SECTOR_PHARMACEUTICS
        put(
            CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_PHARMACEUTICS,
            "json/mov/content/md_mov_indices_sector_pharmaceutics_dly_streaming"
        )
        //# MOV_INDICES_SECTOR_RETAIL
        put(
            CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_RETAIL,
            "json/mov/content/md_mov_indices_sector_retail_dly_streaming"
        )
        //# MOV_INDICES_SECTOR_SOFTWARE
        put(
            CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_SOFTWARE,
            "json/mov/content/md_mov_indices_sector_software_dly_streaming"
        )
        //# MOV_INDICES_SECTOR_TECHNOLOGY
        put(
            CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_TECHNOLOGY,
            "json/mov/content/md_mov_indices_sector_technology_dly_streaming"
        )
        //# MOV_INDICES_SECTOR_TELECOMMUNICATION
        put(
            CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_TELECOMMUNICATION,
            "json/mov/content/md_mov_indices_sector_telecommunication_dly_streaming"
        )
        //# MOV_INDICES_SECTOR_TRANSPORTATION
        put(
            CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_TRANSPORTATION,
            "json/mov/content/md_mov_indices_sector_transportation_dly_streaming"
        )


        //# MOV_INDICES_SECTOR_UTILITY
        put(
            CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_UTILITY,
            "json/mov/content/md_mov_indices_sector_utility_dly_streaming"
        )

        component = CBMarketDataConst.COMPONENT.MOV_CRYPTO_CURRENCIES
        put(component, "json/mov/content/md_mov_crypto_currencies_streaming")
        // Crypto and stock of the day also register one identical string in both tables. The order
        // of put and putRealTime does not matter because they fill separate maps.
        putRealTime(component, "json/mov/content/md_mov_crypto_currencies_streaming")


        //# Push for Stock of the day
        component = CBMarketDataConst.COMPONENT.MOV_STOCK_OF_THE_DAY
        putRealTime(component, "json/mov/content/md_mov_stock_of_the_day_streaming")
        put(component, "json/mov/content/md_mov_stock_of_the_day_streaming")
    }

}
