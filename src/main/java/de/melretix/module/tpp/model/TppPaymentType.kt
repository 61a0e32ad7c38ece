/*
 * Payment kinds as plain constants; declaration order fixes each constant's ordinal.
 */
package de.melretix.module.tpp.model

enum class TppPaymentType {
    SINGLE, FUTURE_DATED_SINGLE, PERIODIC, BULK
}
