/*
 * Validates and saves the personal-data form of an account-opening flow, and loads the country,
 * title and salutation lists that fill its dropdowns. onContinue takes one of two paths. For
 * existing customers it only resolves the nationality name from the country list. Otherwise it
 * starts three lookups and hides the activity indicator once updateSubject publishes a counter
 * that has reached loadThreshold. The shared countries list starts with a placeholder, so
 * validation and fillUserInfo compare against countries.first() to detect an unselected dropdown.
 * onDataChanged runs its field checks in a fixed order, stops at the first failure, and only then
 * writes the form into the mutable userInfo and passes it to the view.
 */
package de.melretix.product.presenter

import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.network.ResultData
import de.melretix.core.utilities.Validators
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.products.model.business.request.CrmContactType
import de.melretix.module.products.model.business.request.CrmCustomerKind
import de.melretix.module.products.model.business.response.CrmNationalityInfo
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.module.products.model.business.response.KycCountry
import de.melretix.module.products.model.business.response.KycCountryListResponseBm
import de.melretix.module.products.model.business.response.UdpListItem
import de.melretix.module.products.service.AccountOpeningServicesFacade
import de.melretix.product.common.ProductConfiguration
import de.melretix.product.common.isExistingCustomer
import de.melretix.product.common.isGirokontoApp
import de.melretix.product.contract.PersonalDataContract
import de.melretix.product.model.PersonalDataModel
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.text.Normalizer
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * [PersonalDataPresenter] is a concrete implementation of the [PersonalDataContract.Presenter].
 *
 * @property productConfiguration object holding the product configuration
 */
