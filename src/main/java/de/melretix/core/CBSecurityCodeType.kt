/*
 * Interface with no members beyond an empty companion object.
 */
package de.melretix.core

interface CBSecurityCodeType {
    companion object
}
