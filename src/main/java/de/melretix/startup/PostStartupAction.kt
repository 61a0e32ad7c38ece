/*
 * Marker type for work run after app startup; it declares no members.
 */
package de.melretix.startup

interface PostStartupAction