class PersonalDataPresenter(
    private val userInfo: CrmUserInfoResponseBm?,
    private val facade: AccountOpeningServicesFacade,
    private val productConfiguration: ProductConfiguration,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<PersonalDataContract.View>(ioDispatcher = ioDispatcher, mainDispatcher = mainDispatcher),
    PersonalDataContract.Presenter {

    /**
     * Counts lookups that returned successfully since onContinue last reset it to 0; emitUpdate
     * increments it before publishing.
     */
    private var updateCounter: Int = 0
    /**
     * Shared dropdown source filled by buildDropdownCountries: the placeholder at index 0, then
     * Germany if present, then every response country sorted, so Germany appears twice;
     * countries.first() in onDataChanged and fillUserInfo needs a completed country load.
     */
    private val countries = ArrayList<KycCountry>()
    /**
     * Its empty country code makes onNationalityChanged and onCountryOfBirthChanged ignore a
     * placeholder selection.
     */
    private val placeholderCountry = KycCountry("", "Bitte auswählen")
    /**
     * Put at index 0 of titles; fillUserInfo turns a selected placeholder title back into null.
     */
    private val placeholderItem = UdpListItem(title = "Bitte auswählen")
    private var titles = mutableListOf<UdpListItem>()
    /**
     * No placeholder is added to this list, so onDataChanged treats the first server-supplied
     * salutation as "not selected".
     */
    private var salutations: List<UdpListItem> = listOf()
    /**
     * Matches the three lookups started in onContinue; handleLoadFailure publishes this value
     * directly so a failed lookup still hides the indicator.
     */
    private val loadThreshold = 3
    /**
     * A PublishSubject delivers only to subscribers present at emission time; the subscription is
     * made in onContinue.
     */
    private val updateSubject: Subject<Int> = PublishSubject.create()
    private val germanyCode = "DE"
    private val usCode = "US"

    /**
     * Exact name match against countries; returns null when the list is not loaded or no name
     * matches, and the first of Germany's two entries otherwise.
     */
    override fun findCountryByName(selectedCountry: String): KycCountry? =
        countries.find { it.name == selectedCountry }

    /**
     * Only new customers get the field checks; each failing branch highlights one field and
     * returns, so the user sees one problem at a time. The tax answers are checked for every
     * customer kind, and both must be answered with false before fillUserInfo runs.
     */
    override fun onDataChanged(dataModel: PersonalDataModel) {
        if (productConfiguration.customerKind == CrmCustomerKind.NEW) {
            when {
                // The first salutation counts as unselected, matching how the dropdown is filled
                // in loadSalutations.
                dataModel.salutation.isEmpty() || dataModel.salutation == salutations.first().title -> {
                    view?.highlightInvalidField(PersonalDataContract.DataField.SALUTATION, isSpinnerField = false)
                    return
                }
                dataModel.firstName.isEmpty() -> {
                    view?.highlightInvalidField(PersonalDataContract.DataField.FIRST_NAME, isSpinnerField = false)
                    return
                }
                // The character class admits ASCII letters, Latin-1 accented letters such as "é"
                // or "ß", and spaces; digits, hyphens and apostrophes fall outside it.
                dataModel.firstName.isNotEmpty() && !Validators.matchesPattern(
                    dataModel.firstName, "[A-Za-zÀ-ÖØ-öø-ÿ ]+"
                ) -> {
                    view?.highlightInvalidField(
                        PersonalDataContract.DataField.FIRST_NAME_INVALID,
                        isSpinnerField = false
                    )
                    return
                }
                dataModel.lastName.isEmpty() -> {
                    view?.highlightInvalidField(PersonalDataContract.DataField.LAST_NAME, isSpinnerField = false)
                    return
                }
                dataModel.lastName.isNotEmpty() && !Validators.matchesPattern(
                    dataModel.lastName, "[A-Za-zÀ-ÖØ-öø-ÿ ]+"
                ) -> {
                    view?.highlightInvalidField(
                        PersonalDataContract.DataField.LAST_NAME_INVALID,
                        isSpinnerField = false
                    )
                    return
                }
                // The birth name is optional: it is only checked against the pattern when
                // something was entered.
                dataModel.birthName.isNotEmpty() && !Validators.matchesPattern(
                    dataModel.birthName, "[A-Za-zÀ-ÖØ-öø-ÿ ]+"
                ) -> {
                    view?.highlightInvalidField(
                        PersonalDataContract.DataField.BIRTH_NAME_INVALID,
                        isSpinnerField = false
                    )
                    return
                }
                dataModel.dateOfBirth.isEmpty() -> {
                    view?.highlightInvalidField(PersonalDataContract.DataField.BIRTH_DATE, isSpinnerField = false)
                    return
                }
                // Under-18 dates fail here. onBirthDateChanged repeats the check and shows the
                // app-specific message.
                !isValidBirthDate(dataModel.dateOfBirth) -> {
                    // After the field is highlighted, onBirthDateChanged repeats the age check and
                    // shows the underage message or dialog.
                    view?.highlightInvalidField(PersonalDataContract.DataField.BIRTH_DATE, false, false)
                    onBirthDateChanged(dataModel.dateOfBirth)
                    return
                }
                dataModel.locationOfBirth.isEmpty() -> {
                    view?.highlightInvalidField(PersonalDataContract.DataField.BIRTH_LOCATION, isSpinnerField = false)
                    return
                }
                dataModel.locationOfBirth.isNotEmpty() &&
                        !Validators.matchesPattern(dataModel.locationOfBirth, "[A-Za-zÀ-ÖØ-öø-ÿ ]+") -> {
                    view?.highlightInvalidField(
                        PersonalDataContract.DataField.BIRTH_LOCATION_INVALID,
                        isSpinnerField = false
                    )
                    return
                }
                // Selecting the placeholder, whose name is at index 0 of countries, counts as
                // missing.
                dataModel.countryOfBirth.isEmpty() || dataModel.countryOfBirth == countries.first().name -> {
                    view?.highlightInvalidField(PersonalDataContract.DataField.COUNTRY_OF_BIRTH, isSpinnerField = true)
                    return
                }
                // A name not found in countries yields null, which is not "US", so it passes this
                // branch.
                findCountryByName(dataModel.countryOfBirth)?.countryCode == usCode -> {
                    view?.highlightInvalidField(PersonalDataContract.DataField.COUNTRY_OF_BIRTH, true, false)
                    view?.showError()
                    return
                }

                dataModel.nationalityCountryName.isEmpty() ||
                        dataModel.nationalityCountryName == countries.first().name -> {
                    view?.highlightInvalidField(
                        PersonalDataContract.DataField.NATIONALITY,
                        isSpinnerField = true
                    )
                    return
                }
                // Unlike the US check above, a name that is not found gives null, which differs
                // from "DE", so an unknown nationality also fails here.
                findCountryByName(dataModel.nationalityCountryName)?.countryCode != germanyCode -> {
                    view?.highlightInvalidField(
                        PersonalDataContract.DataField.NATIONALITY,
                        true,
                        false
                    )
                    view?.showError()
                    return
                }
            }
        }
        when {
            // The tax checks run for every customer kind; null means the question was not
            // answered.
            dataModel.otherTaxCountries == null -> {
                view?.showOtherTaxCountriesMissing()
                return
            }
            dataModel.taxInUsa == null -> {
                view?.showTaxInUsaMissing()
                return
            }
            // Reached only when both answers are non-null, so a true in either one blocks
            // continuing.
            dataModel.otherTaxCountries == true || dataModel.taxInUsa == true -> {
                view?.showError()
                return
            }
        }
        // fillUserInfo mutates userInfo in place and the same object goes to the view; when
        // userInfo is null, the view receives null.
        fillUserInfo(dataModel)
        view?.showCrmUserInfo(userInfo)
    }

    /**
     * Uses the same "dd.MM.yyyy" pattern that isValidBirthDate parses, so a formatted date can be
     * checked directly.
     */
    override fun formatBirthDate(dateOfBirth: Date): String =
        CCDateFormatter.formatDate(dateOfBirth, "dd.MM.yyyy")

    /**
     * A valid date shows nothing. The Girokonto app gets an inline message and other apps get a
     * dialog.
     */
    override fun onBirthDateChanged(dateOfBirth: String) {
        if (!isValidBirthDate(dateOfBirth)) {
            if (productConfiguration.isGirokontoApp()) {
                view?.showUnderageMessage()
            } else {
                view?.showUnderageDialog()
            }
        }
    }

    /**
     * Builds the form model from userInfo, defaulting missing text fields to "" or "-". The birth
     * date is converted from the timestamp pattern to day.month.year, e.g.
     * "1990-05-17T00:00:00.000" becomes "17.05.1990". Without userInfo an empty PersonalDataModel
     * is used.
     */
    override fun onContinue() {
        val personalInfo = PersonalDataModel()
        val data = userInfo?.let {
            PersonalDataModel(
                salutation = it.salutationTitle ?: "",
                title = it.title ?: "-",
                lastName = it.lastname ?: "",
                firstName = it.firstname ?: "",
                birthName = it.birthname ?: "",
                dateOfBirth = CCDateFormatter.formatParsedDate(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS", "dd.MM.yyyy", it.birthdate
                ),
                locationOfBirth = it.birthPlace ?: "",
                countryOfBirth = it.birthCountryName ?: "-",
                nationalityCountryName = it.nationalityCountryName
                    ?: "-",
                phoneNo = it.phone ?: "",
                email = it.email ?: "",
                taxInUsa = it.taxInUsa,
                otherTaxCountries = it.otherTaxCountries
            )
        } ?: personalInfo
        // Existing customers see read-only data; only the nationality name is resolved, through
        // the country list.
        if (productConfiguration.isExistingCustomer()) {
            loadNationalityCountryName(data)
            view?.greyOutReadOnlyLabels()
            // For this product name, showContent is not called from here.
            if (productConfiguration.productName != "Einsteiger-Depot via App") {
                view?.showContent()
            }
        } else {
            view?.showPersonalData(data)
            view?.setActivityIndicator(true)
            // Reset before the lookups start so that their successes are counted from zero toward
            // loadThreshold.
            updateCounter = 0
            view?.showEditableForm()
            loadCountries()
            loadPersonTitles()
            loadSalutations()
            // the activity indicator is hidden once all three lookups have reported back
            updateSubject.map { counter ->
                if (counter >= loadThreshold) view?.setActivityIndicator(false)
            }.subscribe()
        }
    }

    /**
     * A null country or an empty code, such as the placeholder's, shows nothing; any code other
     * than "DE" shows the error, mirroring onDataChanged.
     */
    override fun onNationalityChanged(country: KycCountry?) {
        if (!country?.countryCode.isNullOrEmpty() && country?.countryCode != germanyCode) {
            view?.showError()
        }
    }

    /**
     * Same rule as onNationalityChanged, but only a birth country of "US" triggers the error.
     */
    override fun onCountryOfBirthChanged(country: KycCountry?) {
        if (!country?.countryCode.isNullOrEmpty() && country?.countryCode == usCode) {
            view?.showError()
        }
    }

    /**
     * Success and failure are both handed over to mainDispatcher before the view or the shared
     * lists are touched.
     */
    private fun loadCountries() = launch {
        when (val result = facade.getCountriesList()) {
            is ResultData.Success -> withContext(mainDispatcher) {
                handleCountryResponse(result.value)
            }
            is ResultData.Failure -> withContext(mainDispatcher) {
                handleLoadFailure()
            }
        }
    }

    /**
     * On failure the model is shown unchanged, with the nationality name taken from userInfo or
     * "-".
     */
    private fun loadNationalityCountryName(model: PersonalDataModel) {
        view?.setActivityIndicator(true)
        launch {
            when (val result = facade.getCountriesList()) {
                is ResultData.Success -> applyNationalityCountry(model, result.value)
                is ResultData.Failure -> {
                    withContext(mainDispatcher) {
                        view?.setActivityIndicator(false)
                        view?.showPersonalData(model)
                    }
                }
            }
        }

    }

    /**
     * Counts this lookup first. Birth countries are shown by name and nationalities by
     * nationalityName, except for the placeholder, which keeps its own label. mapNotNull drops
     * countries whose nationalityName is null, so the two lists can differ in length and order of
     * positions.
     */
    private suspend fun handleCountryResponse(response: KycCountryListResponseBm) {
        emitUpdate()
        val countries = buildDropdownCountries(response)
        val countryNames = countries.mapNotNull { it.name }
        val countryList = this.countries.mapNotNull {
            if (it.name != placeholderCountry.name) {
                it.nationalityName
            } else it.name
        }
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showCountriesOfBirth(countryNames)
            view?.showNationalities(countryList)
        }
    }

    /**
     * Clears and refills the shared countries list and returns that same instance. Example: a
     * response of [Österreich, Deutschland, Belgien] yields [placeholder, Deutschland, Belgien,
     * Deutschland, Österreich]. NFD splits "Ö" into "O" plus a combining mark, so Österreich sorts
     * among the O names instead of after Z. String.compareTo compares by code unit, so uppercase
     * sorts before lowercase.
     */
    private fun buildDropdownCountries(response: KycCountryListResponseBm):
            List<KycCountry> {
        val germany = response.countries.find { it.countryCode == "DE" }
        countries.clear()
        countries.add(placeholderCountry)
        if (germany != null) {
            countries.add(germany)
        }
        val countries = response.countries.sortedWith(Comparator { o1, o2 ->
            Normalizer.normalize(o1.name, Normalizer.Form.NFD)
                .compareTo(Normalizer.normalize(o2.name, Normalizer.Form.NFD))
        })
        this.countries.addAll(countries)
        return this.countries
    }

    /**
     * Entries with a null or empty title are dropped, and a null listItems becomes an empty list.
     */
    private fun loadSalutations() = launch {
        when (val result = facade.getSalutations()) {
            is ResultData.Success -> withContext(mainDispatcher) {
                emitUpdate()
                salutations = result.value.listItems?.filter { !it.title.isNullOrEmpty() }
                    ?: listOf()
                val salutations = salutations.mapNotNull { it.title }
                view?.showSalutations(salutations)
            }
            is ResultData.Failure -> withContext(mainDispatcher) {
                handleLoadFailure()
            }
        }
    }

    /**
     * Titles are rebuilt from scratch each time, with placeholderItem first so the dropdown starts
     * unselected.
     */
    private fun loadPersonTitles() = launch {
        when (val result = facade.getPersonTitles()) {
            is ResultData.Success -> withContext(mainDispatcher) {
                emitUpdate()
                titles.clear()
                val items =
                    result.value.listItems?.filter { !it.title.isNullOrEmpty() } ?: listOf()
                titles.add(placeholderItem)
                titles.addAll(items)
                val list = titles.mapNotNull { it.title }
                view?.showTitles(list)
            }
            is ResultData.Failure -> withContext(mainDispatcher) {
                handleLoadFailure()
            }
        }
    }

    /**
     * Takes the rank "1" entry of userInfo's nationalityInfo and matches its nationalityCountryId
     * against the country codes; with no match the name becomes "-". The search runs before the
     * switch to mainDispatcher.
     */
    private suspend fun applyNationalityCountry(
        model: PersonalDataModel,
        value: KycCountryListResponseBm
    ) {
        val migratedCountry =
            value.countries.find { it.countryCode == userInfo?.nationalityInfo?.find { rank -> rank.rank == "1" }?.nationalityCountryId }
        val updatedModel = model.copy(
            nationalityCountryName = migratedCountry?.name ?: "-"
        )
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showPersonalData(updatedModel)
        }
    }

    /**
     * Always returns a one-element list. An unknown country name gives an entry whose id, rank and
     * ruleId are all null; otherwise the rank "1" nationality rule supplies rank and ruleId.
     */
    private fun buildNationalityInfo(country: String): List<CrmNationalityInfo> {
        val matchingCountry = countries.find { it.name == country }
        val matchingNationalityRule = matchingCountry?.nationalityRules?.find { it.rank == "1" }
        return listOf(
            CrmNationalityInfo(
                nationalityCountryId = matchingCountry?.countryCode,
                rank = matchingNationalityRule?.rank,
                ruleId = matchingNationalityRule?.ruleId
            )
        )
    }

    /**
     * Called only on successful lookups, so the counter reaches loadThreshold only after all three
     * succeed.
     */
    private fun emitUpdate() {
        updateCounter++
        updateSubject.onNext(updateCounter)
    }

    /**
     * Publishing loadThreshold instead of incrementing lets the indicator hide after any failure;
     * each failing lookup shows its own error dialog.
     */
    private fun handleLoadFailure() {
        view?.showErrorDialog()
        updateSubject.onNext(loadThreshold)
    }

    /**
     * Does nothing without userInfo. New customers get every form field copied, with placeholders
     * mapped to null or "". The last four writes run for every customer kind and replace the
     * birth-country and nationality names set in the new-customer branch with the raw form values.
     */
    private fun fillUserInfo(data: PersonalDataModel) {
        userInfo?.let {
            if (productConfiguration.customerKind == CrmCustomerKind.NEW) {
                val value = if (data.title == placeholderItem.title) null else data.title
                it.title = value
                it.salutationTitle = data.salutation
                it.birthname = data.birthName
                it.lastname = data.lastName
                it.firstname = data.firstName
                it.birthPlace = data.locationOfBirth
                // Inverse of the conversion in onContinue: "17.05.1990" is parsed with the day
                // pattern and written with the timestamp pattern.
                it.birthdate = CCDateFormatter.formatParsedDate(
                    "dd.MM.yyyy",
                    "yyyy-MM-dd'T'HH:mm:ss.SSS",
                    data.dateOfBirth
                )
                val value1 = if (data.countryOfBirth == countries.first().name)
                    "" else data.countryOfBirth
                it.birthCountryName = value1
                val placeholderName = countries.first().name
                val nationalityCountryName = if (data.nationalityCountryName != placeholderName)
                    data.nationalityCountryName
                else
                    ""

                it.nationalityCountryName = nationalityCountryName
                it.nationalityInfo = buildNationalityInfo(data.nationalityCountryName)
                // If no salutation title matches, the id is null, and Kotlin's toString on a null
                // value yields the text "null".
                it.salutationID = salutations.find { sel -> sel.title == data.salutation }?.id.toString()
                // Looked up by display name; for Germany the entry at index 1 matches first.
                it.birthCountryID = countries.find { sel -> sel.name == data.countryOfBirth }?.countryCode
                // These fields get fixed values for every new customer, regardless of the form.
                it.citizenshipID = "-"
                it.fiscalDomicileID = "-"
                it.furtherNationalitiesExist = false
                it.type = CrmContactType.CUSTOMER.name
                it.maritalStatusID = "Unknown"
            }
            it.birthCountryName = data.countryOfBirth
            it.nationalityCountryName = data.nationalityCountryName
            it.taxInUsa = data.taxInUsa
            it.otherTaxCountries = data.otherTaxCountries
        }
    }

    /**
     * Age limit of 18 years, with dates given as "dd.MM.yyyy".
     */
    private fun isValidBirthDate(dateOfBirth: String): Boolean =
        CCDateFormatter.isAgeAtLeast(dateOfBirth, "dd.MM.yyyy", 18)

}
