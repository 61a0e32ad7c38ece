/*
 * Gives the two states a subscription's status field can hold.
 */
package de.melretix.pushmessaging.model.service

enum class EsbCnsStatus {
    ACTIVE, INACTIVE
}
