package de.melretix.core.capture

/**
 * Listener for analysis results.
 */
interface DocumentAnalysisListener
