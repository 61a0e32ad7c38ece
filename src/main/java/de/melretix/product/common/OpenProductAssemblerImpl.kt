/*
 * Builds a fresh presenter for each step of the product-opening flow on every read or call, all
 * from one mutable set of inputs: product configuration, CRM user info, an optional commercial
 * product and trading experience. Callers assign those properties first, then read presenters.
 * Presenters that need the account-opening services facade fetch it through the configuration and
 * return null when none is available. The CMS, contact, summary and confirmation presenters need
 * no facade, so their results are non-null. Most presenters get the IO and Main coroutine
 * dispatchers; contact information gets the app's UI and background executors, and profession and
 * income gets both.
 */
package de.melretix.product.common

import de.melretix.core.cms.impl.CCCmsContentServiceImpl
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.utils.AppExecutors
import de.melretix.module.products.model.business.response.CommercialProductBm
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.module.products.service.AccountOpeningServicesFacade
import de.melretix.product.contract.ContactInformationContract
import de.melretix.product.contract.MoreLegalInformationContract
import de.melretix.product.contract.OpenProductCmsContentContract
import de.melretix.product.contract.OpenProductNewCustomerConfirmationContract
import de.melretix.product.contract.OpenProductTanContract
import de.melretix.product.contract.OpenProductTeaserContract
import de.melretix.product.contract.OptionalProductSelectionContract
import de.melretix.product.contract.PersonalDataContract
import de.melretix.product.contract.ProfessionAndIncomeContract
import de.melretix.product.contract.SummaryContract
import de.melretix.product.contract.TaxInformationContract
import de.melretix.product.contract.TradingExperienceContract
import de.melretix.product.factory.OkoServiceFactory
import de.melretix.product.model.TradingExperienceModel
import de.melretix.product.model.mapper.MifidSurveyVmMapper
import de.melretix.product.model.mapper.ProductOfferDataMapper
import de.melretix.product.model.mapper.ProductSummaryToPdfRequestMapper
import de.melretix.product.model.mapper.UserDataSummaryVmMapper
import de.melretix.product.presenter.ContactInformationPresenter
import de.melretix.product.presenter.MoreLegalInformationPresenter
import de.melretix.product.presenter.OpenProductCmsContentPresenter
import de.melretix.product.presenter.OpenProductNewCustomerConfirmationPresenter
import de.melretix.product.presenter.OpenProductTanPresenter
import de.melretix.product.presenter.OpenProductTeaserPresenter
import de.melretix.product.presenter.OptionalProductSelectionPresenter
import de.melretix.product.presenter.PersonalDataPresenter
import de.melretix.product.presenter.ProfessionAndIncomePresenter
import de.melretix.product.presenter.SummaryPresenter
import de.melretix.product.presenter.TaxInformationPresenter
import de.melretix.product.presenter.TradingExperiencePresenter

import android.content.Context

import kotlinx.coroutines.Dispatchers

/**
 * Single shared instance: every presenter built here reads the same state. Set
 * productConfiguration, crmUserInfo and tradingExperience before calling a getter that uses them,
 * because reading an unset lateinit property throws UninitializedPropertyAccessException.
 */
internal object OpenProductAssemblerImpl : OpenProductAssembler {

    /**
     * Chooses which services facade is fetched. It also decides whether the summary and
     * confirmation presenters receive trading experience.
     */
    override lateinit var productConfiguration: ProductConfiguration
    override lateinit var crmUserInfo: CrmUserInfoResponseBm
    /**
     * The only nullable input; it defaults to null. It is passed unchanged to the optional-product
     * presenter and to ProductOfferDataMapper.transform.
     */
    override var commercialProduct: CommercialProductBm? = null
    /**
     * The trading-experience presenter gets copy() of this value, while the TAN presenter gets
     * this same shared reference.
     */
    override lateinit var tradingExperience: TradingExperienceModel

    /**
     * Looked up again on every access rather than cached, so reassigning productConfiguration
     * changes the facade later getters use.
     */
    private val accountOpeningFacade: AccountOpeningServicesFacade?
        get() = OkoServiceFactory.getServicesFacade(productConfiguration)

