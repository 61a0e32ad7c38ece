/*
 * Names the three consent kinds as plain constants without extra data.
 */
package de.melretix.module.tpp.model.service

enum class TppConsentType {
    AIS, PIIS, PIS
}
