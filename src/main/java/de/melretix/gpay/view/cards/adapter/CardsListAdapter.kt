/*
 * Shows a list of payment cards in a RecyclerView, picking one of three row layouts from each
 * card's type. Girocard and teaser rows go to holders that take only the card, while Visa-style
 * rows use the nested VisaCardVH, which also gets the settings stored for that card's id. Cards
 * arrive through addCards and settings through updateCardSettings, and both are looked up again at
 * bind time, so each rebind reflects the latest data. Selection is stored on the PaymentCard
 * objects by selectCardAt, and the Visa holder shows its action header only for the selected card.
 * Every tap or switch change in a row is passed on to the CardsListNavigationListener given to the
 * constructor.
 */
package de.melretix.gpay.view.cards.adapter

import android.content.Context
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.toolbox.NetworkImageView
import de.melretix.R
import de.melretix.cct.presenter.model.CardServiceStatus
import de.melretix.cct.presenter.model.CardSettingsVm
import de.melretix.core.model.BusinessLine
import de.melretix.core.toggles.AppFeatureConfiguration
import de.melretix.core.toggles.CBFeatures
import de.melretix.core.toggles.FeatureToggle
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.CCTextView
import de.melretix.coreui.widgets.EnhancedSwitchCompat
import de.melretix.databinding.GirocardListItemBinding
import de.melretix.databinding.GirocardTeaserListItemBinding
import de.melretix.gpay.presenter.model.CardOrderSummaryVm
import de.melretix.gpay.presenter.model.CardStatus
import de.melretix.gpay.presenter.model.CardTypes
import de.melretix.gpay.presenter.model.PaymentCard
import de.melretix.gpay.presenter.model.ProvisionStatus
import de.melretix.gpay.view.cards.helper.CardUtils
import de.melretix.module.marketdata.v2.constant.CBCurrency

/**
 * Owns the card list and the per-card settings map, and hands both to the view holders. The same
 * navigation listener is shared by every holder it creates.
 */
