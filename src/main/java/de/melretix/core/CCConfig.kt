/*
 * CCConfigBase subclass that adds nothing; all settings live in the base companion.
 */
package de.melretix.core

class CCConfig : CCConfigBase() {
    companion object
}
