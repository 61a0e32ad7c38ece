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
 * productConfiguration, userInfo and tradingExperience before calling a getter that uses them,
 * because reading an unset lateinit property throws UninitializedPropertyAccessException.
 */
private object OpenProductAssemblerImpl : OpenProductAssembler {

    override lateinit var productConfiguration: ProductConfiguration
    override lateinit var userInfo: CrmUserInfoResponseBm
    /**
     * Null is passed on unchanged to the optional product presenter and to the offer mapper.
     */
    override var commercialProduct: CommercialProductBm? = null
    override lateinit var tradingExperience: TradingExperienceModel

    /**
     * Resolved again on every access, so it follows the current productConfiguration. A null
     * facade makes each getter that needs it return null instead of a presenter.
     */
    private val accountOpeningFacade: AccountOpeningServicesFacade?
        get() = OkoServiceFactory.getServicesFacade(productConfiguration)

    override fun getPersonalDataPresenter(): PersonalDataContract.Presenter? {
        val servicesFacade = accountOpeningFacade ?: return null
        return PersonalDataPresenter(
            crmUserInfo = userInfo,
            servicesFacade = servicesFacade,
            configuration = productConfiguration,
            ioDispatcher = Dispatchers.IO,
            uiDispatcher = Dispatchers.Main
        )
    }

    /**
     * Needs no facade, so this never returns null; it runs on executors rather than coroutine
     * dispatchers.
     */
    override fun getContactInformationPresenter(): ContactInformationContract.Presenter {
        return ContactInformationPresenter(
            crmUserInfo = userInfo,
            uiExecutor = AppExecutors.uiExecutor,
            bgExecutor = AppExecutors.backgroundExecutor
        )
    }

    override fun getTaxInformationPresenter(): TaxInformationContract.Presenter? {
        val servicesFacade = accountOpeningFacade ?: return null
        return TaxInformationPresenter(
            crmUserInfo = userInfo,
            productConfiguration = productConfiguration,
            accountOpeningServicesFacade = servicesFacade,
            ioDispatcher = Dispatchers.IO,
            uiDispatcher = Dispatchers.Main
        )
    }

    override fun getProfessionAndIncomePresenter(): ProfessionAndIncomeContract.Presenter? {
        val servicesFacade = accountOpeningFacade ?: return null
        return ProfessionAndIncomePresenter(
            crmUserInfo = userInfo,
            productFactory = productConfiguration,
            appConfiguration = AppConfiguration,
            servicesFacade = servicesFacade,
            bgExecutor = AppExecutors.backgroundExecutor,
            uiExecutor = AppExecutors.uiExecutor,
            ioDispatcher = Dispatchers.IO,
            uiDispatcher = Dispatchers.Main,
        )
    }

    override fun getOptionalProductSelectionPresenter(): OptionalProductSelectionContract.Presenter? {
        val servicesFacade = accountOpeningFacade ?: return null
        return OptionalProductSelectionPresenter(
            crmUserInfo = userInfo,
            commercialProduct = commercialProduct,
            cmsContentService = CCCmsContentServiceImpl.getInstance(),
            servicesFacade = servicesFacade,
            productConfiguration = productConfiguration,
            ioDispatcher = Dispatchers.IO,
            uiDispatcher = Dispatchers.Main
        )
    }

    /**
     * This presenter gets a copy, not the stored instance that the TAN and summary presenters
     * read.
     */
    override fun getTradingExperiencePresenter(): TradingExperienceContract.Presenter? {
        val servicesFacade = accountOpeningFacade ?: return null
        return TradingExperiencePresenter(
            accountOpeningServicesFacade = servicesFacade,
            appConfiguration = AppConfiguration,
            mapper = MifidSurveyVmMapper(),
            tradingExperience = tradingExperience.copy(),
            ioDispatcher = Dispatchers.IO,
            uiDispatcher = Dispatchers.Main
        )
    }

