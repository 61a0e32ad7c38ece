package de.melretix.core.network.model

/**
 * Marker type with no members; it only groups request models under one type.
 */
interface BaseRequestBm
