/*
 * An internal object with no members, so it holds no constants.
 */
package de.melretix.core

internal object CBCoreConst
