/*
 * Event type with no payload, only a marker for completed initialization.
 */
package de.melretix.module.digitalexp.securechat.model.business

internal class InitializationComplete : RealTimeCommEvent()
