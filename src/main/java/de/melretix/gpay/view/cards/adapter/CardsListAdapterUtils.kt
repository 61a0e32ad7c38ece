/*
 * Shared helpers for card list rows: they size card art to the screen, load card art with a size
 * and placeholder chosen for tablet or phone, and fix a view's height to its measured size. All
 * state sits in the companion object, so every caller shares one screen width and one image
 * loader.
 */
package de.melretix.gpay.view.cards.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.android.volley.toolbox.NetworkImageView
import de.melretix.R
import de.melretix.core.CCConfigBase
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.imaging.CCImageLoader
import de.melretix.core.imaging.impl.CCImageLoaderImpl
import de.melretix.gpay.presenter.model.CardTypes
import de.melretix.gpay.view.cards.helper.CardUtils
import de.melretix.utils.UiUtility

internal class CardsListAdapterUtils {

    companion object {

        /**
         * The width is read once, when the companion is first used, so later changes in width are
         * not picked up.
         */
        private val screenWidth = UiUtility.getScreenWidth()
        private val imageLoader: CCImageLoader = CCImageLoaderImpl.getInstance()

        fun resizeCardArt(cardArtView: NetworkImageView, countBadge: ImageView?) {

            val layoutParams = cardArtView.layoutParams
            // For example, on a screen 1000 px wide the card is 330 px wide on a tablet and 880 px
            // on a phone, and CardUtils.scale then gives the height.
            layoutParams.width = if (CCConfigBase.isTablet) {
                (screenWidth * 0.33).toInt()
            } else {
                (screenWidth * 0.88).toInt()
            }
            layoutParams.height = CardUtils.scale(layoutParams.width)

            countBadge?.layoutParams?.apply {
                // A badge, when one is passed, gets half the card's height.
                height = layoutParams.height / 2
            }

        }

        fun loadCardArt(cardArtVersion: String, cardType: CardTypes?, cardArtImageView: NetworkImageView) {

            val targetSize: CardUtils.CardArtSize
            val placeHolder: Int

            if (CCConfigBase.isTablet) {
                targetSize = CardUtils.CardArtSize.MEDIUM
                placeHolder = R.drawable.placeholder_cards
            } else {
                targetSize = CardUtils.CardArtSize.SMALL
                placeHolder = R.drawable.placeholder_cards_small
            }
            cardArtImageView.setImageResource(placeHolder)
            val imageUrl = CardUtils.buildCardImageUrl(cardArtVersion, targetSize, cardType)
            imageLoader.loadImage(cardArtImageView, imageUrl, placeHolder, placeHolder)
        }

        fun getConfigVersion(): String {
            return CBConfigHelper.getInstance().cancelGirocardServiceHotline
        }

        fun setHeightToMeasured(itemView: View){
            // Both measure specs are 0, which means UNSPECIFIED, so the view reports the size it
            // wants with no limit from its parent.
            itemView.measure(0, 0)
            itemView.layoutParams.height = itemView.measuredHeight
        }
    }
}
