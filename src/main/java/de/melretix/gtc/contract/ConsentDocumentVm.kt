/*
 * Immutable value that pairs a consent document's kind with its name and URL.
 */
package de.melretix.gtc.contract

data class ConsentDocumentVm(
    val type: ConsentDocumentType,
    val name: String,
    val url: String
)
