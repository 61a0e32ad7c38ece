/*
 * Drives a tax-residence form. It checks the entered primary and previous address, the TIN and the
 * foreign-tax answer, then validates the TIN and the addresses through the account-opening
 * service. The result is written back into the shared userInfo object, which is then handed to the
 * view. start() must run first: it builds taxDomicileInfo from userInfo and loads the country list
 * into countries, which the name lookups, placeholder checks and alpha-3 lookups all read. A save
 * runs field checks, then storeTaxModel, then optionally TIN validation, address validation and
 * the suggestion decision; coroutine results return on mainDispatcher before touching view or
 * state.
 */
package de.melretix.product.presenter

import de.melretix.core.CBLoginCredentials
import de.melretix.core.network.ResultData
import de.melretix.core.utilities.replaceIf
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.products.model.business.request.AddressValidationRequestBm
import de.melretix.module.products.model.business.request.CrmCustomerKind
import de.melretix.module.products.model.business.request.TinValidateRequestBm
import de.melretix.module.products.model.business.response.AddressType
import de.melretix.module.products.model.business.response.AddressValidationResult
import de.melretix.module.products.model.business.response.CrmEnhancedAddress
import de.melretix.module.products.model.business.response.CrmTinInfo
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.module.products.model.business.response.KycCountry
import de.melretix.module.products.model.business.response.KycCountryListResponseBm
import de.melretix.module.products.model.business.response.TinValidateResponseBm
import de.melretix.module.products.service.AccountOpeningServicesFacade
import de.melretix.product.common.Product
import de.melretix.product.common.ProductConfiguration
import de.melretix.product.common.isExistingCustomer
import de.melretix.product.contract.TaxInformationContract
import de.melretix.product.contract.TaxInformationContract.DataField
import de.melretix.product.model.Address
import de.melretix.product.model.AddressVm
import de.melretix.product.model.TaxInformationModel

import java.text.Normalizer

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * userInfo is mutated in place by mapTaxModelToUser and start, so whoever shares this instance
 * sees the saved values.
 */
