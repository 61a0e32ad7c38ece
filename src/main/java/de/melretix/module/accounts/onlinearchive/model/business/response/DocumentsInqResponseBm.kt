/*
 * Pairs a non-null hit count and download URL with a list of Document entries.
 */
package de.melretix.module.accounts.onlinearchive.model.business.response

data class DocumentsInqResponseBm (val hitsFound: Int, val downloadUrl: String, val documents: List<Document>)
