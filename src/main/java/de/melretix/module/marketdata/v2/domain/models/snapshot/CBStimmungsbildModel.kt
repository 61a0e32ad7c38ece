/*
 * Holds one mutable, nullable string that is given at construction and can be changed later.
 */
package de.melretix.module.marketdata.v2.domain.models.snapshot

class CBStimmungsbildModel(var image_string: String?)
