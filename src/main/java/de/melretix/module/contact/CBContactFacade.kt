package de.melretix.module.contact

/**
 * Callers pass themselves as sender; each reply comes back as an event tagged with that sender.
 */
interface CBContactFacade {

    // Send the user info request to get backend user details for the logged in user.
    fun getUserInfo(sender: Any)

    // Send a contact mail request to the backend service.
    fun sendMailRequest(
        firstName: String,
        lastName: String,
        gender: String,
        senderEmailId: String,
        subject: String,
        body: String,
        sender: Any
    )
}
