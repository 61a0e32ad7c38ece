/*
 * Shows a GiroCard teaser row where the user can select a card and order a GiroCard. onBind turns
 * the PaymentCard into a GiroCard, loads its art and wires the image and the order button to the
 * navigation listener. For a selected card it asks the presenter to act, and otherwise it hides
 * the button area. The presenter answers through the contract View methods, which toggle the
 * progress indicator, fill the HTML text and the fee, and update the card owner. The presenter is
 * attached on bind and on window attach, and detached on window detach.
 */
package de.melretix.gpay.view.cards.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import de.melretix.R
import de.melretix.bankingui.girocard.model.GiroCard
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.show
import de.melretix.databinding.GirocardTeaserViewBinding
import de.melretix.gpay.contract.cards.GiroCardTeaserViewContract
import de.melretix.gpay.presenter.cards.GiroCardTeaserViewPresenter
import de.melretix.gpay.presenter.model.CardTypes
import de.melretix.gpay.presenter.model.PaymentCard
import de.melretix.gpay.view.cards.helper.CardUtils
import de.melretix.module.cards.factory.CardsServiceFactory
import kotlinx.coroutines.Dispatchers

/**
 * View that builds a GiroCard from a PaymentCard for ordering and presents the GiroCard teaser.
 */
internal class GiroCardTeaserView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), GiroCardTeaserViewContract.View {

    private lateinit var binding: GirocardTeaserViewBinding

    private var presenter: GiroCardTeaserViewContract.Presenter? = null

    // onBind sets this, so calling showDetails before the first onBind throws
    // UninitializedPropertyAccessException.
    private lateinit var giroCard: GiroCard

    var navigationListener: GiroCardTeaserViewContract.NavigationListener? = null

    init {
        binding = GirocardTeaserViewBinding.inflate(LayoutInflater.from(context), this, true)
        if (!isInEditMode) {
            // The presenter stays null in the layout editor or when no service is available, and
            // every presenter call below then does nothing.
            CardsServiceFactory.getCamServices()?.also { service ->
                presenter = GiroCardTeaserViewPresenter(
                    camServices = service,
                    configuration = AppConfiguration,
                    ioDispatcher = Dispatchers.IO,
                    mainDispatcher = Dispatchers.Main
                )
            }
        }
    }

    private fun showPromotionText(content: String) {
        binding.htmlText.let {
            it.gravity = Gravity.TOP or Gravity.LEFT
            it.setHtml(content, true)
        }
        binding.layoutButtonContainer.fadeIn { }
        binding.orderButton.isEnabled = true
        // Once the HTML and the buttons have changed, the row's height is fixed again to its new
        // measured size.
        CardsListAdapterUtils.setHeightToMeasured(this)
    }

    private fun toGiroCard(card: PaymentCard): GiroCard {
        // Null fields become empty strings, and the card number, formatted account number and
        // expiry date are always empty here.
        return GiroCard(
            cardNumber = "",
            accountNumber = card.accountNumber ?: "",
            cardOwner = card.cardHolder ?: "",
            accountNumberFormatted = "",
            expirationDisplayDate = "",
            cardArtVersion = card.cardArt ?: "",
            cardSubscriptionInfo = card.cardSubscriptionInfo,
            cardFollowUpNumber = card.cardFollowUpNumber ?: "",
            isTypeSupported = CardUtils.isSupportedType(card.type)
        )
    }

    fun onBind(paymentCard: PaymentCard) {
        presenter?.attachView(this)
        giroCard = toGiroCard(paymentCard)
        CardsListAdapterUtils.loadCardArt(giroCard.cardArtVersion, CardTypes.GIROCARD_TEASER, binding.imageCardItem)
        // Both handlers read the giroCard property at click time, so an owner set later by
        // showDetails is passed on.
        binding.imageCardItem.setOnSafeClickListener {
            navigationListener?.onGiroCardSelected(giroCard)
        }
        binding.orderButton.setOnSafeClickListener {
            navigationListener?.onGiroCardOrdered(giroCard)
        }

        if (paymentCard.isSelected == true) {
            presenter?.onGiroCardChosen(giroCard)
        } else {
            binding.layoutButtonContainer.hide()
        }
    }

    override fun showTitle(htmlText: String) {
        // Every {placeholder} is replaced with an inline tick image tag, and post defers the
        // display to the view's message queue on the main thread.
        val tag = "{placeholder}"
        val tagImage = "<img src='ic_green_tick_16dp'/>"
        val content = htmlText.replace(tag, tagImage, false)
        post {
            showPromotionText(content)
        }
    }

    override fun showTeaser() {
        binding.htmlText.let {
            it.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            it.text = context.getString(R.string.girocard_ordering_subtitle)
        }
        // The button stays disabled until showPromotionText enables it again.
        binding.orderButton.isEnabled = false
    }

    override fun showDetails(accountNo: String, accountHolderName: String) {
        giroCard = giroCard.copy(cardOwner = accountHolderName)
        binding.info.textView.text = context.getString(R.string.girocard_info, accountNo, accountHolderName)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.attachView(this)
    }

    override fun onDetachedFromWindow() {
        presenter?.detachView()
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // onFinishInflate runs only when this view is inflated from XML, and here the card art is
        // sized without a count badge.
        CardsListAdapterUtils.resizeCardArt(binding.imageCardItem, null)
        binding.info.infoIcon.hide()
    }

    override fun setActivityIndicator(showIndicator: Boolean) {
        // The button area and the progress indicator are always shown one at a time, never
        // together.
        if (showIndicator) {
            binding.layoutButtonContainer.hide()
            binding.teaserProgress.show()
        } else {
            binding.layoutButtonContainer.show()
            binding.teaserProgress.hide()
        }
    }

    override fun showMessage(fee: String) {
        binding.text.text = context.getString(R.string.girocard_fee_title, fee)
    }
}
