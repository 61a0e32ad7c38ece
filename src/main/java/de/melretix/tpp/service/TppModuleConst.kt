/*
 * Declares a public object that holds no members yet.
 */
package de.melretix.tpp.service

object TppModuleConst {
}
