/*
 * Carries a download URL and a token, either of which may be null.
 */
package de.melretix.module.accounts.onlinearchive.model.business.response

data class EcmDownloadTokenResponseBm(val downloadUrl: String?, val downloadToken: String?)
