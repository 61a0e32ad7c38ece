/*
 * Declares an empty singleton object with no constants, fields or methods.
 */
package de.melretix.pushmessaging

object PushMessagingTopicNames {
}
