/*
 * Collects the topic strings used to subscribe to JSON market data feeds, one constant per feed.
 * Most values share the prefix json/mov/content/ followed by an md_mov_ feed name ending in
 * _streaming, so a new feed of that family follows the same shape. Every member is const val, so
 * the strings are inlined into calling code at compile time, and a changed value only reaches
 * callers once they are recompiled.
 */
package de.melretix.module.marketdata.v2

/**
 * In this file all topic names will be noted.
 */
object JsonTopicNames {

    /**
     * The last path segment is a fixed number that belongs to the topic itself, so a subscription
     * must send the whole string unchanged.
     */
    const val DAX_TOPS_FLOPS = "json/topsnflops/846900"
    /**
     * The delayed and real-time index topics differ only in the dly or rlt part of the feed name;
     * compare MOV_INDICES_REAL_TIME below.
     */
    const val MOV_INDICES_DELAYED = "json/mov/content/md_mov_indices_v2_dly_streaming"
    const val MOV_STOCK_OF_THE_DAY = "json/mov/content/md_mov_stock_of_the_day_streaming"
    const val MOV_INTEREST_RATES = "json/mov/content/md_mov_interestrates_streaming"
    const val MD_MOV_CRYPTO_CURRENCIES_STREAMING = "json/mov/content/md_mov_crypto_currencies_streaming"
    const val MOV_COMMODITY = "json/mov/content/md_mov_commodity_streaming"
    const val MOV_CURRENCY = "json/mov/content/md_mov_currencies_streaming"
    const val MOV_INDICES_REAL_TIME = "json/mov/content/md_mov_indices_v2_rlt_streaming"
    /**
     * The six region topics all end in _dly_streaming, and their names line up with the
     * MOV_INDICES_REGION_* entries of CBMarketDataConst.COMPONENT.
     */
    const val MD_MOV_INDICES_REGION_GERMANY_DLY_STREAMING = "json/mov/content/md_mov_indices_region_germany_dly_streaming"
    const val MD_MOV_INDICES_REGION_EUROPE_DLY_STREAMING = "json/mov/content/md_mov_indices_region_europe_dly_streaming"
    const val MD_MOV_INDICES_REGION_NORTHAMERICA_DLY_STREAMING ="json/mov/content/md_mov_indices_region_northamerica_dly_streaming"
    const val MD_MOV_INDICES_REGION_SOUTHAMERICA_DLY_STREAMING = "json/mov/content/md_mov_indices_region_southamerica_dly_streaming"
    const val MD_MOV_INDICES_REGION_ASIAANDAUSTRALIA_DLY_STREAMING = "json/mov/content/md_mov_indices_region_asiaandaustralia_dly_streaming"
    const val MD_MOV_INDICES_REGION_WORLDWIDE_DLY_STREAMING = "json/mov/content/md_mov_indices_region_worldwide_dly_streaming"
    /**
     * Eighteen sector topics follow, each built as md_mov_indices_sector_ plus a sector word plus
     * _dly_streaming.
     */
    const val MD_MOV_INDICES_SECTOR_AUTOMOBILE_DLY_STREAMING = "json/mov/content/md_mov_indices_sector_automobile_dly_streaming"
    const val MD_MOV_INDICES_SECTOR_BANKS_DLY_STREAMING = "json/mov/content/md_mov_indices_sector_banks_dly_streaming"
    const val MD_MOV_INDICES_SECTOR_RESOURCES_DLY_STREAMING = "json/mov/content/md_mov_indices_sector_resources_dly_streaming"
    const val MD_MOV_INDICES_SECTOR_CHEMICALS_DLY_STREAMING = "json/mov/content/md_mov_indices_sector_chemicals_dly_streaming"
    const val MD_MOV_INDICES_SECTOR_CONSTRUCTION_DLY_STREAMING = "json/mov/content/md_mov_indices_sector_construction_dly_streaming"
    const val MD_MOV_INDICES_SECTOR_CONSUMER_DLY_STREAMING = "json/mov/content/md_mov_indices_sector_consumer_dly_streaming"
    /**
     * The constant name reads SECTORS while the topic path reads sector, and the matching
     * COMPONENT entry also uses SECTORS, so link the two by name, not by path.
     */
    const val MD_MOV_INDICES_SECTORS_FINANCIALSERVICES_DLY_STREAMING = "json/mov/content/md_mov_indices_sector_financialservices_dly_streaming"
    const val MD_MOV_INDICES_SECTOR_FOODANDBEVERAGE_DLY_STREAMING = "json/mov/content/md_mov_indices_sector_foodandbeverage_dly_streaming"
    const val MD_MOV_INDICES_SECTOR_INDUSTRIAL_DLY_STREAMING = "json/mov/content/md_mov_indices_sector_industrial_dly_streaming"
    const val MD_MOV_INDICES_SECTOR_INSURANCE_DLY_STREAMING = "json/mov/content/md_mov_indices_sector_insurance_dly_streaming"
    const val MD_MOV_INDICES_SECTOR_MEDIA_DLY_STREAMING = "json/mov/content/md_mov_indices_sector_media_dly_streaming"
    const val MD_MOV_INDICES_SECTOR_PHARMACEUTICS_DLY_STREAMING = "json/mov/content/md_mov_indices_sector_pharmaceutics_dly_streaming"
    const val MD_MOV_INDICES_SECTOR_RETAIL_DLY_STREAMING = "json/mov/content/md_mov_indices_sector_retail_dly_streaming"
    const val MD_MOV_INDICES_SECTOR_SOFTWARE_DLY_STREAMING = "json/mov/content/md_mov_indices_sector_software_dly_streaming"
    const val MD_MOV_INDICES_SECTOR_TECHNOLOGY_DLY_STREAMING = "json/mov/content/md_mov_indices_sector_technology_dly_streaming"
    const val MD_MOV_INDICES_SECTOR_TELECOMMUNICATION_DLY_STREAMING = "json/mov/content/md_mov_indices_sector_telecommunication_dly_streaming"
    const val MD_MOV_INDICES_SECTOR_TRANSPORTATION_DLY_STREAMING = "json/mov/content/md_mov_indices_sector_transportation_dly_streaming"
    const val MD_MOV_INDICES_SECTOR_UTILITY_DLY_STREAMING = "json/mov/content/md_mov_indices_sector_utility_dly_streaming"

    /**
     * Unlike the mov feeds, these two sit directly under json/ with no content segment.
     */
    const val TOPS = "json/tops"
    const val FLOPS = "json/flops"

    /**
     * This value begins with an asterisk, unlike every other topic here including PRICE below, and
     * the asterisk is part of the stored string.
     */
    const val PRICES = "*json/prices"

    const val PRICE = "json/price"
}
