/*
 * Runs the TAN step of opening a product account. A scanned, encrypted OTP is decrypted and put
 * into the TAN field. A validated TAN starts a chain: look up the product matching the configured
 * product name, rewrite some of its technical attributes, build a quote request from it and the
 * CRM user data, then create the account and move the view to confirmation. For depot products, a
 * second coroutine fetches the MiFID survey and answers it from the trading-experience model. View
 * calls happen inside withContext(mainDispatcher); service calls run in coroutines launched from
 * the presenter's own scope.
 */
package de.melretix.product.presenter

import de.melretix.authorization.TransactionAuthorizationServices
import de.melretix.core.configuration.Configuration
import de.melretix.core.network.ResultData
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.legitimation.model.CBServiceOperationMode
import de.melretix.module.otpdecryption.model.business.TransAuthOtpDecryptRequestBm
import de.melretix.module.products.model.business.request.AnswerMifidSurveyRequestBm
import de.melretix.module.products.model.business.request.CreateQuoteRequestBm
import de.melretix.module.products.model.business.request.CustomerDetailsBm
import de.melretix.module.products.model.business.request.GetMifidSurveyRequestBm
import de.melretix.module.products.model.business.request.ProductByTypeRequestBm
import de.melretix.module.products.model.business.request.ProductOpeningType
import de.melretix.module.products.model.business.request.ResponseAnswerBm
import de.melretix.module.products.model.business.request.ResponseQuestionBm
import de.melretix.module.products.model.business.request.SurveyAnswerBm
import de.melretix.module.products.model.business.request.SurveyQuestionnaireAnswerPayloadBm
import de.melretix.module.products.model.business.request.VideoLegitimationDataBm
import de.melretix.module.products.model.business.response.CommercialProductBm
import de.melretix.module.products.model.business.response.CreateQuoteResponseBm
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.module.products.model.business.response.GetMifidSurveyResponseBm
import de.melretix.module.products.service.AccountOpeningServicesFacade
import de.melretix.product.common.OpenProductAssembler
import de.melretix.product.common.Product
import de.melretix.product.common.ProductConfiguration
import de.melretix.product.common.isNewCustomer
import de.melretix.product.contract.OpenProductTanContract
import de.melretix.product.contract.OptionalProductSelectionContract
import de.melretix.product.contract.TradingExperienceContract
import de.melretix.product.model.CrmContactBmMapper
import de.melretix.product.model.TradingExperienceModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Works on one user and one product configuration, both fixed at construction. The same instance
 * can therefore repeat the TAN flow, but always for the same product and contact. Both dispatchers
 * go to AbstractPresenter; mainDispatcher is also used here to return to the view after service
 * calls.
 */
