/*
 * Declares an empty singleton object named Constants with no members.
 */
package de.melretix.authentication

object Constants