class CardsListAdapter(
    private val context: Context,
    private val navListener: CardsListNavigationListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Order matches adapter positions. selectCardAt writes isSelected straight into these objects,
     * so selection stays with the card object.
     */
    private val cards = mutableListOf<PaymentCard>()

    /**
     * Keyed by cardId. A later update for the same id replaces the earlier entry, and cards with
     * no entry are bound with null settings.
     */
    private val cardSettings = hashMapOf<String, CardSettingsVm>()

    override fun getItemCount() = cards.size

    // 1 = girocard, 2 = girocard teaser, 0 = visa card
    override fun getItemViewType(position: Int): Int {
        // A null type also falls to the else branch, so such a card is drawn with the Visa layout.
        return when (cards[position].type) {
            CardTypes.GIROCARD, CardTypes.GIROCARD_WM -> 1
            CardTypes.GIROCARD_TEASER -> 2
            else -> 0
        }
    }

    /**
     * Appends after any cards already present. It does not notify the RecyclerView; rows show up
     * on the next notify, such as the one updateCardSettings or selectCardAt issues.
     */
    fun addCards(items: List<PaymentCard>) {
        cards.addAll(items)
    }

    /**
     * Settings can arrive one card at a time, for example after each per-card request.
     */
    fun updateCardSettings(cardSettings: CardSettingsVm) {
        this.cardSettings[cardSettings.cardId] = cardSettings
        // Rebinds every row, since the position of the card behind cardId is not looked up here.
        notifyDataSetChanged()
    }

    /**
     * Clears the settings too, so a card added later with the same id does not pick up old
     * settings. Like addCards, it does not notify.
     */
    fun clearCards() {
        cards.clear()
        cardSettings.clear()
    }

    /**
     * The holder class always matches the view type from getItemViewType, so each card reaches the
     * holder built for its type. Only the Visa holder gets settings, and it gets null if none are
     * stored yet.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val card = cards[position]
        when (holder) {
            is GiroCardViewHolder -> holder.onBind(card, position)
            is VisaCardVH -> {
                holder.bind(card, cardSettings[card.cardId], position)
            }

            is GiroCardTeaserViewHolder -> holder.onBind(card, position)
        }
    }

    /**
     * Types 1 and 2 use view bindings. Any other value, including 0, inflates the Visa layout by
     * resource id, so an unexpected view type still gets a Visa row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val holder = when (viewType) {
            1 -> {
                val binding = GirocardListItemBinding.inflate(layoutInflater, parent, false)
                GiroCardViewHolder(binding, navListener)
            }

            2 -> {
                val binding = GirocardTeaserListItemBinding.inflate(layoutInflater, parent, false)
                GiroCardTeaserViewHolder(binding, navListener)
            }

            else -> {
                val view = layoutInflater.inflate(R.layout.visa_card_list_item, parent, false)
                VisaCardVH(view, navListener)
            }
        }
        return holder
    }

    /**
     * Guards against positions that are no longer valid. With 3 cards, position 3 or
     * RecyclerView.NO_POSITION (-1) returns null instead of throwing.
     */
    fun getCardAt(position: Int): PaymentCard? {
        return if (position in cards.indices) cards[position] else null
    }

    // True when a matching debit or gold card exists and is neither declined nor in referral
    fun hasUsableCard(cardId: String): Boolean {
        // Takes the first card whose id matches ignoring case and whose type passes the
        // debit-or-gold check. No match, or a match with a null status, gives false through the
        // elvis.
        return cards.find {
            it.cardId.equals(cardId, ignoreCase = true) && CardUtils.isDebitOrGoldCard(it.type)
        }?.cardStatus?.let { cardStatus ->
            when (cardStatus) {
                CardStatus.DECLINE, CardStatus.REFERRAL -> false
                else -> true
            }
        } ?: false
    }

    /**
     * Leaves exactly one card selected when position is valid. With 4 cards and position 2, only
     * index 2 is true; an out-of-range position clears every selection.
     */
    fun selectCardAt(position: Int) {
        cards.indices.forEach {
            cards[it].isSelected = it == position
        }
        notifyDataSetChanged()
    }

    /**
     * Looks up all child views once per holder. Because the holder is recycled, bind must set or
     * reset every view whose state depends on the card.
     */
    private class VisaCardVH(
        itemView: View,
        private val navListener: CardsListNavigationListener
    ) :
        RecyclerView.ViewHolder(itemView) {

        private val cardArt: NetworkImageView = itemView.findViewById(R.id.img_card_art)
        private val userName: TextView = itemView.findViewById(R.id.tv_user_name)
        private val cardNumber: TextView = itemView.findViewById(R.id.tv_card_number)
        private val actionsGroup: View = itemView.findViewById(R.id.action_group)
        private val activationBtn: Button = itemView.findViewById(R.id.btn_activation)
        private val goToWalletBtn: View = itemView.findViewById(R.id.btn_wallet)
        private val addToWalletBtn: View = itemView.findViewById(R.id.btn_add_to_wallet)
        private val cardNoticeContainer: View = itemView.findViewById(R.id.card_notice_container)
        private val cardSettingsGroup: View =
            itemView.findViewById(R.id.card_settings_container)
        private val cardControlToolGroup: View =
            itemView.findViewById(R.id.card_control_tool_container)
        private val cardBlockGroup: View = itemView.findViewById(R.id.card_block_container)
        private val cardReportGroup: View = itemView.findViewById(R.id.card_report_container)
        private val disableCardContainer: View =
            itemView.findViewById(R.id.card_disable_lock_container)
        private val cardFooterContainer: View =
            itemView.findViewById(R.id.card_footer_container)
        private val cardFooterText: CCTextView =
            cardFooterContainer.findViewById(R.id.footer_text)
        private val cardFooterIcon: ImageView =
            cardFooterContainer.findViewById(R.id.footer_image_view)
        private val cardControlToolLockSwitch: EnhancedSwitchCompat =
            itemView.findViewById(R.id.card_lock_switch)
        private val cardSettingsOption: TextView =
            itemView.findViewById(R.id.tv_first_access_time)
        private val cardSettingsValue: TextView =
            itemView.findViewById(R.id.tv_first_password_error)
        private val disableCardIcon: ImageView = itemView.findViewById(R.id.warning_icon)
        private val visaLogo: ImageView = itemView.findViewById(R.id.visa_logo)
        private val leftButton: ImageView = itemView.findViewById(R.id.img_btn_left)
        private val rightButton: ImageView = itemView.findViewById(R.id.img_btn_right)
        private val cardActionLabel: TextView = itemView.findViewById(R.id.tv_card_activated)
        private val blockMessage: TextView = itemView.findViewById(R.id.tv_card_block_message)
        private val orderSummary: TextView = itemView.findViewById(R.id.tv_card_order_summary)
        private val middleLayer: View = itemView.findViewById(R.id.card_sub_container)

        /**
         * Sets the default state when the holder is created: no actions, no control groups, no
         * decline views. Art sizing here runs only once for this holder.
         */
        init {
            cardActionLabel.show()
            blockMessage.hide()
            disableCardContainer.hide()
            disableCardIcon.hide()
            leftButton.hide()
            rightButton.hide()
            hideCardControlViews()
            showHeaderActionLabel(false)
            hideActions()
            CardsListAdapterUtils.resizeCardArt(cardArt, visaLogo)
        }

        /**
         * isSwitchVisibility only enables or disables the switch and does not change its
         * visibility. A checked state (status true) also shows the warning icon, so the two stay
         * in step.
         */
        private fun toggleControlToolSwitches(isSwitchVisibility: Boolean, status: Boolean) {
            cardControlToolLockSwitch.isEnabled = isSwitchVisibility
            cardControlToolLockSwitch.setCheckedProgrammatically(status)
            if (status) disableCardIcon.show() else disableCardIcon.hide()
        }

        /**
         * Fades in only when the group is not already visible, so rebinding a row that is already
         * selected does not replay the animation.
         */
        private fun showHeaderActionLabel(isVisible: Boolean) {
            if (isVisible) {
                actionsGroup.run {
                    if (visibility != View.VISIBLE) {
                        fadeIn {}
                    }
                }
            } else {
                actionsGroup.hide()
            }
        }

        /**
         * measure(0, 0) passes an UNSPECIFIED spec, which gives each view its natural size. For
         * VISA_GOLD_WM a 200px natural name width becomes 150px. For other types, a 300px art
         * width with a 16px left margin gives 300 - 32 = 268px.
         */
        private fun setCardWidth(cardType: CardTypes) {
            cardArt.measure(0, 0)
            val valarArtWidth = cardArt.measuredWidth
            if (cardType == CardTypes.VISA_GOLD_WM) {
                userName.measure(0, 0)
                userName.layoutParams.width = userName.measuredWidth.times(0.75).toInt()
            } else {
                userName.layoutParams.width =
                    valarArtWidth - (userName.layoutParams as RelativeLayout.LayoutParams).leftMargin.times(
                        2
                    )
            }
        }

        /**
         * Picks the layout from the card status. DECLINE and REFERRAL use the overload that shows
         * a clickable message with a phone number. LOST, STOLEN and FRAUD use the settings
         * overload, which shows no message. Every other status renders the normal controls and the
         * summary line.
         */
        private fun renderVisaCardFields(visaCard: PaymentCard, settings: CardSettingsVm?) {
            val cardStatus = visaCard.cardStatus
            when (cardStatus) {
                CardStatus.DECLINE, CardStatus.REFERRAL -> bindDeclineActions(
                    cardStatus
                )

                CardStatus.LOST, CardStatus.STOLEN, CardStatus.FRAUD -> bindDeclineActions(settings)
                else -> {
                    disableCardIcon.hide()
                    blockMessage.hide()
                    renderVisaFeatureToggles(settings)
                    renderVisaOrderMessage(
                        visaCard.cardOrderSummary,
                        settings?.blockStatus ?: CardServiceStatus.UNKNOWN
                    )
                }
            }
        }

        /**
         * ON gives an enabled, checked switch; OFF gives an enabled, unchecked one. Any other
         * state, such as UNKNOWN, gives a disabled, unchecked switch, so the user cannot toggle a
         * lock state that is not known.
         */
        private fun renderVisaSwitchFields(state: CardServiceStatus) {
            when (state) {
                CardServiceStatus.ON -> toggleControlToolSwitches(true, true)
                CardServiceStatus.OFF -> toggleControlToolSwitches(true, false)
                else -> toggleControlToolSwitches(false, false)
            }
        }

        /**
         * Builds a label and a limit text from the card type. For a gold card with
         * personalLimitFormatted "2.000", the limit line uses card_changed_limit with "2.000" plus
         * a space and the EUR code. A blank or null personal limit uses the monthly default
         * instead. A card that is neither gold nor debit gets two empty texts.
         */
        private fun renderVisaCardSettings(settings: CardSettingsVm) {
            val currencyCode = CBCurrency.EUR.value()
            val formattedSuffix = " $currencyCode"
            val isGold = CardUtils.isGoldCard(settings.cardType)
            val isDebit = settings.cardType == CardTypes.VISA_DEBIT
            val optionLabel = itemView.context

            val optionText = if (isGold) {
                optionLabel.getString(R.string.btn_visa_gold_credit_limit)
            } else if (isDebit) {
                optionLabel.getString(R.string.card_transfer_limit)
            } else {
                ""
            }

            val monthlyLimitText = if (isGold) {
                when {
                    // A pending change hides both amounts and shows only the pending wording.
                    settings.isLimitChangePending -> {
                        optionLabel.getString(
                            R.string.card_monthly_limit_default,
                            optionLabel.getString(R.string.pending)
                        )
                    }

                    else -> {
                        val defaultLimit = "${settings.monthlyLimitFormatted}$formattedSuffix"
                        val changedLimit = "${settings.personalLimitFormatted}$formattedSuffix"
                        settings.personalLimitFormatted?.let {
                            if (it.isNotBlank()) {
                                optionLabel.getString(R.string.card_changed_limit, changedLimit)
                            } else {
                                optionLabel.getString(
                                    R.string.card_monthly_limit_default,
                                    defaultLimit
                                )
                            }
                        } ?: run {
                            optionLabel.getString(R.string.card_monthly_limit_default, defaultLimit)
                        }
                    }
                }
            } else if (isDebit) {
                // For debit cards, a null or blank monthly limit both lead to the no-amount text,
                // so a missing amount never shows a bare currency suffix.
                settings.monthlyLimitFormatted?.let {
                    if (it.isNotBlank()) {
                        optionLabel.getString(R.string.card_transfer_limit_default_hint, "$it$formattedSuffix")
                    } else {
                        optionLabel.getString(R.string.card_transfer_limit_default_no_amount)
                    }
                } ?: run {
                    optionLabel.getString(R.string.card_transfer_limit_default_no_amount)
                }
            } else {
                ""
            }

            // The limit strings go through HtmlCompat, so markup in the resources is rendered. The
            // plain label is set as is.
            cardSettingsOption.text = HtmlCompat.fromHtml(monthlyLimitText, HtmlCompat.FROM_HTML_MODE_COMPACT)
            cardSettingsValue.text = optionText
        }

        /**
         * Checks in order: a new card order with its date (an empty string when the date is null),
         * then an active block, then the default transaction info.
         */
        private fun renderVisaOrderMessage(orderVm: CardOrderSummaryVm?, blockStatus: CardServiceStatus) {
            val ctx = orderSummary.context
            orderSummary.text = if (orderVm != null && orderVm.newCardOrdered) {
                ctx.getString(R.string.card_order_summary_message, orderVm.orderDate ?: "")
            } else if (blockStatus == CardServiceStatus.ON) {
                ctx.getString(R.string.block_card_status_summary)
            } else {
                ctx.getString(R.string.card_transaction_info)
            }
        }

        /**
         * Only the freeze flag falls back to a feature toggle when settings are null. Every other
         * flag is false without settings, which hides its group.
         */
        private fun renderVisaFeatureToggles(settings: CardSettingsVm?) {
            val isFreezable = settings?.isCardFreezable ?: AppFeatureConfiguration.isEnabled(FeatureToggle.CARD_CONTROL_TOOL)
            val manageable = settings?.isShowPinEnabled ?: false
            val protectable = settings?.isCardManageable ?: false
            val limitManageable = settings?.isLimitManageable ?: false
            val orderable = settings?.isOrderCardEnabled ?: false

            // The switch state is set before the group becomes visible, so the group never appears
            // with an outdated switch.
            if (isFreezable) {
                renderVisaSwitchFields(settings?.blockStatus ?: CardServiceStatus.UNKNOWN)
                cardControlToolGroup.show()
            } else {
                cardControlToolGroup.hide()
            }

            if (protectable) cardReportGroup.show() else cardReportGroup.hide()

            if (limitManageable) {
                // limitManageable can only be true when settings is non-null, so this non-null
                // assertion does not throw.
                renderVisaCardSettings(settings!!)
                cardSettingsGroup.show()
            } else {
                cardSettingsGroup.hide()
            }

            if (orderable) cardBlockGroup.show() else cardBlockGroup.hide()
            if (manageable) middleLayer.show() else middleLayer.hide()

            // Resets the disable container, which only the LOST/STOLEN/FRAUD path can show.
            disableCardContainer.hide()
        }

        /**
         * Clears all three buttons first, so at most one button is visible per status. Each button
         * also needs its feature key to be enabled through CBFeatures, and unlisted statuses show
         * none.
         */
        private fun renderVisaProvisionOptions(status: ProvisionStatus) {
            hideActions()
            when (status) {
                ProvisionStatus.NOT_PROVISIONED -> showButton(addToWalletBtn, "GOOGLEPAY_ADD_TO_WALLET_BUTTON")
                ProvisionStatus.REQUIRES_VERIFICATION -> showButton(activationBtn, "GOOGLEPAY_ACTIVATION_BUTTON")
                ProvisionStatus.PROVISIONED -> showButton(goToWalletBtn, "GOOGLEPAY_GO_TO_WALLET_BUTTON")
                else -> hideActions()
            }
        }

        /**
         * Handles LOST, STOLEN and FRAUD: all controls are hidden, the warning icon is shown and
         * no message is shown. The disable container appears only when settings exist and report
         * isGooglePayManageable.
         */
        private fun bindDeclineActions(settings: CardSettingsVm?) {
            hideCardControlViews()
            disableCardIcon.show()
            blockMessage.hide()
            settings?.let { cardSettingsVm ->
                if (cardSettingsVm.isGooglePayManageable) {
                    disableCardContainer.show()
                }
            }
        }

        /**
         * Handles DECLINE and REFERRAL. The cc_blue color is turned into a hex string and passed
         * to the CardUtils message builders. REFERRAL uses the Ur phone and message; DECLINE uses
         * the ones for the current business line.
         */
        private fun bindDeclineActions(declineStatus: CardStatus) {
            hideCardControlViews()
            disableCardIcon.show()
            blockMessage.show()
            val color =
                CoreUiUtility.toHexColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.cc_blue
                    )
                )
            val servicePhone: String
            val message: Spanned

            if (declineStatus == CardStatus.REFERRAL) {
                servicePhone = CardUtils.getUrServicePhone()
                message = CardUtils.getUrBlockMessage(color)
            } else {
                servicePhone = CardUtils.getServicePhone(AppConfiguration.businessLine)
                message = CardUtils.getBlockMessage(AppConfiguration.businessLine, color)
            }

            blockMessage.text = message
            // A blank phone makes the tap do nothing instead of calling onLinkClick with an empty
            // value.
            blockMessage.setOnSafeClickListener {
                if (servicePhone.isNotBlank()) {
                    navListener.onLinkClick(servicePhone)
                }
            }
        }

        /**
         * featureToggle is a key looked up in the CBFeatures singleton when this is called, so a
         * toggle change takes effect on the next bind.
         */
        private fun showButton(button: View, featureToggle: String) {
            if (CBFeatures.getInstance().isEnabled(featureToggle)) button.show() else button.hide()
        }

        private fun hideActions() {
            activationBtn.visibility = View.GONE
            goToWalletBtn.visibility = View.GONE
            addToWalletBtn.visibility = View.GONE
        }

        /**
         * Hides every card-control group in one place, so the decline paths and init hide the same
         * set.
         */
        private fun hideCardControlViews() {
            disableCardContainer.hide()
            cardSettingsGroup.hide()
            cardReportGroup.hide()
            cardControlToolGroup.hide()
            cardBlockGroup.hide()
            middleLayer.hide()
        }

        /**
         * Binds in a fixed order: texts, art, listeners, corner buttons, header, name width,
         * wallet buttons and status-specific fields. The height is set last, from a measurement
         * taken after all visibility changes.
         */
        fun bind(visaCard: PaymentCard, settings: CardSettingsVm?, position: Int) {
            val context = itemView.context
            val cardOffer = CardUtils.getCardTypeName(visaCard.type ?: CardTypes.UNKNOWN, context)

            userName.text = visaCard.cardHolder
            cardNumber.text = visaCard.maskedCardNumber
            cardFooterText.text = context.getString(R.string.applied_for, cardOffer)
            cardFooterIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_tour))

            CardsListAdapterUtils.loadCardArt(
                visaCard.cardArt ?: "",
                visaCard.type,
                cardArt
            )

            val isWealthManagement =
                AppConfiguration.businessLine == BusinessLine.WEALTH_MANAGEMENT

            if (isWealthManagement) visaLogo.hide() else visaLogo.show()

            // The listeners are set again on each bind because the lambdas capture this card, its
            // settings and its position. Reusing old listeners would act on whichever card the
            // holder showed before.
            cardArt.setOnClickListener { onCardItemClick(visaCard, this, settings, position, it) }
            cardActionLabel.setOnClickListener { onDetailsClick(this, visaCard, settings, it) }
            goToWalletBtn.setOnClickListener { onActionOneClick(this, visaCard, it) }
            addToWalletBtn.setOnClickListener { onActionTwoClick(this, visaCard, it) }
            activationBtn.setOnClickListener { onActionThreeClick(this, visaCard, it) }
            cardControlToolLockSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                onSwitchChanged(
                    this,
                    visaCard,
                    buttonView,
                    isChecked
                )
            }
            cardReportGroup.setOnClickListener { onActionFourClick(this, visaCard, it) }
            cardSettingsGroup.setOnClickListener { onActionFiveClick(this, visaCard, it) }
            cardBlockGroup.setOnClickListener { onOrderClick(settings, visaCard, this, it) }
            middleLayer.setOnClickListener { onWalletClick(this, it) }

            cardNoticeContainer.hide()

            // A null or empty order date hides both corner buttons. Otherwise VISA_GOLD_WM shows
            // the right one and every other type shows the left one.
            when (visaCard.cardOrderSummary?.orderDate.isNullOrEmpty()) {
                true -> {
                    leftButton.hide()
                    rightButton.hide()
                }

                else -> {
                    if (visaCard.type == CardTypes.VISA_GOLD_WM) {
                        leftButton.hide()
                        rightButton.show()
                    } else {
                        rightButton.hide()
                        leftButton.show()
                    }
                }
            }

            // The wealth-management icons replace the layout defaults. Other business lines keep
            // the drawables from the layout.
            if (isWealthManagement) {
                leftButton.setImageDrawable(context.getDrawable(R.drawable.ic_cc_warning_danger_card_wm))
                rightButton.setImageDrawable(context.getDrawable(R.drawable.ic_warning_wm))
            }

            // A card whose isSelected is null counts as not selected, so its header stays hidden.
            val isCardSelected = visaCard.isSelected ?: false
            showHeaderActionLabel(isCardSelected)
            setCardWidth(visaCard.type ?: CardTypes.UNKNOWN)
            renderVisaProvisionOptions(visaCard.provisionStatus ?: ProvisionStatus.UNKNOWN)
            // Runs after the wallet buttons, and its DECLINE, REFERRAL, LOST, STOLEN and FRAUD
            // branches hide all control groups shown by earlier steps.
            renderVisaCardFields(visaCard, settings)
            // Runs last so the row height includes every view shown or hidden above.
            CardsListAdapterUtils.setHeightToMeasured(itemView)
        }

        /**
         * The handlers take the holder as a parameter and reach navListener through it. Each one
         * only forwards the card, and sometimes settings or state, to the listener.
         */
        companion object {
            private fun onActionOneClick(
                visaCardVH: VisaCardVH,
                visaCard: PaymentCard,
                view: View
            ) {
                visaCardVH.navListener.onCardDetailsClick(visaCard)
            }

            private fun onActionTwoClick(
                visaCardVH: VisaCardVH,
                visaCard: PaymentCard,
                view: View
            ) {
                visaCardVH.navListener.onCardRemove(visaCard)
            }

            private fun onActionThreeClick(
                visaCardVH: VisaCardVH,
                visaCard: PaymentCard,
                view: View
            ) {
                visaCardVH.navListener.onCardActivate(visaCard)
            }

            private fun onSwitchChanged(
                visaCardVH: VisaCardVH,
                visaCard: PaymentCard,
                buttonView: CompoundButton,
                isChecked: Boolean
            ) {
                visaCardVH.navListener.onCardLockChanged(isChecked, visaCard)
            }

            private fun onActionFourClick(
                visaCardVH: VisaCardVH,
                visaCard: PaymentCard,
                view: View
            ) {
                visaCardVH.navListener.onCardOrder(visaCard)
            }

            private fun onActionFiveClick(
                visaCardVH: VisaCardVH,
                visaCard: PaymentCard,
                view: View?
            ) {
                visaCardVH.navListener.onCardReplace(visaCard)
            }

            @Suppress("unused_parameter")
            private fun onOrderClick(
                settings: CardSettingsVm?,
                visaCard: PaymentCard,
                visaCardVH: VisaCardVH,
                view: View
            ) {
                // A null settings object gives UNKNOWN, so the listener always receives a status.
                val blockStatus: CardServiceStatus = settings?.blockStatus
                    ?: CardServiceStatus.UNKNOWN
                // Only a summary with newCardOrdered opens the order summary. A summary without a
                // new order, or no summary at all, both lead to onCardStatusChanged with the same
                // block status.
                visaCard.cardOrderSummary?.let { orderSummary ->
                    when {
                        orderSummary.newCardOrdered -> {
                            visaCardVH.navListener.onOrderSummaryClick(
                                orderSummary
                            )
                        }

                        else -> {
                            visaCardVH.navListener.onCardStatusChanged(
                                visaCard,
                                blockStatus
                            )
                        }
                    }
                } ?: run {
                    visaCardVH.navListener.onCardStatusChanged(visaCard, blockStatus)
                }
            }

            private fun onWalletClick(
                visaCardVH: VisaCardVH,
                view: View
            ) {
                visaCardVH.navListener.onRefresh()
            }

            /**
             * A tap on the art of a selected card opens its settings. Any other tap, including one
             * where isSelected is null, reports the position captured at bind time to
             * onMenuItemSelected.
             */
            private fun onCardItemClick(
                visaCard: PaymentCard,
                visaCardVH: VisaCardVH,
                settings: CardSettingsVm?,
                position: Int,
                it: View?
            ) {
                when (visaCard.isSelected) {
                    true -> visaCardVH.navListener.onCardSettingsClick(visaCard, settings)
                    else -> visaCardVH.navListener.onMenuItemSelected(position)
                }
            }

            /**
             * Unlike the art tap, the header label opens settings without checking whether the
             * card is selected.
             */
            private fun onDetailsClick(
                visaCardVH: VisaCardVH,
                visaCard: PaymentCard,
                settings: CardSettingsVm?,
                it: View?
            ) {
                visaCardVH.navListener.onCardSettingsClick(visaCard, settings)
            }
        }
    }
}
