package de.melretix.module.marketdata.v2.domain.models.marketoverview

import java.io.Serializable

/**
 * This class is used to bind properties of all appointments. It can be used as super class.
 *
 */
open class CBAppointment : Serializable {

    /**
     * get/set date
     *
     * @return date
     */
    var date: String = ""

    /**
     * @return time
     */
    /**
     * set time
     *
     * @param time
     */
    open var time: String = ""

    /**
     * @return securityCode
     */
    /**
     * set securityCode
     *
     * @param securityCode
     */
    open var securityCode: String = ""

    /**
     * get/set secuityCodeType
     *
     * @return secuityCodeType
     */
    open var securityCodeType: String = ""
    /**
     * Unlike date, time and the code fields, which start as empty strings, these two start as
     * null, so readers must check for null. Both are still written out with the rest of the object
     * when serialized.
     */
    var nextDate: String? = null
    /**
     * Set independently of nextDate, so either may be null while the other holds a value.
     */
    var previousDate: String? = null

    /**
     * get/set title
     *
     * @return Title
     */
    @Deprecated(message = "Unused property		")
    var title: String = ""

    /**
     * get/set appointment Category Name
     *
     * @return appointmentCategoryName
     */
    @Deprecated(message = "Unused property")
    var appointmentCategoryName: String = ""

    /**
     * get/set flagUrl
     *
     * @return flagUrl
     */
    var flagUrl: String? = null

    /**
     * get/set appointment details
     *
     * @return appointmentDetails
     */
    var appointmentDetails: String = ""
}
