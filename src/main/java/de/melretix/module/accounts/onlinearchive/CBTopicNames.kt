/*
 * Topic path constants for middleware inquiries: the ex-ante order cost PDF document id, archive
 * document lists, download tokens and the person level.
 */
package de.melretix.module.accounts.onlinearchive

const val EX_ANTE_ORDER_COST_PDF_DOC_ID_INQ = "de/consorsbank/mobile/mw/v2/trading/ExAnteOrderCostPDFDocIdInq"
const val ONLINE_ARCHIVE_DOC_INQ = "de/consorsbank/mobile/mw/v2/banking/EcmDocumentsInq"
const val ONLINE_ARCHIVE_DOWNLOAD_TOKEN =
    "de/consorsbank/mobile/mw/v2/banking/EcmDownloadTokenInq"
const val ONLINE_ARCHIVE_PERSON_LEVEL =
    "de/consorsbank/mobile/mw/v2/banking/EcmGetPersonLevelOnlineArchive"
