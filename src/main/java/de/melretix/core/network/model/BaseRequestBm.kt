package de.melretix.core.network.model

/**
 * Groups request models under one type; each carries the customer number it is made for.
 */
interface BaseRequestBm {
    val customerNumber: String?
}