    override fun getSummaryPresenter(context: Context): SummaryContract.Presenter {
        // The property is read only for DEPOT, so other products can build a summary without
        // tradingExperience being set. This local shadows the property.
        val tradingExperience = if (productConfiguration.product == Product.DEPOT) tradingExperience else null
        return SummaryPresenter(
            userDataVm = userInfo,
            vmMapper = UserDataSummaryVmMapper(
                context = context,
                userData = userInfo,
                tradingExperience = tradingExperience,
                productConfiguration = productConfiguration
            ),
            ioDispatcher = Dispatchers.IO,
            uiDispatcher = Dispatchers.Main
        )
    }

    override fun getNewCustomerConfirmationPresenter(quoteId: String): OpenProductNewCustomerConfirmationContract.Presenter {
        // Girokonto apps leave trading experience out of the PDF request; for every other product
        // the property must already be set.
        val tradingExperienceToUse = if (productConfiguration.isGirokontoApp()) null else tradingExperience
        val mapper = ProductSummaryToPdfRequestMapper(
            tradingExperienceModel = tradingExperienceToUse,
            productConfiguration = productConfiguration,
            productOffer = ProductOfferDataMapper(
                offerReference = quoteId,
                productConfiguration = productConfiguration
            ).transform(commercialProduct)
        )
        // Uses the PDF download facade instead of accountOpeningFacade, so this getter never
        // returns null.
        return OpenProductNewCustomerConfirmationPresenter(
            crmUserInfo = userInfo,
            configuration = productConfiguration,
            cmsContentService = CCCmsContentServiceImpl.getInstance(),
            mapper = mapper,
            servicesFacade = OkoServiceFactory.pdfDownloadFacade,
            ioDispatcher = Dispatchers.IO,
            uiDispatcher = Dispatchers.Main
        )
    }

    override fun getOpenProductTeaserPresenter(): OpenProductTeaserContract.Presenter? {
        val servicesFacade = accountOpeningFacade ?: return null
        return OpenProductTeaserPresenter(
            appIdentifier = CoreServiceFactory.getAppConfiguration().appIdentifier,
            servicesFacade = servicesFacade,
            productFactory = productConfiguration,
            cmsContentService = CCCmsContentServiceImpl.getInstance(),
            appConfiguration = CoreServiceFactory.getAppConfiguration(),
            ioDispatcher = Dispatchers.IO,
            uiDispatcher = Dispatchers.Main
        )
    }

    /**
     * Gets the stored instance itself, not a copy, so tradingExperience must be set before this is
     * called.
     */
    override fun getOpenProductTanPresenter(): OpenProductTanContract.Presenter? {
        val servicesFacade = accountOpeningFacade ?: return null
        return OpenProductTanPresenter(
            crmUserInfo = userInfo,
            tradingExperience = tradingExperience,
            oTransAuthServices = OkoServiceFactory.transAuthServices,
            servicesFacade = servicesFacade,
            appConfiguration = AppConfiguration,
            productFactory = productConfiguration,
            ioDispatcher = Dispatchers.IO,
            uiDispatcher = Dispatchers.Main
        )
    }

    /**
     * Reads none of the lateinit state, so it can be called before any of it is set.
     */
    override fun getCmsContentPresenter(widgetType: String): OpenProductCmsContentContract.Presenter =
        OpenProductCmsContentPresenter(
            widgetType = widgetType,
            service = CCCmsContentServiceImpl.getInstance(),
            ioDispatcher = Dispatchers.IO,
            uiDispatcher = Dispatchers.Main
        )

    override fun getMoreLegalInformationPresenter(): MoreLegalInformationContract.Presenter? {
        val servicesFacade = accountOpeningFacade ?: return null
        return MoreLegalInformationPresenter(
            servicesFacade = servicesFacade,
            configuration = productConfiguration,
            appConfiguration = AppConfiguration,
            cmsContentService = CCCmsContentServiceImpl.getInstance(),
            ioDispatcher = Dispatchers.IO,
            uiDispatcher = Dispatchers.Main
        )
    }
}
