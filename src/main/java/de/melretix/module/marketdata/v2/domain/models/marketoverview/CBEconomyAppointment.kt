package de.melretix.module.marketdata.v2.domain.models.marketoverview

/**
 * This class is used to bind properties of an economy appointment.
 *
 */
class CBEconomyAppointment : CBAppointment() {

    /**
     * @return time
     */
    /**
     * set time
     *
     * @param time
     */
    override var time: String = ""
}
