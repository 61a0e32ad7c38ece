package de.melretix.module.digitalexp.securechat.model.business

/**
 * Event to be emitted when the session connection is lost.
 */
class SessionConnectionLost : RealTimeCommEvent()
