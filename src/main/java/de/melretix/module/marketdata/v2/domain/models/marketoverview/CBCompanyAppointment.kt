package de.melretix.module.marketdata.v2.domain.models.marketoverview

/**
 * This class is used to bind properties of a company appointment.
 *
 */
class CBCompanyAppointment : CBAppointment() {

    var companyName: String = ""

    /**
     * Overriding with an initializer adds a second backing field, and the base class's field goes
     * unused.
     */
    override var securityCode: String = ""

    override var securityCodeType: String = ""
}
