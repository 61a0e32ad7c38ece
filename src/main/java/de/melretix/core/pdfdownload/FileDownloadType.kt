/*
 * Enumerates four kinds of file download as named constants.
 */
package de.melretix.core.pdfdownload

enum class FileDownloadType {

    URL_DOWNLOAD,

    SECURITY_ANALYZES_REQUEST_DOWNLOAD,

    CHAT_CONVERSATION,

    USER_DOCUMENT_DOWNLOAD
}
