package de.melretix.core.utilities

/**
 * Marks the preference storage whose entries are encrypted with a key of the Android key store.
 */
annotation class Secure
