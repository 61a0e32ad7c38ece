/*
 * Supplies a CoreEventConsumer through getEventConsumer; the implementer picks the instance.
 */
package de.melretix.coreui

interface CoreActionProvider {

    fun getEventConsumer(): CoreEventConsumer

}
