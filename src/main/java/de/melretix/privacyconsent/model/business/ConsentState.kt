/*
 * The two recorded consent decisions; ConsentStateStore uses null when it holds neither.
 */
package de.melretix.privacyconsent.model.business

enum class ConsentState {
    ACCEPTED,
    REJECTED
}
