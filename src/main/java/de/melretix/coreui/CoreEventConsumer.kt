/*
 * Single-method contract whose consume call takes no arguments and returns nothing.
 */
package de.melretix.coreui

interface CoreEventConsumer {

    fun consume()

}
