/*
 * Marker interface with no members; RootDetectionHelper implements it.
 */
package de.melretix.core.utilities

interface RootDetector
