/*
 * Exception carrying a fixed message about a missing device screen lock.
 */
package de.melretix.core.crypto

class NoScreenLockException : Exception("No Screen lock is active on device")
