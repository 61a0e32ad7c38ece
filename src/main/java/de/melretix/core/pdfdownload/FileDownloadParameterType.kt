/*
 * Names the keys of a download parameter map; PdfDownloadService looks up each entry by the
 * constant's name.
 */
package de.melretix.core.pdfdownload

enum class FileDownloadParameterType {
    DOWNLOAD_TOKEN,
    URL_FILE_DOWNLOAD,
    FILE_DESCRIPTOR,

    ISIN,
    LANGUAGE,

    CUSTOMER_ID,
    ACCESS_TOKEN,

    CHAT_SESSION_ID,
    BACKEND_OWNER_NUMBER,
    DOCUMENT_ID
}
