package de.melretix.core.utilities

/**
 * Marks the preference storage whose entries stay on this device and are not part of a backup.
 */
annotation class NoBackup
