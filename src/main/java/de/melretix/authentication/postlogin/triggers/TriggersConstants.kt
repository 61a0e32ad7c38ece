/*
 * Declares an empty singleton object that defines no members or constants.
 */
package de.melretix.authentication.postlogin.triggers

object TriggersConstants
