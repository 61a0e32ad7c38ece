/*
 * Declares Constants as a singleton object that has no members.
 */
package de.melretix.cbauthenticationui

object Constants