    override val personalDataPresenter: PersonalDataContract.Presenter? get() {
        // Reads the facade once into a local, so the presenter gets the same instance that was
        // null-checked. A null facade ends the getter with null before crmUserInfo is read.
        val servicesFacade = accountOpeningFacade ?: return null
        return PersonalDataPresenter(
            userInfo = crmUserInfo,
            facade = servicesFacade,
            productConfiguration = productConfiguration,
            ioDispatcher = Dispatchers.IO,
            mainDispatcher = Dispatchers.Main
        )
    }

    /**
     * Does not touch the facade, so it is built even when no facade exists; crmUserInfo must still
     * be set.
     */
    override val contactInformationPresenter: ContactInformationContract.Presenter get() {
        return ContactInformationPresenter(
            crmUserInfo = crmUserInfo,
            viewExecutor = AppExecutors.uiExecutor,
            backgroundExecutor = AppExecutors.backgroundExecutor
        )
    }

    override val taxInformationPresenter: TaxInformationContract.Presenter? get() {
        val servicesFacade = accountOpeningFacade ?: return null
        return TaxInformationPresenter(
            userInfo = crmUserInfo,
            productConfiguration = productConfiguration,
            accountOpeningServicesFacade = servicesFacade,
            ioDispatcher = Dispatchers.IO,
            mainDispatcher = Dispatchers.Main
        )
    }

    /**
     * Gets both the app executors and the coroutine dispatchers, plus the global AppConfiguration.
     */
    override val professionAndIncomePresenter: ProfessionAndIncomeContract.Presenter? get() {
        val servicesFacade = accountOpeningFacade ?: return null
        return ProfessionAndIncomePresenter(
            crmUserInfo = crmUserInfo,
            productConfiguration = productConfiguration,
            configuration = AppConfiguration,
            accountOpeningServicesFacade = servicesFacade,
            backgroundExecutor = AppExecutors.backgroundExecutor,
            viewExecutor = AppExecutors.uiExecutor,
            ioDispatcher = Dispatchers.IO,
            mainDispatcher = Dispatchers.Main,
        )
    }

    /**
     * commercialProduct may still be null here; the presenter receives it as is.
     */
    override val optionalProductSelectionPresenter: OptionalProductSelectionContract.Presenter? get() {
        val servicesFacade = accountOpeningFacade ?: return null
        return OptionalProductSelectionPresenter(
            userInfo = crmUserInfo,
            commercialProduct = commercialProduct,
            cmsContentService = CCCmsContentServiceImpl.getOrCreateInstance(),
            accountOpeningServices = servicesFacade,
            productConfiguration = productConfiguration,
            ioDispatcher = Dispatchers.IO,
            mainDispatcher = Dispatchers.Main
        )
    }

    override val tradingExperiencePresenter: TradingExperienceContract.Presenter? get() {
        val servicesFacade = accountOpeningFacade ?: return null
        // Passes copy() rather than the shared model, so reassigning this object's
        // tradingExperience does not swap the instance this presenter holds.
        return TradingExperiencePresenter(
            facade = servicesFacade,
            configuration = AppConfiguration,
            viewModelMapper = MifidSurveyVmMapper(),
            tradingExperience = tradingExperience.copy(),
            ioDispatcher = Dispatchers.IO,
            mainDispatcher = Dispatchers.Main
        )
    }

    override fun getSummaryPresenter(context: Context): SummaryContract.Presenter {
        // The local shadows the property. For DEPOT the lateinit value is read and must be set;
        // for CURRENT_ACCOUNT the property is never read, so it may stay unset and the mapper gets
        // null.
        val tradingExperience = if (productConfiguration.product == Product.DEPOT) tradingExperience else null
        return SummaryPresenter(
            userInfo = crmUserInfo,
            userDataMapper = UserDataSummaryVmMapper(
                context = context,
                userInfo = crmUserInfo,
                tradingExperience = tradingExperience,
                productConfiguration = productConfiguration
            ),
            ioDispatcher = Dispatchers.IO,
            mainDispatcher = Dispatchers.Main
        )
    }