class TaxInformationPresenter(
    private val userInfo: CrmUserInfoResponseBm,
    private val productConfiguration: ProductConfiguration,
    private val accountOpeningServicesFacade: AccountOpeningServicesFacade,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<TaxInformationContract.View>(
    ioDispatcher = ioDispatcher, mainDispatcher = mainDispatcher
), TaxInformationContract.Presenter {

    /**
     * Set only in start(), so calling saveTaxInformation or setAddresses before start() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var taxDomicileInfo: TaxInformationModel
    /**
     * Rebuilt by buildCountryList on every successful load: index 0 is the placeholder, then the
     * default country if the server sent it, then the full sorted list, so the default country
     * appears twice.
     */
    private var countries = ArrayList<KycCountry>()
    private val defaultCountryCode = "DE"
    /**
     * Seeded in start() with the stored CRM TIN, so saving that same TIN again makes no validation
     * call.
     */
    private var lastTin: String? = ""

    /**
     * Exact, case-sensitive match on the display name; the first hit wins, so for the duplicated
     * default country the copy near the top is returned.
     */
    override fun findCountry(selectedCountry: String): KycCountry? {
        return countries.find { it.name == selectedCountry }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so the view shows one error
     * per attempt. The two flags come from the view and take part in deciding whether an address
     * counts as unchanged.
     */
    override fun saveTaxInformation(
        model: TaxInformationModel,
        addressConfirmed: Boolean,
        previousAddressConfirmed: Boolean
    ) {
        val primary = model.primaryAddress

        if (primary.street.isEmpty()) {
            view?.showFieldError(DataField.STREET, scrollToErrorField = true)
            return
        }

        if (primary.postCode.isEmpty()) {
            view?.showFieldError(DataField.POST_CODE, scrollToErrorField = true)
            return
        }

        if (primary.city.isEmpty()) {
            view?.showFieldError(DataField.CITY, scrollToErrorField = true)
            return
        }

        // the first entry of the country list is the "please select" placeholder
        if (!countries.isEmpty() && primary.country == countries.first().name) {
            // The placeholder check only applies once a country list has loaded; with an empty
            // list it is skipped.
            view?.showFieldError(DataField.COUNTRY, scrollToErrorField = false)
            return
        }

        // Only non-existing customers need a TIN, and only when the selected country's
        // tinRetrievalNeeded is true; a country name not in the list counts as not required.
        if (userInfo.crmCustomerKind != CrmCustomerKind.EXISTING && isTinRequired(primary.country) &&
            model.idInfo.isEmpty()
        ) {
            view?.showFieldError(DataField.ID_INFO_MANDATORY, scrollToErrorField = true)
            return
        }

        // Only the default country passes, e.g. countryCode "AT" returns here with a COUNTRY error
        // and the loading indicator hidden.
        if (primary.countryCode != defaultCountryCode) {
            view?.showFieldError(DataField.COUNTRY, scrollToErrorField = false, requestFocus = false)
            view?.hideLoading()
            return
        }

        // For a current account the yes/no answer is mandatory; null means the user has not
        // answered.
        if (productConfiguration.product === Product.CURRENT_ACCOUNT && model.hasPreviousAddress == null) {
            view?.showFieldError(DataField.PREVIOUS_ADDRESS, scrollToErrorField = true)
            return
        }

        val previousAddress = model.previousAddress
        // The previous-address fields are checked only when the answer is yes; a null
        // previousAddress is reported as a missing street.
        if (model.hasPreviousAddress == true) {
            if (previousAddress == null || previousAddress.street.isEmpty()) {
                view?.showFieldError(DataField.PREVIOUS_ADDRESS_STREET, scrollToErrorField = true)
                return
            }

            if (previousAddress.postCode.isEmpty()) {
                view?.showFieldError(DataField.PREVIOUS_ADDRESS_POST_CODE, scrollToErrorField = true)
                return
            }

            if (previousAddress.city.isEmpty()) {
                view?.showFieldError(DataField.PREVIOUS_ADDRESS_CITY, scrollToErrorField = true)
                return
            }

            if (!countries.isEmpty() && previousAddress.country == countries.first().name) {
                view?.showFieldError(DataField.PREVIOUS_ADDRESS_COUNTRY, scrollToErrorField = false)
                return
            }
        }

        // Null means the question was left unanswered.
        if (model.taxInOtherCountries == null) {
            view?.showFieldError(DataField.OTHER_TAX_COUNTRIES, scrollToErrorField = true)
            return
        }

        // A yes ends the save here: the model is not stored and userInfo is not updated; only the
        // loading indicator is hidden.
        if (model.taxInOtherCountries == true) {
            view?.hideLoading()
            return
        }

        // Both flags must be computed before storeTaxModel overwrites taxDomicileInfo, since they
        // compare the entry with the model as last stored by start, storeTaxModel or setAddresses.
        // The view's confirmation flag must also be set.
        val isPrimaryAddressUnchanged = primary == this.taxDomicileInfo.primaryAddress &&
                addressConfirmed
        val isPreviousAddressUnchanged = previousAddress == this.taxDomicileInfo.previousAddress &&
                previousAddressConfirmed
        // Stored before branching because every later step reads this.taxDomicileInfo rather than
        // the model argument.
        storeTaxModel(model)

        // A TIN equal to lastTin skips the validation call. lastTin is updated only after the
        // service accepts the TIN, so a rejected TIN is validated again on the next save.
        if (userInfo.crmCustomerKind != CrmCustomerKind.EXISTING &&
                model.idInfo.isNotEmpty() && model.idInfo != lastTin
        ) {
            // Address validation, if any, is decided later in handleTinValidation once the TIN
            // comes back valid.
            callTinValidationService(model, addressConfirmed, isPrimaryAddressUnchanged, isPreviousAddressUnchanged)
        } else if (!isPrimaryAddressUnchanged || !isPreviousAddressUnchanged) {
            // Reached by existing customers or an already-accepted TIN; the address service is
            // called only when an address changed or was not confirmed.
            view?.setProgressVisible(isVisible = true)
            validateAddress(this.taxDomicileInfo, isPrimaryAddressUnchanged, isPreviousAddressUnchanged)
        } else {
            // Nothing to validate, so the entry is written to userInfo and shown directly.
            mapTaxModelToUser(model)
            view?.showUserInfo(userInfo)
        }
    }

    /**
     * Applies addresses the user picked from suggestions; a null argument leaves that address as
     * stored. mapTaxModelToUser then marks both addresses as confirmed on userInfo before the form
     * is redrawn.
     */
    override fun setAddresses(primaryAddress: AddressVm?, previousAddress: AddressVm?) {
        applyAddressChanges(primaryAddress, previousAddress)
        mapTaxModelToUser(this.taxDomicileInfo)
        view?.showTaxInformation(this.taxDomicileInfo)
    }

    override fun start() {
        // Addresses are matched by comparing their type string with the enum constant's name.
        val primaryAddress = userInfo.address?.firstOrNull { it.type == AddressType.PRIMARY.name }
        val primaryCountryId = primaryAddress?.countryID ?: ""
        // Picks the TIN whose country matches the primary address, ignoring case. For example,
        // primary "DE" with tinInfo [US:1, de:2] gives "2"; with no match the TIN becomes empty.
        val modelWithIdInfo = userInfo.tinInfo?.firstOrNull {
            !it.countryCode.isNullOrBlank() &&
                it.countryCode.equals(primaryCountryId, ignoreCase = true)
        }

        // userInfo.tin is overwritten here, so it always reflects the primary country's entry
        // after start().
        userInfo.tin = modelWithIdInfo?.tin ?: ""

        taxDomicileInfo = TaxInformationModel(
            idInfo = userInfo.tin ?: "",
            primaryAddress = Address(
                street = primaryAddress?.address ?: "",
                postCode = primaryAddress?.zipcode ?: "",
                city = primaryAddress?.city ?: "",
                country = primaryAddress?.countryName ?: "",
                countryCode = primaryAddress?.countryID ?: ""
            ),
            taxInOtherCountries = userInfo.taxInOtherCountriesThanUSA,
            hasPreviousAddress = userInfo.hasPreviousAddress
        )
        lastTin = userInfo.tin ?: ""
        // The previous address is loaded only when the flag is true; a missing PREVIOUS entry
        // yields blank fields rather than null.
        if (userInfo.hasPreviousAddress == true) {
            val previousAddress = userInfo.address?.find { it.type == AddressType.PREVIOUS.name }
            taxDomicileInfo = taxDomicileInfo.copy(
                previousAddress = Address(
                    street = previousAddress?.address ?: "",
                    postCode = previousAddress?.zipcode ?: "",
                    city = previousAddress?.city ?: "",
                    country = previousAddress?.countryName ?: "",
                    countryCode = previousAddress?.countryID ?: ""
                )
            )
        }
        // Assigned after the copy above so the flags land on the object kept in taxDomicileInfo.
        taxDomicileInfo.addressConfirmed = userInfo.addressConfirmed
        taxDomicileInfo.previousAddressConfirmed = userInfo.previousAddressConfirmed
        view?.showTaxInformation(taxDomicileInfo)
        // Only non-existing customers see the TIN field and the loading state.
        if (userInfo.crmCustomerKind != CrmCustomerKind.EXISTING) {
            view?.showTaxId(userInfo.tin ?: "")
            view?.showLoading()
        }
        // This load fills the previous-address country picker. The loads below fill the primary
        // picker, so up to two requests run at once, and each rebuilds countries when it returns.
        if (productConfiguration.product === Product.CURRENT_ACCOUNT) {
            view?.showPreviousAddressQuestion()
            getKycCountriesList(
                isPreviousAddress = true,
                onComplete = {
                },
            )
        }
        // For new customers the TIN countries can only be labelled once names are known, so they
        // are shown from the load's callback using the rebuilt countries field.
        if (userInfo.crmCustomerKind != CrmCustomerKind.EXISTING) {
            getKycCountriesList(
                onComplete = {
                    showTinCountries(primaryCountryId, countries)
                }
            )
        } else {
            getKycCountriesList(
                isPreviousAddress = false,
                onComplete = {
                },
            )
        }
    }

    /**
     * Only for configurations treated as existing customers. A name not in the list, or a country
     * without a code, changes nothing.
     */
    override fun onCountrySelected(selectedCountryName: String) {
        if (productConfiguration.isExistingCustomer()) {
            val country = findCountry(selectedCountryName)
            country?.countryCode?.let { countryCode ->
                showTinCountries(countryCode, countries)
                // Shows the TIN stored for the selected country, matched ignoring case, or an
                // empty string.
                view?.showTaxId(userInfo.tinInfo?.find { countryCode.equals(it.countryCode, ignoreCase = true) }?.tin ?: "")
            }
        }
    }

    override fun onCountryChosen(country: KycCountry?) {
        // For example, "FR" shows the COUNTRY error, while "DE", a null country or a null code
        // clears it.
        if (country?.countryCode != null && country.countryCode != defaultCountryCode) {
            view?.showFieldError(DataField.COUNTRY, scrollToErrorField = false, requestFocus = false)
            view?.hideLoading()
        } else {
            view?.hideFieldError(DataField.COUNTRY)
        }
    }

    /**
     * The device id is sent as the customer number, and the TIN is checked against the primary
     * address's country code.
     */
    private fun callTinValidationService(
        taxInformationModel: TaxInformationModel, addressConfirmed: Boolean,
        isPrimaryAddressUnchanged: Boolean, isPreviousAddressUnchanged: Boolean
    ) {
        view?.setProgressVisible(true)
        launch {
            val request = TinValidateRequestBm(
                customerNumber = CBLoginCredentials.deviceId,
                countryCode = taxInformationModel.primaryAddress.countryCode,
                tin = taxInformationModel.idInfo
            )
            val result = accountOpeningServicesFacade.validateTin(request)
            when (result) {
                is ResultData.Failure -> {
                    withContext(mainDispatcher) {
                        view?.setProgressVisible(false)
                        view?.showFieldError(DataField.ID_INFO, scrollToErrorField = true)
                    }
                }
                is ResultData.Success -> {
                    withContext(mainDispatcher) {
                        handleTinValidation(result.value, addressConfirmed, isPrimaryAddressUnchanged, isPreviousAddressUnchanged)
                    }
                }
            }
        }
    }

    /**
     * A valid TIN updates lastTin and writes the model into userInfo, which also marks the
     * addresses as confirmed. Only the addressConfirmed flag decides whether the address service
     * is called next; the previous-address flag is read only inside validateAddress.
     */
    private fun handleTinValidation(
        response: TinValidateResponseBm, addressConfirmed: Boolean,
        isPrimaryAddressUnchanged: Boolean, isPreviousAddressUnchanged: Boolean
    ) {
        if (response.tinValid) {
            lastTin = taxDomicileInfo.idInfo
            mapTaxModelToUser(taxDomicileInfo)
            if (!addressConfirmed) {
                validateAddress(
                    taxDomicileInfo,
                    isPrimaryAddressUnchanged,
                    isPreviousAddressUnchanged
                )
            } else {
                view?.setProgressVisible(false)
                view?.showUserInfo(userInfo)
            }
        } else {
            // A rejected TIN shows the service's own message on the TIN field.
            view?.setProgressVisible(false)
            view?.showFieldError(DataField.ID_INFO, scrollToErrorField = true, message = response.message)
        }
    }

    /**
     * The parameter shadows the field; both requests are built up front from the parameter, and
     * the previous one only when a previous address exists.
     */
    private fun validateAddress(
        taxDomicileInfo: TaxInformationModel, isPrimaryAddressUnchanged: Boolean,
        isPreviousAddressUnchanged: Boolean
    ) {
        var suggestions: List<AddressValidationResult> = emptyList()
        var otherSuggestions: List<AddressValidationResult> = emptyList()
        val primaryAddress = taxDomicileInfo.primaryAddress
        val requestBm = AddressValidationRequestBm(
            CBLoginCredentials.deviceId, 3,
            primaryAddress.countryCode, primaryAddress.postCode, primaryAddress.city, primaryAddress.street
        )
        val previousAddress = taxDomicileInfo.previousAddress
        val previousAddressRequestBm = if (previousAddress != null) {
            AddressValidationRequestBm(
                CBLoginCredentials.deviceId, 3,
                previousAddress.countryCode, previousAddress.postCode,
                previousAddress.city, previousAddress.street
            )

        } else {
            null
        }
        // The two calls run one after the other in the same coroutine. A skipped or failed call
        // leaves its list empty, which later counts as "no suggestions".
        launch {
            if (!isPrimaryAddressUnchanged) {
                val primaryResponse = accountOpeningServicesFacade.validateAddress(requestBm)
                suggestions = if (primaryResponse is ResultData.Success) {
                    primaryResponse.value.suggestedAddressList ?: emptyList()
                } else {
                    emptyList()
                }
            }
            // This condition reads hasPreviousAddress from the field, not from the parameter.
            if (this@TaxInformationPresenter.taxDomicileInfo.hasPreviousAddress == true &&
                !isPreviousAddressUnchanged && previousAddressRequestBm != null
            ) {
                val previousResponse = accountOpeningServicesFacade.validateAddress(previousAddressRequestBm)
                otherSuggestions = if (previousResponse is ResultData.Success) {
                    previousResponse.value.suggestedAddressList ?: emptyList()
                } else {
                    emptyList()
                }
            }
            withContext(mainDispatcher) {
                handleAddressValidation(suggestions, otherSuggestions)
            }
        }
    }

    /**
     * With no suggestions at all, the entry is accepted. If either list has more than one entry,
     * the view is asked to show the entered addresses for the lists with several entries, and a
     * list with one entry is not flagged in that case. With at most one entry each, every single
     * suggestion is compared with the entry.
     */
    private fun handleAddressValidation(
        primaryAddressList: List<AddressValidationResult>,
        previousAddressList: List<AddressValidationResult>
    ) {
        view?.setProgressVisible(false)
        if (primaryAddressList.isEmpty() && previousAddressList.isEmpty()) {
            mapTaxModelToUser(taxDomicileInfo)
            view?.showUserInfo(userInfo)
        } else if (primaryAddressList.size > 1 || previousAddressList.size > 1) {
            showAddressSuggestions(taxDomicileInfo, primaryAddressList.size > 1,
                previousAddressList.size > 1
            )
        } else {
            // For example, a suggestion "Main St 1" against the entered "main st 1 " counts as
            // unchanged, while "Main Street 1" would flag the primary address.
            val isPrimaryAddressUnchanged = isAddressUnchanged(primaryAddressList, AddressType.PRIMARY)
            val isPreviousAddressUnchanged = isAddressUnchanged(previousAddressList, AddressType.PREVIOUS)
            if (isPrimaryAddressUnchanged && isPreviousAddressUnchanged) {
                mapTaxModelToUser(taxDomicileInfo)
                view?.showUserInfo(userInfo)
            } else {
                showAddressSuggestions(taxDomicileInfo, !isPrimaryAddressUnchanged, !isPreviousAddressUnchanged)
            }
        }
    }

    /**
     * An empty list counts as unchanged. Otherwise only the first suggestion is compared, field by
     * field, trimmed and ignoring case. The country name is not compared, only the code.
     */
    private fun isAddressUnchanged(addresses: List<AddressValidationResult>, type: AddressType): Boolean {
        if (addresses.isEmpty()) {
            return true
        }
        val validatedAddress = addresses.first()
        val originalAddress = if (type == AddressType.PRIMARY) {
            taxDomicileInfo.primaryAddress
        } else {
            // The previous list can hold entries only when validateAddress sent a request built
            // from a non-null previous address.
            taxDomicileInfo.previousAddress!!
        }

        return validatedAddress.streetName.matchesTrimmed(originalAddress.street) &&
                validatedAddress.postCode.matchesTrimmed(originalAddress.postCode) &&
                validatedAddress.cityName.matchesTrimmed(originalAddress.city) &&
                validatedAddress.countryCode.matchesTrimmed(originalAddress.countryCode)
    }

    /**
     * Copies the five address fields into new Address objects; copy() keeps every field of
     * taxDomicileInfo not named here.
     */
    private fun storeTaxModel(model: TaxInformationModel) {
        val primary = model.primaryAddress
        val previous = model.previousAddress

        val primaryAddress = Address(primary.street, primary.postCode, primary.city,
            primary.country, primary.countryCode
        )
        val previousAddress = previous?.let {
            Address(
                street = it.street,
                postCode = it.postCode,
                city = it.city,
                country = it.country,
                countryCode = it.countryCode
            )
        }

        this.taxDomicileInfo = this.taxDomicileInfo.copy(
            idInfo = model.idInfo,
            primaryAddress = primaryAddress,
            previousAddress = previousAddress,
            taxInOtherCountries = model.taxInOtherCountries,
            hasPreviousAddress = model.hasPreviousAddress,
        )
    }

    /**
     * Each non-null argument replaces only its own address in taxDomicileInfo.
     */
    private fun applyAddressChanges(primaryAddress: AddressVm?, previousAddress: AddressVm?) {
        primaryAddress?.let {
            val primaryAddressModel = Address(it.street, it.postCode, it.city, it.country, it.countryCode)
            taxDomicileInfo = taxDomicileInfo.copy(primaryAddress = primaryAddressModel)
        }

        previousAddress?.let {
            val previousAddressModel = Address(it.street, it.postCode, it.city, it.country, it.countryCode)
            taxDomicileInfo = taxDomicileInfo.copy(previousAddress = previousAddressModel)
        }
    }
    /**
     * The view receives the addresses as entered, not the suggestions; an address that is not
     * flagged, or a missing previous address, is passed as null.
     */
    private fun showAddressSuggestions(taxDomicileInfo: TaxInformationModel, showPrimary: Boolean, showPrevious: Boolean) {
        val primaryAddress = if (showPrimary) {
            taxDomicileInfo.primaryAddress.let { AddressVm(it.street,it.postCode,it.city,it.country,it.countryCode) }
        } else { null }

        val previousAddress = if (showPrevious) {
            taxDomicileInfo.previousAddress?.let { AddressVm(it.street,it.postCode,it.city,it.country,it.countryCode) }
        } else { null }
        view?.showAddresses(primaryAddress, previousAddress)
    }

    /**
     * hasUsTin is true when any tinInfo entry is for "US". The list excludes blank codes, the
     * primary country and US, and labels each entry as "name (TIN)". Codes missing from the
     * country list are dropped. For example, primary DE with [US:1, DE:2, FR:3, XX:4] gives true
     * and only FR's name with "(3)".
     */
    private fun showTinCountries(primaryCountryId: String, countries: List<KycCountry>) {

        val currentCustomerTin = userInfo.tinInfo?.find {
            it.countryCode.equals("US", ignoreCase = true)
        }
        val hasUsTin = currentCustomerTin != null

        val otherTinInfo = userInfo.tinInfo
            ?.filter {
                !it.countryCode.isNullOrBlank() &&
                    !it.countryCode.equals(primaryCountryId, ignoreCase = true) &&
                    !it.countryCode.equals("US", ignoreCase = true)
            }
            ?.map { (it.countryCode ?: "") to (it.tin ?: "") }

        if (otherTinInfo.isNullOrEmpty()) {
            showTinPrompt(hasUsTin, emptyList())
        } else {
            val countryNames = otherTinInfo
                .mapNotNull { (countryCode, tin) ->
                    countries.find { countryCode.equals(it.countryCode, ignoreCase = true) }
                        ?.name
                        ?.let { "$it ($tin)" }
                }

            showTinPrompt(hasUsTin, countryNames)
        }
    }

    private fun showTinPrompt(
        hasUsTin: Boolean,
        tinInfo: List<String>,
    ) {
        view?.showOtherTaxCountries(hasUsTin, tinInfo)
    }

    /**
     * The activity indicator is switched on before the call and off on every outcome. An empty
     * list or a failure shows an error dialog and completes with an empty list, leaving countries
     * as it was. On success onComplete gets the server's list, not the rebuilt one.
     */
    private fun getKycCountriesList(
        isPreviousAddress: Boolean = false,
        onComplete: (List<KycCountry>) -> Unit,
    ) {
        view?.setActivityIndicator(true)
        launch {
            val result = accountOpeningServicesFacade.getCountriesList()
            when (result) {
                is ResultData.Success -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        val countryList = result.value
                        if (countryList.countries.isNotEmpty()) {
                            // Rebuilds the countries field and fills the picker chosen by
                            // isPreviousAddress.
                            populateCountryNames(countryList, isPreviousAddress)
                            onComplete(countryList.countries)
                        } else {
                            view?.showErrorDialog()
                            onComplete(emptyList())
                        }
                    }
                }
                is ResultData.Failure -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        view?.showErrorDialog()
                        onComplete(emptyList())
                    }
                }
            }
        }
    }

    /**
     * Names come from the rebuilt list, so the placeholder is first; entries without a name are
     * dropped.
     */
    private fun populateCountryNames(
        countryList: KycCountryListResponseBm,
        isPreviousAddress: Boolean,
    ) {
        val countryNames = buildCountryList(countryList)
            .mapNotNull { it.name }
        if (isPreviousAddress) {
            view?.showPreviousAddressCountries(countryNames)
        } else {
            view?.showCountries(countryNames)
        }
    }

    /**
     * Mutates the shared countries field and returns that same instance. For example, server
     * entries [B, D(default), A] become [placeholder, D, A, B, D].
     */
    private fun buildCountryList(countryList: KycCountryListResponseBm): List<KycCountry> {
        val emptyItem = KycCountry(name = "Bitte auswählen")
        val defaultItem = countryList.countries.find { it.countryCode == defaultCountryCode }
        countries.apply {
            clear()
            add(emptyItem)
            if (defaultItem != null) {
                add(defaultItem)
            }
            addAll(countryList.countries.sortedWith { o1, o2 -> compareCountriesByName(o1, o2) })
        }
        return countries
    }

    /**
     * NFD splits accented letters into a base letter plus a combining mark, so accented names sort
     * beside their base letter. The comparison is by code unit and case-sensitive. For example,
     * "Österreich" becomes "O" plus U+0308, and U+0308 is greater than "m", so "Oman" sorts first.
     */
    private fun compareCountriesByName(
        country1: KycCountry,
        country2: KycCountry,
    ): Int {
        val w1 = Normalizer.normalize(country1.name, Normalizer.Form.NFD)
        val w2 = Normalizer.normalize(country2.name, Normalizer.Form.NFD)
        return w1.compareTo(w2)
    }

    /**
     * An unknown name or a null flag means no TIN is required.
     */
    private fun isTinRequired(country: String): Boolean {
        return findCountry(country)?.tinRetrievalNeeded ?: false
    }

    /**
     * New customers get their address list replaced by one primary entry plus an optional previous
     * one. Existing customers have their entries updated in place by type. The previous address is
     * used only when hasPreviousAddress is true, and alpha-3 codes stay null if countries has not
     * loaded. Both confirmation flags are then set to true.
     */
    private fun mapTaxModelToUser(taxDomicileInfo: TaxInformationModel) {
         val primary = taxDomicileInfo.primaryAddress
         val previous = if (taxDomicileInfo.hasPreviousAddress == true) taxDomicileInfo.previousAddress else null

        if (userInfo.crmCustomerKind != CrmCustomerKind.EXISTING) {
            val countryCodeAlpha3 = countries.find {
                primary.countryCode == it.countryCode
            }?.countryCodeAlpha3
            userInfo.address = (
                listOf(
                    CrmEnhancedAddress(
                        address = primary.street,
                        city = primary.city,
                        countryID = primary.countryCode,
                        type = AddressType.PRIMARY.name,
                        zipcode = primary.postCode,
                        countryName = primary.country,
                        countryCodeAlpha3 = countryCodeAlpha3,
                    )
                )
            )
            addPreviousAddress(previous)
        } else {
            userInfo.address?.forEach { address ->
                if (address.type == AddressType.PRIMARY.name) {
                    address.address = primary.street
                    address.zipcode = primary.postCode
                    address.city = primary.city
                    address.countryName = primary.country
                    address.countryID = primary.countryCode
                    val countryCodeApha3 = countries.find {
                        address.countryID == it.countryCode
                    }?.countryCodeAlpha3
                    address.countryCodeAlpha3 = countryCodeApha3
                } else if (address.type == AddressType.PREVIOUS.name && previous != null) {
                    address.address = previous.street
                    address.zipcode = previous.postCode
                    address.city = previous.city
                    address.countryName = previous.country
                    address.countryID = previous.countryCode
                    val countryCodeApha3 = countries.find {
                        address.countryID == it.countryCode
                    }?.countryCodeAlpha3
                    address.countryCodeAlpha3 = countryCodeApha3
                }
            }

            addPreviousAddress(previous)
        }
        userInfo.hasPreviousAddress = taxDomicileInfo.hasPreviousAddress
        userInfo.addressConfirmed = true
        userInfo.previousAddressConfirmed = true
        userInfo.tin = taxDomicileInfo.idInfo
        userInfo.taxInOtherCountriesThanUSA = taxDomicileInfo.taxInOtherCountries

        // The entry for the primary country, matched ignoring case, gets the new TIN. Otherwise a
        // new entry is appended when the TIN is not blank. For example, [US:1] with DE and "2"
        // becomes [US:1, DE:2].
        val modifiedTinInfo = userInfo.tinInfo?.find {
            primary.countryCode.equals(it.countryCode, ignoreCase = true)
        }
        if (modifiedTinInfo != null) {
            // apply changes the found entry itself, then the list is rebuilt through replaceIf
            // keyed on the same country code.
            val currentTinInfo = modifiedTinInfo.apply {
                tin = taxDomicileInfo.idInfo
            }
            userInfo.tinInfo =
                userInfo.tinInfo?.replaceIf(currentTinInfo) { it.countryCode == currentTinInfo.countryCode }
        } else {
            val updatedTinInfo = userInfo.tinInfo?.toMutableList() ?: mutableListOf()
            if (taxDomicileInfo.idInfo.isNotBlank()) {
                updatedTinInfo.add(CrmTinInfo(primary.countryCode, taxDomicileInfo.idInfo))
            }
            userInfo.tinInfo = updatedTinInfo
        }
    }

    /**
     * Adds a PREVIOUS entry only when none exists yet; an existing one is left as the in-place
     * update above set it. The new list is assigned back to userInfo.address.
     */
    private fun addPreviousAddress(previousAddress: Address?) {
        val existingPreviousAddress = userInfo.address?.find { it.type == AddressType.PREVIOUS.name }
        if (previousAddress != null && existingPreviousAddress == null) {
            val addresses = mutableListOf<CrmEnhancedAddress>()
            userInfo.address?.let { addresses.addAll(it) }
            val codeApha3 = countries.find {
                previousAddress.countryCode == it.countryCode
            }?.countryCodeAlpha3

            addresses.add(
                CrmEnhancedAddress(
                    address = previousAddress.street,
                    city = previousAddress.city,
                    countryID = previousAddress.countryCode,
                    type = AddressType.PREVIOUS.name,
                    zipcode = previousAddress.postCode,
                    countryName = previousAddress.country,
                    countryCodeAlpha3 = codeApha3,
                )
            )
            userInfo.address = addresses
        }
    }

    /**
     * Trims both sides and ignores case; a null other never matches.
     */
    private fun String.matchesTrimmed(other: String?): Boolean {
        return trim().toString().equals(other?.trim()?.toString(), ignoreCase = true)
    }
}
