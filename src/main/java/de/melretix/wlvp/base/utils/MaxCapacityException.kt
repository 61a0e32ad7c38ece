package de.melretix.wlvp.base.utils

/**
 * Max Capacity Exception
 *
 */
class MaxCapacityException :
    Exception()
