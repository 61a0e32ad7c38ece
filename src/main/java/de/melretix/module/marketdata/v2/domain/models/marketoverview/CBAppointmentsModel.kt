package de.melretix.module.marketdata.v2.domain.models.marketoverview

import de.melretix.module.marketdata.v2.constant.CBMarketDataConst

import java.util.ArrayList

/**
 * This class is used to bind the properties of all appointments and act as container.
 *
 */
class CBAppointmentsModel {

    /**
     * get/set component/module
     */
    var component: CBMarketDataConst.COMPONENT? = null
    /**
     * Stays null until setAppointments is called. The getter and isDataAvailable both treat null
     * as an empty list.
     */
    private var appointmentList: List<CBAppointment>? = null

    /**
     * Returns a new empty list when nothing was set, so callers never receive null.
     */
    fun getAppointmentList(): List<CBAppointment> {
        return appointmentList ?: ArrayList()
    }

    /**
     * check property of appointments model, whether it contains data or not
     *
     * @return true if data available else false
     */
    fun isDataAvailable(): Boolean {
        return appointmentList?.isNotEmpty() ?: false
    }

    /**
     * Keeps the given list itself, so later changes to it show through here.
     */
    fun setAppointments(appointmentList: List<CBAppointment>) {
        this.appointmentList = appointmentList
    }

    @Deprecated(message = "Unused property")
    var appointmentType: CBMarketDataConst.AppoinmentType? = null
}
