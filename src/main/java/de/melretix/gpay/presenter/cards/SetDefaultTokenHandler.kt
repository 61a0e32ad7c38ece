/*
 * Asks the presenter's Google Pay services to make the stored token reference id the default
 * token.
 */
package de.melretix.gpay.presenter.cards

private class SetDefaultTokenHandler(
    private val presenter: CardsListPresenter,
    private val tokenReferenceId: String
) : () -> Unit {
    override fun invoke() {
        presenter.googlePayServices.setDefaultToken(tokenReferenceId)
    }

}
