/*
 * Same fields as DocumentsInqResponseBm, but a distinct type, so values of the two never compare
 * equal.
 */
package de.melretix.module.accounts.onlinearchive.model.business.response

data class PersonLevelOnlineArchiveResponseBm (val hitsFound: Int, val downloadUrl: String, val documents: List<Document>)
