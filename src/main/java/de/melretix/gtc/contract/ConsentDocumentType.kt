/*
 * Enumerates the kinds of consent document that a view model can carry.
 */
package de.melretix.gtc.contract

enum class ConsentDocumentType {
    PDF,
    HTML,
    OTHER
}