class OpenProductTanPresenter(
    private val userInfo: CrmUserInfoResponseBm,
    private val tradingExperience: TradingExperienceModel,
    private val authServices: TransactionAuthorizationServices,
    private val accountServicesFacade: AccountOpeningServicesFacade,
    private val configuration: Configuration,
    private val productConfiguration: ProductConfiguration,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<OpenProductTanContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
), OpenProductTanContract.Presenter {

    override fun onTanChanged(payload: String?) {
        // A null or blank payload returns before the activity indicator is switched on, so the
        // view never gets a loading state it would have to clear.
        if (payload.isNullOrBlank()) return
        view?.setActivityIndicator(true)
        this.launch {
            // The decrypt request pairs the encrypted payload with the app identifier from the
            // configuration.
            val otpDecryptData = authServices.decryptSecureOtp(
                bm = TransAuthOtpDecryptRequestBm(
                    applicationIdentifier = configuration.appIdentifier,
                    encryptedOtp = payload
                )
            )
            // The decrypt result comes back in the launched coroutine, so the view is only touched
            // after switching to the main dispatcher.
            withContext(mainDispatcher) {
                when (otpDecryptData) {
                    is ResultData.Failure -> {
                        // A decryption failure stops the loading state and shows the error. The
                        // TAN field stays as it was.
                        view?.setActivityIndicator(false)
                        view?.showOtpDecryptionError()
                    }

                    is ResultData.Success -> {
                        view?.setActivityIndicator(false)
                        // On success, the decrypted OTP goes straight into the TAN field;
                        // validation is reported back separately through onTanValidated.
                        view?.setTanInput(otpDecryptData.value.decryptedOtp)
                    }
                }
            }
        }
    }

    override fun onNonceReceived(nonce: String) {
        // A blank nonce is handled the same way as a resend: the indicator stops and the nonce
        // error is shown, and no SCA screen opens.
        if (nonce.isBlank()) {
            onResendTan()
        } else {
            view?.setActivityIndicator(false)
            view?.showScaScreen(nonce)
        }
    }

    override fun onResendTan() {
        // No request is sent here; the only effects are the view calls below.
        view?.setActivityIndicator(false)
        view?.showNonceError()
    }

    override fun onTanValidated(tan: String) {
        // The indicator stays on through product lookup and account creation. It is only cleared
        // by onError or by the confirmation branch of executeRequest.
        view?.setActivityIndicator(true)
        this.launch {
            executeProductRequest(tan)
        }
    }

    private suspend fun executeProductRequest(tan: String) {
        // Product lookup must succeed before a quote can be built, because the quote request
        // embeds the found product.
        val productDetailsResult = getProductDetails()

        when (productDetailsResult) {
            is ResultData.Failure -> {
                // A failed lookup calls onError with no argument, so showTanError receives null
                // instead of the lookup's exception.
                onError()
            }

            is ResultData.Success -> {
                // the new customer's confirmation describes the offer of this product
                OpenProductAssembler.instance.commercialProduct = productDetailsResult.value
                executeRequest(
                    tan = tan,
                    commercialProduct = productDetailsResult.value
                )
            }
        }
    }

    /**
     * Sends the product creation request and shows the created quote on the view on success
     */
    private suspend fun executeRequest(
        tan: String,
        commercialProduct: CommercialProductBm
    ) {
        // Building the request also changes commercialProduct itself (see
        // updateTechnicalProductAttributes). The instance stored on OpenProductAssembler just
        // before therefore carries the rewritten attribute values too.
        val request = buildCreateQuoteRequest(tan, commercialProduct)

        when (val result = accountServicesFacade.createProductAccount(request)) {
            is ResultData.Failure -> {
                onError(error = result.exception)
            }

            is ResultData.Success -> {
                // The name is empty whenever firstname is null, even if a last name exists.
                // Otherwise it is "first last"; for example, firstname "A" and lastname "B" give
                // "A B".
                val name = userInfo.firstname?.let {
                    "$it ${userInfo.lastname}"
                } ?: ""
                val legitimationUrl = result.value.videoLegitimationLink

                // updateTradingExperienceInfo launches its own coroutine and returns at once.
                // Confirmation is not delayed by the survey calls, and their results never reach
                // the view.
                if (productConfiguration.product == Product.DEPOT) {
                    updateTradingExperienceInfo(result.value)
                }

                // Both the indicator reset and the navigation happen on the main dispatcher, after
                // all service calls in this chain have finished.
                withContext(mainDispatcher) {
                    view?.setActivityIndicator(false)
                    view?.proceedToConfirmation(
                        userName = name,
                        contractNo = result.value.quoteId,
                        legitimationUrl = legitimationUrl
                    )
                }
            }
        }
    }

    /**
     * Gets the product information related to the desired product name to be opened
     */
    private suspend fun getProductDetails(): ResultData<CommercialProductBm> {
        // A missing contact object id is sent as an empty string. The customer role comes from the
        // configuration's sourceCode, and the channel is always empty.
        val productByTypeRequestBm = ProductByTypeRequestBm(
            applicationIdentifier = configuration.appIdentifier,
            productType = productConfiguration.productName,
            customerType = productConfiguration.customerType,
            customerKind = productConfiguration.customerKind,
            customerDetails = listOf(
                CustomerDetailsBm(
                    contactObjId = userInfo.contactObjid ?: "",
                    role = productConfiguration.sourceCode
                )
            ),
            channel = "",
            clientIdentifier = productConfiguration.campaignId
        )

        val productByTypeResultData = accountServicesFacade.getProductByType(productByTypeRequestBm)
        // A service failure is passed on with its exception, so executeProductRequest can treat
        // both kinds of failure alike.
        return when(productByTypeResultData) {
            is ResultData.Failure -> {
                return ResultData.Failure(productByTypeResultData.exception)
            }
            is ResultData.Success -> {
                val commercialProducts = productByTypeResultData.value.products
                // Among the returned products, the first whose display name equals the configured
                // product name, ignoring case, is taken. For example, a configured name "Depot"
                // matches a display name "DEPOT".
                val commercialProduct = commercialProducts?.firstOrNull { product ->
                    productConfiguration.productName.equals(product.productDisplayName, ignoreCase = true)
                }
                if (commercialProduct != null) {
                    ResultData.Success(commercialProduct)
                } else {
                    // A null product list or no matching name both give a Failure carrying a newly
                    // built ErrorResponseBm.
                    ResultData.Failure(ErrorResponseBm())
                }
            }
        }
    }

    private fun updateTradingExperienceInfo(quoteInfo: CreateQuoteResponseBm) {
        // Runs apart from the confirmation flow. A failed questionnaire fetch is ignored and
        // nothing is answered.
        launch {
            val surveyRequirementsResultData = accountServicesFacade.getMifidSurveyQuestionnaire(
                GetMifidSurveyRequestBm(configuration.appIdentifier)
            )
            if (surveyRequirementsResultData is ResultData.Success) {
                // New customers are identified by the first contact in the created quote, other
                // customers by the app identifier. If the chosen value is blank, for example
                // because the quote has no contacts, the survey is not answered.
                val contactId = when {
                    productConfiguration.isNewCustomer() -> {
                        quoteInfo.contacts.firstOrNull()?.contactObjId ?: ""
                    }
                    else -> configuration.appIdentifier
                }
                if (contactId.isNotBlank()) {
                    answerMifidSurvey(
                        quoteId = quoteInfo.quoteId,
                        response = surveyRequirementsResultData.value,
                        contactId = contactId
                    )
                }
            }
        }
    }

    private suspend fun answerMifidSurvey(
        quoteId: String,
        response: GetMifidSurveyResponseBm,
        contactId: String
    ) {
        // Only the first questionnaire in the response is answered. The answers are built from the
        // trading-experience model, not from the fetched questions.
        val questionnaire =  response.surveyQuestionnaire.firstOrNull()
        val surveyResponses = buildSurveyResponses()
        if (questionnaire != null) {

            val surveyQuestionnaireAnswerPayloads = listOf(
                SurveyQuestionnaireAnswerPayloadBm(
                    answer = listOf(
                        SurveyAnswerBm(
                            id = questionnaire.id,
                            version = questionnaire.version,
                            language = questionnaire.language,
                            questions = surveyResponses
                        )
                    )
                )
            )
            // The answer call's result is not checked, so a failed submission goes unnoticed.
            accountServicesFacade.answerMifidSurveyQuestionnaire(
                AnswerMifidSurveyRequestBm(
                    customerNumber = contactId,
                    quoteId = quoteId,
                    questionnaireAnswerData = surveyQuestionnaireAnswerPayloads
                )
            )
        }
    }

    /**
     * Builds a list of [ResponseQuestionBm] from the trading experience questionnaire: the selected answers
     * if the user has trading experience, otherwise the "NO" answers
     */
    private fun buildSurveyResponses(): List<ResponseQuestionBm> {
        // Questions with no matching answers are left out rather than sent empty. For example, a
        // question whose answers are "YES" (selected) and "NO" gives the "YES" answer when the
        // status is YES, and the "NO" answer otherwise. A question with no "NO" label and no
        // selection is skipped.
        val responses = mutableListOf<ResponseQuestionBm>()
        tradingExperience.questionnaireVm?.questions?.forEach { category ->
            category.questions.forEach { question ->
                val hasExperience = tradingExperience.hasTradingExperience == TradingExperienceContract.Status.YES
                val filledAnswers = question.answers.filter { answer ->
                    if (hasExperience) {
                        answer.isSelected
                    } else {
                        answer.answerLabel.equals("NO", ignoreCase = true)
                    }
                }.map {
                    // The answer value sent is the answer id itself, not the label.
                    ResponseAnswerBm(
                        answerId = it.answerId,
                        value = it.answerId
                    )
                }

                if (filledAnswers.isNotEmpty()) {
                    val questionResponse = ResponseQuestionBm(
                        questionId = question.questionId,
                        answers = filledAnswers
                    )
                    responses.add(questionResponse)
                }
            }
        }
        return responses
    }

    private fun buildCreateQuoteRequest(
        tan: String,
        commercialProduct: CommercialProductBm
    ): CreateQuoteRequestBm {
        // A missing lead source id becomes an empty string. That also turns off the video
        // legitimation data below.
        val leadSourceId = commercialProduct.leadSourceId ?: ""
        val commercialCrmContact = CrmContactBmMapper().transformWithLeadSource(userInfo, leadSourceId)
        // This call rewrites the attributes in place. It must run before the copy below, because
        // copy() takes the technical product list as it is at that moment.
        updateTechnicalProductAttributes(commercialProduct)

        // The request carries this copy with its optional (card) products emptied, not the fetched product itself.
        // The technical attributes were already rewritten on the fetched product one step earlier,
        // so this copy is built from the updated product.
        val productWithoutCCAccounts = commercialProduct.copy(optionalTechnicalProduct = listOf())
        // Product has exactly two cases here; a new Product value would have to be mapped before
        // this when compiles.
        val productOpeningType = when(productConfiguration.product) {
            Product.DEPOT -> ProductOpeningType.DEPOT
            Product.CURRENT_ACCOUNT -> ProductOpeningType.GIROKONTO
        }
        val selectedOptionalProducts = userInfo.selectedOptionalProducts
        // The girocard is requested only if a selected optional product has exactly the
        // VPAY_GIROCARD description; the match is case-sensitive.
        val vPayGiroCard = selectedOptionalProducts
            ?.firstOrNull { it.productDescription ==  OptionalProductSelectionContract.ProductName.VPAY_GIROCARD.productDescription}
        val vPayGiroCardSelected = vPayGiroCard != null
        // A blank TAN is sent as null. The request is always marked as identified and executing,
        // with main account id 0 and no reference quote.
        return CreateQuoteRequestBm(
            applicationIdentifier = configuration.appIdentifier,
            tan = tan.ifBlank { null },
            serviceOpMode = CBServiceOperationMode.EXEC,
            channel = "",
            customerKind = productConfiguration.customerKind,
            customerType = productConfiguration.customerType,
            isIdentified = true,
            mainAccountObjId = 0L,
            contacts = listOf(commercialCrmContact),
            productType = productConfiguration.productName,
            isReferenceQuote = false,
            products = listOf(productWithoutCCAccounts),
            productOpeningType = productOpeningType,
            shouldRequestGiroCard = vPayGiroCardSelected,
            videoLegitimationData = createVideoLegitimationData(leadSourceId),
            clientIdentifier = productConfiguration.campaignId
        )
    }

    private fun createVideoLegitimationData(leadSourceId: String): VideoLegitimationDataBm? {
        val isNewCustomer = productConfiguration.isNewCustomer()
        val isLeadSourceIdNotEmpty = leadSourceId.isNotBlank()
        return if (isNewCustomer && isLeadSourceIdNotEmpty) {
            VideoLegitimationDataBm(
                returnPageSuccess = "${productConfiguration.callbackUrl}&leId=$leadSourceId",
                returnPageError = productConfiguration.redirectUrl
            )
        } else {
            null
        }
    }

    /**
     * The indicator is always cleared here. The error text shown is null whenever no error object
     * is passed in, as happens after a failed product lookup.
     */
    private suspend fun onError(error: ErrorResponseBm? = null) {
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showTanError(error?.errorDescription)
        }
    }

    /**
     * Only technical products described as "Verrechnungskonto" or "Depot" (ignoring case) are
     * changed, and only the attributes whose names match a key. All other attributes and products
     * keep the values from the service.
     */
    private fun updateTechnicalProductAttributes(commercialProduct: CommercialProductBm) {
        commercialProduct.technicalProduct?.forEach { technicalProductBm ->
            if ("Verrechnungskonto".equals(technicalProductBm.productDescription, ignoreCase = true)) {
                technicalProductBm.flexAttributes?.forEach { flexAttribute ->
                    when (flexAttribute.name) {
                        // These attribute names are compared by exact, case-sensitive equality.
                        // The depot branch below compares its name ignoring case.
                        TechnicalProductAttributes.AUTHENTICATION_TYPE.attributeKey -> {
                            flexAttribute.value = TechnicalProductAttributes.AUTHENTICATION_TYPE.attributeValue //"PIN/APP-Anforderung"
                        }
                        TechnicalProductAttributes.DISPATCH_TYPE.attributeKey -> {
                            flexAttribute.value = TechnicalProductAttributes.DISPATCH_TYPE.attributeValue //"Onlinearchiv"
                        }
                        TechnicalProductAttributes.BUSINESS_RELATION_REASON.attributeKey -> {
                            flexAttribute.value = TechnicalProductAttributes.BUSINESS_RELATION_REASON.attributeValue // "Private Vermögensanlage / Geldanlage"
                        }
                    }
                }
            } else if ("Depot".equals(technicalProductBm.productDescription, ignoreCase = true)) {
                technicalProductBm.flexAttributes?.forEach { flexAttribute ->
                    if (TechnicalProductAttributes.PRODUCT_SCRIPT.attributeKey.equals(flexAttribute.name, ignoreCase = true)) {
                        flexAttribute.value = TechnicalProductAttributes.PRODUCT_SCRIPT.attributeValue // "CCScripts.MiFID RK FTG 1"
                    }
                }
            }
        }
    }

    companion object

    /**
     * Each entry pairs a flex attribute name with the fixed value written into it.
     * updateTechnicalProductAttributes reads the key and the value from the same entry.
     */
    private enum class TechnicalProductAttributes(val attributeKey: String) {
        AUTHENTICATION_TYPE("authentication_type"),
        DISPATCH_TYPE("dispatch_type"),
        BUSINESS_RELATION_REASON("reason_for_business_relation"),
        PRODUCT_SCRIPT("product_script");

        /**
         * A computed getter rather than a constructor field. The exhaustive when still needs a
         * value for every new entry.
         */
        val attributeValue: String get() =
            when(this) {
                AUTHENTICATION_TYPE -> "PIN/APP-Anforderung"
                DISPATCH_TYPE -> "Onlinearchiv"
                BUSINESS_RELATION_REASON -> "Private Vermögensanlage / Geldanlage"
                PRODUCT_SCRIPT -> "CCScripts.MiFID RK FTG 1"
            }
    }
}
