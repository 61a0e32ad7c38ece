/*
 * Declares an empty singleton object that holds no members.
 */
package de.melretix.gpay

object GPayConstants
