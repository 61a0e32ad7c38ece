/*
 * Three-valued state of a card service, with UNKNOWN beside ON and OFF.
 */
package de.melretix.cct.presenter.model

enum class CardServiceStatus {
    ON,
    OFF,
    UNKNOWN
}