    override fun getNewCustomerConfirmationPresenter(quoteId: String): OpenProductNewCustomerConfirmationContract.Presenter {
        // The inverse rule to the summary: null only when productName is one of the two Girokonto
        // app names. Example: "Girokonto Essential via App" gives null, while any other name reads
        // tradingExperience and needs it set, even for CURRENT_ACCOUNT.
        val tradingExperienceToUse = if (productConfiguration.isGirokontoApp()) null else tradingExperience
        // Offer data is derived from quoteId and commercialProduct when the presenter is built,
        // not later when it runs.
        val mapper = ProductSummaryToPdfRequestMapper(
            tradingExperience = tradingExperienceToUse,
            productConfiguration = productConfiguration,
            offerData = ProductOfferDataMapper(
                quoteId = quoteId,
                configuration = productConfiguration
            ).transform(commercialProduct)
        )
        return OpenProductNewCustomerConfirmationPresenter(
            userInfo = crmUserInfo,
            productConfiguration = productConfiguration,
            cmsContentService = CCCmsContentServiceImpl.getOrCreateInstance(),
            userInfoToPdfRequestMapper = mapper,
            pdfDownloadFacade = OkoServiceFactory.getPdfDownloadFacade(),
            ioDispatcher = Dispatchers.IO,
            mainDispatcher = Dispatchers.Main
        )
    }

    /**
     * Reads neither crmUserInfo nor tradingExperience, so only productConfiguration must be set.
     * It is passed in as productFactory.
     */
    override val openProductTeaserPresenter: OpenProductTeaserContract.Presenter? get() {
        val servicesFacade = accountOpeningFacade ?: return null
        return OpenProductTeaserPresenter(
            appIdentifier = CoreServiceFactory.getAppConfiguration().appIdentifier,
            servicesFacade = servicesFacade,
            productFactory = productConfiguration,
            cmsContentService = CCCmsContentServiceImpl.getOrCreateInstance(),
            appConfiguration = CoreServiceFactory.getAppConfiguration(),
            ioDispatcher = Dispatchers.IO,
            uiDispatcher = Dispatchers.Main
        )
    }

    /**
     * Needs crmUserInfo and tradingExperience set whatever the product is, and passes the shared
     * trading-experience reference.
     */
    override val openProductTanPresenter: OpenProductTanContract.Presenter? get() {
        val servicesFacade = accountOpeningFacade ?: return null
        return OpenProductTanPresenter(
            userInfo = crmUserInfo,
            tradingExperience = tradingExperience,
            authServices = OkoServiceFactory.getTransAuthServices(),
            accountServicesFacade = servicesFacade,
            configuration = AppConfiguration,
            productConfiguration = productConfiguration,
            ioDispatcher = Dispatchers.IO,
            mainDispatcher = Dispatchers.Main
        )
    }

    /**
     * Reads none of the shared properties, so it can be called before anything is assigned.
     */
    override fun getCmsContentPresenter(widgetType: String): OpenProductCmsContentContract.Presenter =
        OpenProductCmsContentPresenter(
            widgetType = widgetType,
            cmsContentService = CCCmsContentServiceImpl.getOrCreateInstance(),
            ioDispatcher = Dispatchers.IO,
            mainDispatcher = Dispatchers.Main
        )

    /**
     * Needs only productConfiguration and a facade; user info is not passed.
     */
    override val moreLegalInformationPresenter: MoreLegalInformationContract.Presenter? get() {
        val servicesFacade = accountOpeningFacade ?: return null
        return MoreLegalInformationPresenter(
            facade = servicesFacade,
            productConfiguration = productConfiguration,
            configuration = AppConfiguration,
            cmsContentService = CCCmsContentServiceImpl.getOrCreateInstance(),
            ioDispatcher = Dispatchers.IO,
            mainDispatcher = Dispatchers.Main
        )
    }
}
