/*
 * Shared string keys for list lookups and related values in the products module. Most are x_
 * prefixed keys. Each WEB or WM key has its own list for the standard or wealth management variant
 * of a range.
 */
package de.melretix.module.products.service.impl

const val SALUTATION = "Salutation"
const val PERSON_TITLE = "x_9_person_title"

const val TOTAL_ASSETS = "x_9_total_assets"
const val AVAILABLE_ASSETS_RANGE = "x_9_liquid_capital"
const val INCOME_ASSETS_RANGE = "x_9_income_asset"
const val INCOME_ORIGIN = "x_9_income_origin"
const val ASSET_COMPOSITION = "x_9_asset_composition"
const val ASSET_ORIGIN = "x_9_asset_origin"
const val PROFESSIONS_AND_BUSINESS = "x_prof_lob"
const val SETTLEMENT_DAY = "x_cca_settlement_day"
const val PLANNED_FIXED_ASSETS_RANGE = "x_9_planned_fixed_assets"
/**
 * Unlike the surrounding keys, these two values are readable words rather than x_ prefixed
 * identifiers.
 */
const val PLANNED_FIXED_ASSETS_RANGE_WM = "Wealth Management"
const val PLANNED_FIXED_ASSETS_RANGE_STANDARD = "Standard"

const val AVAILABLE_ASSETS_RANGE_LIST_WEB = "x_standart_liquid_web"
const val AVAILABLE_ASSETS_RANGE_LIST_WM = "x_wm_liquid_web"
const val INCOME_ASSETS_RANGE_LIST_WEB = "x_standart_income_web"
const val INCOME_ASSETS_RANGE_LIST_WM = "x_wm_income_web"
