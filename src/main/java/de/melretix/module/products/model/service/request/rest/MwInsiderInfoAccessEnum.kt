/*
 * Gson writes and reads these by constant name: YES, NO or UNKNOWN.
 */
package de.melretix.module.products.model.service.request.rest

enum class MwInsiderInfoAccessEnum { YES, NO, UNKNOWN }
