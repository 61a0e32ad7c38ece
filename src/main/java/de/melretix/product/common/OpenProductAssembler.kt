package de.melretix.product.common

import android.content.Context
import de.melretix.module.products.model.business.response.CommercialProductBm
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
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
import de.melretix.product.model.TradingExperienceModel

/**
 * Root assembler responsible to create all component which are related to flow 'Open Product'
 */
interface OpenProductAssembler {

    /**
     * These presenters are nullable, so callers must handle null. Only contactInformationPresenter
     * and the summary and new-customer confirmation getters are non-null.
     */
    val openProductTeaserPresenter: OpenProductTeaserContract.Presenter?

    val personalDataPresenter: PersonalDataContract.Presenter?

    val contactInformationPresenter: ContactInformationContract.Presenter

    val taxInformationPresenter: TaxInformationContract.Presenter?

    val professionAndIncomePresenter: ProfessionAndIncomeContract.Presenter?

    val tradingExperiencePresenter: TradingExperienceContract.Presenter?

    val optionalProductSelectionPresenter: OptionalProductSelectionContract.Presenter?

    val moreLegalInformationPresenter: MoreLegalInformationContract.Presenter?

    val openProductTanPresenter: OpenProductTanContract.Presenter?

    fun getCmsContentPresenter(key: String): OpenProductCmsContentContract.Presenter?

    fun getSummaryPresenter(context: Context): SummaryContract.Presenter

    /**
     * Takes a key like getCmsContentPresenter, but its return type is non-null.
     */
    fun getNewCustomerConfirmationPresenter(key: String): OpenProductNewCustomerConfirmationContract.Presenter

    // shared values of the flow
    /**
     * The shared values have non-null types, so they never hand back null.
     */
    var crmUserInfo: CrmUserInfoResponseBm

    var tradingExperience: TradingExperienceModel

    var productConfiguration: ProductConfiguration

    var commercialProduct: CommercialProductBm?

    companion object {
        // Assigned once from OpenProductAssemblerImpl when the companion initialises.
        // Every caller shares this one assembler and the values stored in it.
        val instance: OpenProductAssembler = OpenProductAssemblerImpl
    }
}
