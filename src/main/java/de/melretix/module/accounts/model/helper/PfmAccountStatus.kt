/*
 * Pairs a string id with a status flag that can be replaced later, and parses the id to a Long on
 * request.
 */
package de.melretix.module.accounts.model.helper

class PfmAccountStatus(menigaId: String?, fPlanStatus: Boolean?) {

    var menigaId: String? = null
    private var fPlanStatus: Boolean? = null

    init {
        this.menigaId = menigaId
        this.fPlanStatus = fPlanStatus
    }

    val fPlanAccountStatus: Boolean
        get() = fPlanStatus!!

    fun setFPlanAccountStatus(fPlanStatus: Boolean?) {
        this.fPlanStatus = fPlanStatus
    }

    fun getMenigaIdAsLong(): Long? {

        var menigaIdLong: Long? = null

        try {

            // A non-numeric id yields null. A null id still throws from `!!`, because only
            // NumberFormatException is caught.
            menigaIdLong = menigaId!!.toLong()
        } catch (e: NumberFormatException) {
            // not a valid number
        }

        return menigaIdLong
    }
}
