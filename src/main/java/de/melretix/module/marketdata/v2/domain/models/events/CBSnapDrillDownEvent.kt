package de.melretix.module.marketdata.v2.domain.models.events

/**
 * Snap Drill Down Event.
 *
 * Carries the object to drill down to.
 *
 */
class CBSnapDrillDownEvent(@JvmField val obj: Any)
