/*
 * Declares an object that holds no members and is visible only inside its module.
 */
package de.melretix.tpp.service

internal object TppTopicNames {
}
