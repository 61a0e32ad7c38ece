/*
 * Data class whose fields are all nullable; dates stay as raw strings, and only docStatus can be
 * reassigned after construction.
 */
package de.melretix.module.accounts.onlinearchive.model.business.response

data class Document (
        val docId: String?,
        val docName: String?,
        val docFileName: String?,
        val docSubtypeDesc: String?,
        var docStatus: DocStatus?,
        val docDate: String?,
        val docAvailableTill: String?
)
