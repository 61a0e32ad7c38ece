/*
 * Forwards each contact facade call unchanged to the single CBContactService this instance owns.
 * The companion exposes one lazily created shared instance.
 */
package de.melretix.module.contact.impl

import de.melretix.module.contact.CBContactFacade

class CBContactFacadeImpl : CBContactFacade {

    private val mContactSevice = CBContactService()

    override fun getUserInfo(mSender: Any) {
        mContactSevice.sendUserInfoRequest(mSender)
    }

    override fun sendMailRequest(
        firstName: String, lastName: String, gender: String, senderEmailId: String,
        subject: String, body: String, sender: Any
    ) {
        mContactSevice.sendMailRequest(
            firstName,
            lastName,
            gender,
            senderEmailId,
            subject,
            body,
            sender
        )
    }

    companion object {
        private var sSharedInstance: CBContactFacade? = null

        /**
         * The first read creates the implementation, and every later read returns that same
         * object. All callers therefore share one service and one map of pending requests.
         */
        val instance: CBContactFacade
            get() {
                if (sSharedInstance == null) {
                    sSharedInstance = CBContactFacadeImpl()
                }
                return sSharedInstance as CBContactFacade
            }
    }

}
