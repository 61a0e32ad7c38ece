package de.melretix.privacyconsent.util

/**
 * Util functions for the privacy consent module
 */
object PrivacyConsentUtils
