/*
 * Names the settings that a subscription config can carry as extra key/value entries.
 */
package de.melretix.pushmessaging.model.service

enum class ConfigKey {
    SUBSCRIPTION_ENABLED,

    NOTIFICATION_ENABLED,

    FILTER_ENABLED,

    FILTER_EXPRESSION_TEMPLATE
}
