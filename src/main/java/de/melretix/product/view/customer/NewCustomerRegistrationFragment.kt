/*
 * Shows the entry screen for new customers: a banner, welcome text, a login button and links to
 * open a depot or current account, with content and link visibility pushed in by a presenter
 * through the contract's View methods. onViewCreated wires the clicks, then creates the presenter
 * once, attaches this fragment and calls onContinue. Link clicks ask the presenter for a
 * ProductConfiguration and hand it to a NavigationListener found on the parent fragment or
 * activity. onDestroyView detaches the presenter and drops the binding, so View calls must arrive
 * while a view exists.
 */
package de.melretix.product.view.customer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.imaging.impl.CCImageLoaderImpl
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.show
import de.melretix.product.R
import de.melretix.product.common.DepotConfiguration
import de.melretix.product.common.Product
import de.melretix.product.common.ProductConfiguration
import de.melretix.product.contract.NewCustomerRegistrationContract
import de.melretix.product.contract.PromotionalContentContract.PromoContent
import de.melretix.product.databinding.NewCustomerRegistrationFragmentBinding
import de.melretix.product.factory.OkoServiceFactory
import de.melretix.product.presenter.NewCustomerRegistrationPresenter
import kotlinx.coroutines.Dispatchers

class NewCustomerRegistrationFragment : CCBaseFragment(),
    NewCustomerRegistrationContract.View {

    /**
     * Set in createContentView and nulled in onDestroyView; getBinding throws if read outside that
     * span.
     */
    private var binding: NewCustomerRegistrationFragmentBinding? = null

    private val getBinding
        get() = binding!!

    /**
     * Outlives the view, so a recreated view reattaches to the same presenter; stays null when
     * createPresenter finds no services facade, and then every click that needs it does nothing.
     */
    private var presenter: NewCustomerRegistrationContract.Presenter? = null

    interface NavigationListener {
        fun onDepotSelected(configuration: ProductConfiguration)
        fun onCurrentAccountSelected(configuration: ProductConfiguration)
        fun onLoginClicked()
    }

    override fun shouldShowActionBar(): Boolean {
        return false
    }

    override fun isTransparentBackground(): Boolean {
        return true
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NewCustomerRegistrationFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Detach before dropping the binding so the presenter stops calling back into a view whose
        // binding is gone.
        presenter?.detachView()
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        // Builds a presenter only while none is kept, so a null result from createPresenter is
        // retried on the next view creation.
        presenter = presenter ?: createPresenter()

        presenter?.run {
            attachView(this@NewCustomerRegistrationFragment)
            onContinue()
        }
    }

    private fun initView() {
        // The parent fragment wins over the activity; if neither implements NavigationListener,
        // every click here is ignored.
        val navigationListener: NavigationListener? = when {
            parentFragment is NavigationListener -> parentFragment as NavigationListener
            activity is NavigationListener -> activity as NavigationListener
            else -> null
        }
        with(getBinding) {
            loginButton.setOnSafeClickListener {
                navigationListener?.onLoginClicked()
            }
            openDepotLink.setOnSafeClickListener {
                // presenter is read at click time, so wiring these listeners before the presenter
                // exists is fine; a null configuration skips navigation.
                presenter?.getProductConfiguration(Product.DEPOT)?.let { productConfig ->
                    navigationListener?.onDepotSelected(productConfig)
                }
            }
            openAccountLink.setOnSafeClickListener {
                presenter?.getProductConfiguration(Product.CURRENT_ACCOUNT)?.let { productConfig ->
                    navigationListener?.onCurrentAccountSelected(productConfig)
                }
            }
        }
    }

    private fun createPresenter(): NewCustomerRegistrationContract.Presenter? {
        // Returns null, leaving the screen without a presenter, when no services facade is
        // available for a depot configuration.
        val facade = OkoServiceFactory.getServicesFacade(DepotConfiguration()) ?: return null
        val configuration = CoreServiceFactory.getAppConfiguration()
        val configHelper = CBConfigHelper.getInstance()
        val dispatcher = Dispatchers.IO
        val scope = Dispatchers.Main
        return NewCustomerRegistrationPresenter(facade, configuration, configHelper, dispatcher, scope)
    }

    override fun setCurrentAccountLinkVisible(isVisible: Boolean) {
        if (isVisible) {
            getBinding.openAccountLink.show()
        } else {
            getBinding.openAccountLink.hide()
        }
    }

    override fun showPromoTitles(contents: Map<String, String>) {
        // Each title falls back to its own string resource when the map has no entry for that
        // promo id.
        val depotPromoTitle = contents[PromoContent.DEPOT_NEW_CUSTOMER_PROMO_TITLE.id]
            ?: getString(R.string.z0)
        val currentAccountPromoTitle =
            contents[PromoContent.GIROKONTO_ESSENTIAL_NEW_CUSTOMER_PROMO_TITLE.id]
                ?: getString(R.string.t0)
        with(getBinding) {
            openDepotLink.text = depotPromoTitle
            openAccountLink.text = currentAccountPromoTitle
        }
    }

    override fun showBannerImage(imageUrl: String) {
        CCImageLoaderImpl.getInstance().loadImage(getBinding.bannerImage, imageUrl, null, null)
    }

    override fun setDepotLinkVisible(isVisible: Boolean) {
        if (isVisible) {
            getBinding.openDepotLink.show()
        } else {
            getBinding.openDepotLink.hide()
        }
    }

    override fun bindWelcomeText(welcomeText: String?) {
        // Null or blank text leaves the current welcome text as it is and skips the fade-in.
        if (!welcomeText.isNullOrBlank()) {
            val welcomeHtml = HtmlCompat.fromHtml(welcomeText, HtmlCompat.FROM_HTML_MODE_LEGACY)
            getBinding.welcomeText.text = welcomeHtml
            getBinding.welcomeText.fadeIn {}
        }
    }

    /**
     * The configuration's message to new customers (the login's) shows in the message line above the links.
     */
    override fun showNewCustomerMessage(message: String?) = bindWelcomeText(message)

    companion object {
        fun newInstance() = NewCustomerRegistrationFragment()
    }
}
