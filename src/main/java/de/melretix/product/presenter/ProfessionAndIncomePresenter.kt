/*
 * Drives the profession and income screen: onContinue builds the screen model, then starts nine
 * loads through the services facade, each storing its list in a field and handing titles to the
 * view. Each successful or skipped load counts one step on progressSubject, a failure shows an
 * error and emits the threshold, and the activity indicator hides once an emitted value reaches
 * progressThreshold. onContinue must run first, since it sets kycInfo, which the loaders read, and
 * the lateinit model. onModelChanged checks an edited model against the loaded lists and, once all
 * checks pass, writes titles, ids and a rebuilt KYC entry into crmUserInfo.
 */
package de.melretix.product.presenter

import de.melretix.core.CBLoginCredentials
import de.melretix.core.configuration.Configuration
import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.coreui.generic.multiselect.GenericMultiSelectItem
import de.melretix.module.products.model.business.request.CrmCustomerKind
import de.melretix.module.products.model.business.request.FortuneListInqRequestBm
import de.melretix.module.products.model.business.request.IncomeListInqRequestBm
import de.melretix.module.products.model.business.request.KycAverageAuMAndThresholdRequestBm
import de.melretix.module.products.model.business.request.ProfessionsAndLinesOfBusinessesRequestBm
import de.melretix.module.products.model.business.response.AssetComposition
import de.melretix.module.products.model.business.response.AssetOrigin
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.module.products.model.business.response.FortuneListEntryBm
import de.melretix.module.products.model.business.response.FortuneListInqResponseBm
import de.melretix.module.products.model.business.response.IncomeListEntry
import de.melretix.module.products.model.business.response.IncomeListInqResponseBm
import de.melretix.module.products.model.business.response.IncomeOrigin
import de.melretix.module.products.model.business.response.InsiderInfoAccessEnum
import de.melretix.module.products.model.business.response.KycAverageAuMAndThresholdResponseBm
import de.melretix.module.products.model.business.response.KycInfoBm
import de.melretix.module.products.model.business.response.LinesOfBusinessEntry
import de.melretix.module.products.model.business.response.ProfessionListEntry
import de.melretix.module.products.model.business.response.ProfessionsAndLinesOfBusinessesInqResponseBm
import de.melretix.module.products.model.business.response.UdpListItem
import de.melretix.module.products.model.business.response.UdpListResponseBm
import de.melretix.module.products.service.AccountOpeningServicesFacade
import de.melretix.product.common.Product
import de.melretix.product.common.ProductConfiguration
import de.melretix.product.common.isExistingCustomer
import de.melretix.product.contract.ProfessionAndIncomeContract
import de.melretix.product.model.ProfessionAndIncomeModel

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.util.concurrent.Executor

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Presenter for the profession and income screen
 */
internal class ProfessionAndIncomePresenter(
    private val crmUserInfo: CrmUserInfoResponseBm?,
    private val productConfiguration: ProductConfiguration,
    private val configuration: Configuration,
    private val accountOpeningServicesFacade: AccountOpeningServicesFacade,
    backgroundExecutor: Executor,
    viewExecutor: Executor,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<ProfessionAndIncomeContract.View>(
    backgroundExecutor,
    viewExecutor,
    ioDispatcher,
    mainDispatcher
),
    ProfessionAndIncomeContract.Presenter {

    /* Counts how many API calls are completed */
    private var progressCounter: Int = 0

    /**
     * Screen state built in onContinue; it is lateinit, so calling resetProfession before
     * onContinue throws UninitializedPropertyAccessException.
     */
    internal lateinit var professionAndIncomeModel: ProfessionAndIncomeModel

    /* Set when a range list comes back empty while the customer has no answer stored for it */
    private var amountMissing = false
    /**
     * First KYC entry of crmUserInfo, taken in onContinue; the loaders read its stored ids to
     * preselect earlier answers, and while it is null nothing is preselected.
     */
    private var kycInfo: KycInfoBm? = null

    /**
     * Maps each profession title to its line-of-business titles in the order sortProfessions
     * produced; entries are only added or overwritten, never removed, and onModelChanged reads the
     * first key and the first title of each list.
     */
    private var professionToLinesOfBusiness = LinkedHashMap<String, List<String>>()

    /**
     * Sorted profession entries, kept so applyModelToCrmUserInfo can turn the chosen profession
     * and line-of-business titles back into ids.
     */
    private var professionList: List<ProfessionListEntry> = listOf()

    /**
     * Income titles in ascending incomeId order, without null titles; onModelChanged rejects a
     * selection equal to the first one when there is more than one.
     */
    private var incomeTitles: List<String> = listOf()

    /**
     * Income entries sorted by incomeId, used to look up the id of the chosen income title.
     */
    private var incomeList: List<IncomeListEntry> = listOf()

    /**
     * Income composition types as received, used by buildKycInfo to turn chosen titles into
     * IncomeOrigin ids.
     */
    private var incomeItems: List<UdpListItem> = listOf()

    /**
     * Fortune titles in response order without nulls, shown as disposable income ranges and
     * compared with their first entry in onModelChanged.
     */
    private var disposableIncomeTitles: List<String> = listOf()

    /**
     * Fortune entries as received, used to look up the id of the chosen liquidity title.
     */
    private var fortuneList: List<FortuneListEntryBm> = listOf()

    /**
     * Items of the investment range group whose id equals the configured language code, in
     * response order; used by onProfessionSelected, the investment check in onModelChanged and
     * plannedAssetsId in buildKycInfo. Stays empty for existing customers, whose range list is
     * never loaded.
     */
    private var investmentRangeItems: List<UdpListItem> = listOf()

    /**
     * Total asset range items as received; the first title is checked in onModelChanged, and
     * titles map to totalAssetsId in buildKycInfo.
     */
    private var totalAssetsItems: List<UdpListItem> = listOf()

    /**
     * Investment composition types, mapped from chosen titles to AssetOrigin ids in buildKycInfo.
     */
    private var investmentCompositionItems: List<UdpListItem> = listOf()

    /**
     * Total asset composition types, mapped from chosen titles to AssetComposition ids in
     * buildKycInfo.
     */
    private var totalAssetsCompositionItems: List<UdpListItem> = listOf()

    /* Number of API requests that need to be done */
    private val progressThreshold = 9

    /* Observable for measuring progress of API calls */
    private var progressSubject: Subject<Int> = PublishSubject.create()

    /**
     * The view for the helpers of this presenter in this package (handleIncomeRanges and the other
     * result handlers), which cannot reach the protected member.
     */
    internal val professionAndIncomeView: ProfessionAndIncomeContract.View?
        get() = view

    /** Sets the viewState of the PEP block and the beneficiary and insider questions based on [atMoreThan50MillionEuros] */
    internal fun applyAboveAumThreshold(atMoreThan50MillionEuros: Boolean) {
        // The PEP answer is required only above the threshold. The beneficiary and insider
        // questions show only above it and only for DEPOT. Below it, the PEP block is
        // hidden unless PEP was answered "Yes".
        view?.setPepRequired(atMoreThan50MillionEuros)
        view?.setBeneficiaryAndInsiderInfoVisible(atMoreThan50MillionEuros && productConfiguration.product == Product.DEPOT)
        if (!atMoreThan50MillionEuros) view?.setPepInfoAvailable(false)
        // Records the result on crmUserInfo as well, so it travels with the data later handed to
        // the view; nothing is stored when crmUserInfo is null.
        crmUserInfo?.apply { isAboveAumThreshold = atMoreThan50MillionEuros }
    }

    /** Apply [ProfessionAndIncomeModel] to the [CrmUserInfoResponseBm] object */
    private fun applyModelToCrmUserInfo(dataModel: ProfessionAndIncomeModel) {
        // Titles are copied straight from the model, then each id is resolved by matching the
        // title against the loaded lists, where the first entry with an equal title wins. Every
        // write is skipped when crmUserInfo is null.
        crmUserInfo?.incomeTitle = dataModel.incomeTitle
        crmUserInfo?.professionTitle = dataModel.professionTitle
        crmUserInfo?.lineOfBusinessTitle = dataModel.lineOfBusinessTitle
        crmUserInfo?.liquidityTitle = dataModel.liquidityTitle
        crmUserInfo?.incomeID = incomeList.firstOrNull {
            it.income == dataModel.incomeTitle
        }?.incomeId.toString()
        crmUserInfo?.professionID = professionList.firstOrNull {
            it.profession == dataModel.professionTitle
        }?.professionId.toString()
        // The line-of-business id is searched only inside the chosen profession's own lines, so an
        // equal title under another profession is not picked.
        crmUserInfo?.lineOfBusinessID = professionList.firstOrNull {
            it.profession == dataModel.professionTitle
        }?.linesOfBusiness?.firstOrNull {
            it.lineOfBusiness == dataModel.lineOfBusinessTitle
        }?.lineOfBusinessId?.toString()
        crmUserInfo?.liquidityID = fortuneList.firstOrNull {
            it.fortune == dataModel.liquidityTitle
        }?.fortuneId.toString()
        // Compositions and amounts are copied as titles here; buildKycInfo turns them into ids
        // separately.
        crmUserInfo?.yearlyIncomeComposition = dataModel.yearlyIncomeComposition
        crmUserInfo?.investmentAmountComposition = dataModel.investmentAmountComposition
        crmUserInfo?.totalAssetsComposition = dataModel.totalAssetsComposition
        crmUserInfo?.totalAssetsAmount = dataModel.totalAssetsAmount
        crmUserInfo?.investmentAmount = dataModel.investmentAmount
        crmUserInfo?.pep = dataModel.pepInfo
    }

    /** Puts the profession with id 0 first and sorts the others alphabetically; does the same with the lines of
     *  business of each profession, dropping the one with id 100 where there are others */
    private fun sortProfessions(data: ProfessionsAndLinesOfBusinessesInqResponseBm): List<ProfessionListEntry> {
        // The profession with id 0 is taken out to lead the list; without one, a default
        // ProfessionListEntry() takes its place at the head, so the returned list always has at
        // least one entry.
        val otherProfession = data.professionList.firstOrNull {
            it.professionId == 0L
        } ?: ProfessionListEntry()

        // minus removes the first element equal to otherProfession, leaving every other profession
        // to be sorted.
        val allProfessionsWithoutOther = data.professionList.minus(otherProfession)

        // Sorts by profession title with compareValues, which puts null titles first. The apply
        // block then rewrites linesOfBusiness on each entry in place, so the response's own entry
        // objects change.
        val sortedProfessions = allProfessionsWithoutOther.sortedWith { first, second ->
            compareValues(first.profession, second.profession)
        }
            .apply {
                forEach { profession ->
                    val allLineOfBusinessesWithoutOther = profession.linesOfBusiness
                    val lineOfBusinessToRemove =
                        allLineOfBusinessesWithoutOther?.firstOrNull { it.lineOfBusinessId == 100L }
                    // The line of business with id 100 is dropped only when the list has more than
                    // one entry: [100 General, 5 Banking] becomes [5 Banking], while a list
                    // holding only 100 General is kept.
                    val updatedLineOfBusinessesWithoutOtherAndGeneral =
                        if (allLineOfBusinessesWithoutOther != null) {
                            if (allLineOfBusinessesWithoutOther.size > 1 && lineOfBusinessToRemove != null) {
                                allLineOfBusinessesWithoutOther.minus(lineOfBusinessToRemove)
                            } else {
                                allLineOfBusinessesWithoutOther
                            }
                        } else {
                            null
                        }
                    // The id-0 line of business leads its list; without one the fallback
                    // LinesOfBusinessEntry() is used, and it is put in front only if its
                    // lineOfBusinessId is not null.
                    val otherLineOfBusiness =
                        allLineOfBusinessesWithoutOther?.firstOrNull { it.lineOfBusinessId == 0L }
                            ?: LinesOfBusinessEntry()
                    val lineOfBusinessesWithoutOtherAndGeneralSorted =
                        updatedLineOfBusinessesWithoutOtherAndGeneral?.minus(otherLineOfBusiness)
                            ?.sortedWith { first, second ->
                                compareValues(first.lineOfBusiness, second.lineOfBusiness)
                            } ?: emptyList()
                    // Worked example: [0 Other, 100 General, 5 Banking, 3 Agriculture] loses
                    // General, then Other is put first and the rest are sorted by title, giving
                    // [Other, Agriculture, Banking].
                    profession.linesOfBusiness = if (otherLineOfBusiness.lineOfBusinessId != null) {
                        emptyList<LinesOfBusinessEntry>().plus(otherLineOfBusiness)
                            .plus(lineOfBusinessesWithoutOtherAndGeneralSorted)
                    } else {
                        emptyList<LinesOfBusinessEntry>().plus(
                            lineOfBusinessesWithoutOtherAndGeneralSorted
                        )
                    }
                }
            }
        // Example: professions [2 Teacher, 0 Other, 1 Baker] come back as [Other, Baker, Teacher].
        return emptyList<ProfessionListEntry>().plus(otherProfession).plus(sortedProfessions)
    }

    /**
     * Runs the request in a coroutine and switches to mainDispatcher before touching the view. On
     * success the progress is counted before the lists are shown; a failure shows an error and
     * emits the threshold.
     */
    private fun loadProfessionAndBusinessList() {
        launch {
            val professionsAndLinesOfBusinessesRequest =
                ProfessionsAndLinesOfBusinessesRequestBm(
                    customerNumber = CBLoginCredentials.deviceId
                )
            // Any other ResultData outcome reaches the else branch, which neither shows anything
            // nor counts progress.
            when (
                val professionAndBusinessResult =
                    accountOpeningServicesFacade.getProfessionAndBusinessList(professionsAndLinesOfBusinessesRequest)
            ) {
                is ResultData.Failure -> withContext(mainDispatcher) {
                    handleProfessionAndBusinessFailure()
                }
                is ResultData.Success -> withContext(mainDispatcher) {
                    incrementProgress()
                    handleProfessionAndBusinessSuccess(
                        professionAndBusinessResult
                    )
                }
                else -> {
                    /* NO OP */
                }
            }
        }
    }

    /**
     * Emits progressThreshold instead of a count, so the subscription set up in onContinue hides
     * the indicator at once; progressCounter itself is not changed by this.
     */
    private fun showErrorAndNotifyProgress() {
        view?.showError()
        progressSubject.onNext(progressThreshold)
    }

    /**
     * Same flow as loadProfessionAndBusinessList, with the contract type of productConfiguration
     * passed along with the request.
     */
    private fun loadIncomeRanges() {
        launch {
            val incomeListRequest =
                IncomeListInqRequestBm(
                    customerNumber = CBLoginCredentials.deviceId
                )

            when (val incomeListResult =
                accountOpeningServicesFacade.getIncomeRanges(incomeListRequest, productConfiguration.contractType)) {
                is ResultData.Failure -> withContext(mainDispatcher) {
                    handleIncomeRangesFailure()
                }
                is ResultData.Success -> withContext(mainDispatcher) {
                    incrementProgress()
                    handleIncomeRangesSuccess(
                        incomeListResult
                    )
                }
                else -> {
                    /* NO OP */
                }
            }
        }
    }

    /**
     * Same flow for the fortune ranges, passing the tracking code; outcomes other than Failure and
     * Success match no branch of this when.
     */
    private fun loadAvailableAssetRanges() {
        launch {
            val request = FortuneListInqRequestBm(
                customerNumber = CBLoginCredentials.deviceId
            )
            val fortuneListResult: ResultData<FortuneListInqResponseBm> =
                accountOpeningServicesFacade.getAvailableAssetRanges(request, productConfiguration.trackingCode)
            when (fortuneListResult) {
                is ResultData.Failure -> withContext(mainDispatcher) {
                    handleAvailableAssetRangesFailure()
                }
                is ResultData.Success -> withContext(mainDispatcher) {
                    incrementProgress()
                    handleAvailableAssetRangesSuccess(
                        fortuneListResult
                    )
                }
            }
        }
    }

    /**
     * Counts progress and builds the multiselect items inside the launched coroutine, and only the
     * hand-off to the view switches to mainDispatcher. The incomeOriginIds stored in kycInfo mark
     * which items start selected.
     */
    private fun loadIncomeCompositionTypes() {
        launch {
            when (val incomeCompositionResult =
                accountOpeningServicesFacade.getIncomeCompositionTypes(configuration.appIdentifier)) {
                is ResultData.Failure -> {
                    showErrorAndNotifyProgress()
                }
                is ResultData.Success -> {
                    incrementProgress()
                    // The whole type list is kept for the title-to-id mapping in buildKycInfo,
                    // while buildSelectionItems decides what is shown as selected.
                    incomeItems = incomeCompositionResult.value.listItems ?: emptyList()

                    val selectedIncomeTypes =
                        kycInfo?.incomeOrigin?.mapNotNull { item -> item.incomeOriginId }
                    val incomeCompositionTypesList =
                        buildSelectionItems(incomeCompositionResult, selectedIncomeTypes)
                    withContext(mainDispatcher) {
                        handleIncomeCompositionItems(
                            incomeCompositionTypesList
                        )
                    }
                }
            }
        }
    }

    /**
     * Hides the investment amount for existing customers, otherwise loads the investment ranges
     * for the language code of [productConfiguration]
     */
    private fun loadInvestmentRangesList() {
        // Existing customers never get the range list: the field is hidden and one progress step
        // is counted at once, so the total can still reach progressThreshold.
        if (productConfiguration.isExistingCustomer()) {
            view?.setFieldVisible(ProfessionAndIncomeContract.DataField.INVESTMENT_AMOUNT, false)
            incrementProgress()
        } else {
            view?.setFieldVisible(ProfessionAndIncomeContract.DataField.INVESTMENT_AMOUNT, true)
            launch {
                when (
                    val investmentRangesListResponse =
                        accountOpeningServicesFacade.getInvestmentRangesList(
                            configuration.appIdentifier
                        )
                ) {
                    is ResultData.Failure -> {
                        showErrorAndNotifyProgress()
                    }
                    is ResultData.Success -> {
                        incrementProgress()
                        // listItems holds one group per language code; the group whose id equals
                        // languageCode supplies the ranges, shown ordered by their id read as a
                        // number (ids that are not numbers sort first) and reduced to non-null
                        // titles. Example: ids 3, 1, 2 are shown as the titles of 1, 2, 3.
                        val investmentRangesList = investmentRangesListResponse.value.listItems
                            ?.find { udpListItem ->
                                udpListItem.id == productConfiguration.languageCode
                            }?.listItems?.sortedBy { it.id?.toIntOrNull() }
                            ?.mapNotNull { item -> item.title }
                        // The same group is stored unsorted, in response order, for the later
                        // title-to-id lookups.
                        investmentRangeItems =
                            investmentRangesListResponse.value.listItems?.find { udpListItem ->
                                udpListItem.id == productConfiguration.languageCode
                            }?.listItems ?: emptyList()

                        // Preselects the title whose id equals the stored plannedAssetsId, or an
                        // empty string when none matches or there is no KYC data.
                        val selectedInvestmentRange =
                            investmentRangeItems.firstOrNull { it.id == kycInfo?.plannedAssetsId }?.title
                                ?: ""

                        withContext(mainDispatcher) {
                            handleInvestmentRangesList(
                                investmentRangesList,
                                selectedInvestmentRange
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Only existing customers ask for the AuM threshold, and a missing deviceId is sent as an
     * empty string. New customers just count one progress step, which keeps the total able to
     * reach the threshold.
     */
    private fun loadKycAverageAuMAndThreshold() {
        if (productConfiguration.isExistingCustomer()) {
            launch {
                when (
                    val response =
                        accountOpeningServicesFacade.getKycAverageAuMAndThreshold(
                            KycAverageAuMAndThresholdRequestBm(
                                CBLoginCredentials.deviceId ?: ""
                            )
                        )
                ) {
                    is ResultData.Failure -> {
                        showErrorAndNotifyProgress()
                    }
                    is ResultData.Success -> {
                        incrementProgress()
                        withContext(mainDispatcher) {
                            handleKycAverageAuMAndThreshold(
                                response
                            )
                        }
                    }
                }
            }
        } else {
            incrementProgress()
        }
    }

    private fun loadTotalAssetsRangesList() {
        launch {
            when (val totalAssetsList = accountOpeningServicesFacade.getTotalAssetRangesList(configuration.appIdentifier)) {
                is ResultData.Failure -> {
                    showErrorAndNotifyProgress()
                }
                is ResultData.Success -> {
                    incrementProgress()
                    // Stores the full list, shows its non-null titles in response order and
                    // preselects the title whose id equals the stored totalAssetsId, or an empty
                    // string.
                    totalAssetsItems = totalAssetsList.value.listItems ?: emptyList()
                    val totalAssetsListMapped = totalAssetsItems.mapNotNull { item -> item.title }

                    val selectedTotalAssetRange = totalAssetsList.value.listItems?.firstOrNull {
                        it.id == kycInfo?.totalAssetsId
                    }?.title ?: ""
                    withContext(mainDispatcher) {
                        handleTotalAssetsRangesList(
                            totalAssetsListMapped,
                            selectedTotalAssetRange
                        )
                    }
                }
            }
        }
    }

    private fun loadTotalAssetsCompositionList() {
        launch {
            when (
                val totalAssetsCompositionList =
                    accountOpeningServicesFacade.getTotalAssetCompositionTypes(configuration.appIdentifier)
            ) {
                is ResultData.Failure -> {
                    showErrorAndNotifyProgress()
                }
                is ResultData.Success -> {
                    incrementProgress()
                    // The composition ids stored in kycInfo.assetComposition decide which total
                    // asset items start selected.
                    totalAssetsCompositionItems =
                        totalAssetsCompositionList.value.listItems ?: emptyList()

                    val activeCompositions =
                        kycInfo?.assetComposition?.mapNotNull { item -> item.assetCompositionId }
                    val totalAssetsCompositionListMapped =
                        buildSelectionItems(totalAssetsCompositionList, activeCompositions)
                    withContext(mainDispatcher) {
                        handleTotalAssetsCompositionItems(
                            totalAssetsCompositionListMapped
                        )
                    }
                }
            }
        }
    }

    private fun loadInvestmentCompositionList() {
        launch {
            when (
                val investmentCompositionList =
                    accountOpeningServicesFacade.getInvestmentCompositionTypes(configuration.appIdentifier)
            ) {
                is ResultData.Failure -> {
                    showErrorAndNotifyProgress()
                }
                is ResultData.Success -> {
                    incrementProgress()
                    // Investment compositions are preselected from the kycInfo.assetOrigin ids.
                    investmentCompositionItems = investmentCompositionList.value.listItems ?: emptyList()

                    val activeCompositions =
                        kycInfo?.assetOrigin?.mapNotNull { item -> item.assetOriginId }
                    val investmentCompositionListMapped =
                        buildSelectionItems(investmentCompositionList, activeCompositions)
                    withContext(mainDispatcher) {
                        handleInvestmentCompositionItems(
                            investmentCompositionListMapped
                        )
                    }
                }
            }
        }
    }

    /**
     * Build selection items for generic multiselect from response data and currently active selection
     *
     * @param data list item response which should be converted to selection list
     * @param activeSelection list of ids of items currently selected
     *
     * @return list of converted ui fabric objects
     */
    private fun buildSelectionItems(
        data: ResultData.Success<UdpListResponseBm>,
        activeSelection: List<String>?
    ): List<GenericMultiSelectItem>? {
        // Works in two passes: it first collects the titles of items whose id is in
        // activeSelection, then builds one item per non-null title, selected when its title is in
        // that set, passing the title twice and the flag twice. Example: items (1, Salary) and (2,
        // Rent) with activeSelection [2] give Salary unselected and Rent selected. Matching is by
        // title, so items sharing a title are selected together; a null activeSelection selects
        // nothing, and null listItems returns null.
        return data.value.listItems?.filter { item ->
            activeSelection?.contains(item.id) ?: false
        }?.mapNotNull { item ->
            item.title
        }.let { activeSelectionStrings ->
            data.value.listItems?.mapNotNull { item ->
                val itemTitle = item.title
                val isSelected = activeSelectionStrings?.contains(itemTitle) ?: false
                itemTitle?.let { GenericMultiSelectItem(it, it, isSelected, isSelected) }
            }
        }
    }

    /**
     * Counts a completed API call and notifies [progressSubject] with the new count
     */
    private fun incrementProgress() {
        // Each successful or skipped load calls this once, so nine calls bring the counter to
        // progressThreshold, and the emitted 9 hides the indicator.
        progressCounter++
        progressSubject.onNext(progressCounter)
    }

    override fun detachView() {
        // Clears the count before the view is detached.
        progressCounter = 0
        super.detachView()
    }

    private fun handleProfessionAndBusinessSuccess(
        result: ResultData.Success<ProfessionsAndLinesOfBusinessesInqResponseBm>
    ) {
        // Replaces the response's professionList with the sorted one, so the view and
        // handleLinesOfBusinessEntries both see the sorted order; professions with a null title
        // are left out of the shown list but stay in the stored one.
        val professionsAndLinesOfBusinesses = result.value
        professionsAndLinesOfBusinesses.professionList =
            this@ProfessionAndIncomePresenter.sortProfessions(
                professionsAndLinesOfBusinesses
            )
        val professionListForComposition = professionsAndLinesOfBusinesses
            .professionList
            .mapNotNull { entry ->
                entry.profession
            }

        view?.showProfessions(professionListForComposition)

        this@ProfessionAndIncomePresenter.handleLinesOfBusinessEntries(
            professionsAndLinesOfBusinesses
        )
    }

    private fun handleLinesOfBusinessEntries(
        professionsAndLinesOfBusinesses: ProfessionsAndLinesOfBusinessesInqResponseBm
    ) {
        // Professions with a null title or a null lines list get no map entry; the map is never
        // cleared, so a second response overwrites matching keys and keeps the rest.
        professionList = professionsAndLinesOfBusinesses.professionList
        professionsAndLinesOfBusinesses.professionList.forEach { professionEntry ->
            val professionTitle = professionEntry.profession
            val linesOfBusinessListEntries = professionEntry.linesOfBusiness
            if (professionTitle != null && linesOfBusinessListEntries != null) {
                professionToLinesOfBusiness[professionTitle] =
                    linesOfBusinessListEntries.mapNotNull { linesOfBusinessEntry ->
                        linesOfBusinessEntry.lineOfBusiness
                    }
            }
        }
        view?.showDependentOptions(professionToLinesOfBusiness)
    }

    private fun handleProfessionAndBusinessFailure() {
        showErrorAndNotifyProgress()
    }

    /** Clears the profession and the line of business that belongs to it */
    internal fun resetProfession() {
        // Both are cleared together, because the line-of-business choices come from the chosen
        // profession's list in professionToLinesOfBusiness.
        professionAndIncomeModel.professionTitle = ""
        professionAndIncomeModel.lineOfBusinessTitle = ""
    }

    /** Hides the activity indicator once a result has arrived */
    internal fun hideLoading() {
        // Hides the indicator directly, without touching progressCounter or progressSubject.
        view?.setActivityIndicator(false)
    }

    /** Flags that a range list came back empty while the customer has no answer stored for it */
    internal fun setAmountMissing() {
        amountMissing = true
    }

    /** Shows the professions and their lines of business of a non-empty answer */
    internal fun addProfessions(data: ProfessionsAndLinesOfBusinessesInqResponseBm) =
        handleProfessionAndBusinessSuccess(ResultData.Success(data))

    /** Shows the income ranges of a non-empty answer */
    internal fun handleIncomeListResponse(response: IncomeListInqResponseBm) =
        handleIncomeRangesSuccess(ResultData.Success(response))

    /** Shows the disposable income (fortune) ranges of a non-empty answer */
    internal fun handleFortuneListResponse(response: FortuneListInqResponseBm) =
        handleAvailableAssetRangesSuccess(ResultData.Success(response))

    private fun handleIncomeRangesSuccess(result: ResultData.Success<IncomeListInqResponseBm>) {
        // Sorts by incomeId before taking titles, so incomeTitles.first() belongs to the lowest
        // id. Example: ids 3, 1, 2 give titles in the order 1, 2, 3; null titles are dropped from
        // incomeTitles, but their entries stay in incomeList.
        incomeList = result.value.incomeList.sortedBy { it.incomeId }
        incomeTitles = incomeList
            .map { incomeListEntry ->
                incomeListEntry.income
            }.filterNotNull()
        view?.showIncomeRanges(incomeTitles)
    }

    private fun handleIncomeRangesFailure() {
        showErrorAndNotifyProgress()
    }

    private fun handleIncomeCompositionItems(list: List<GenericMultiSelectItem>?) {
        // A null list, from a response without listItems, leaves the options untouched.
        list?.let { view?.showIncomeOptions(it) }
    }

    private fun handleAvailableAssetRangesSuccess(
        fortuneListResult: ResultData.Success<FortuneListInqResponseBm>
    ) {
        // Keeps response order; only non-null titles are shown.
        fortuneList = fortuneListResult.value.fortuneList
        disposableIncomeTitles = fortuneListResult.value.fortuneList.mapNotNull { it.fortune }
        view?.showDisposableIncomeRanges(disposableIncomeTitles)
    }

    private fun handleTotalAssetsCompositionItems(list: List<GenericMultiSelectItem>?) {
        list?.let { view?.showAssetOptions(it) }
    }

    private fun handleInvestmentCompositionItems(list: List<GenericMultiSelectItem>?) {
        list?.let { view?.showInvestmentOptions(it) }
    }

    private fun handleTotalAssetsRangesList(list: List<String>, activeItemTitle: String) {
        view?.showTotalAssetsRanges(list, activeItemTitle)
    }

    private fun handleInvestmentRangesList(list: List<String>?, activeItemTitle: String) {
        // A null list means no range group matched the language code, and then nothing is shown.
        if (list != null) {
            view?.showInvestmentRanges(list, activeItemTitle)
        }
    }

    private fun handleKycAverageAuMAndThreshold(response: ResultData.Success<KycAverageAuMAndThresholdResponseBm>) {
        // A missing aumThresholdCrossing counts as not above the threshold.
        applyAboveAumThreshold(response.value.aumThresholdCrossing ?: false)
    }

    private fun handleAvailableAssetRangesFailure() {
        showErrorAndNotifyProgress()
    }

    /**
     * Maps data to view state
     */
    override fun onProfessionSelected(content: String) {
        // Reads the id of the investment range whose title equals content as an Int; the elvis
        // operator binds tighter than >=, so no match gives 0 and false. Example: id 5000000 gives
        // true, id 2500 gives false.
        val atMoreThan50MillionEuros = investmentRangeItems.firstOrNull {
            it.title == content
        }?.id?.toInt() ?: 0 >= 4999999

        applyAboveAumThreshold(atMoreThan50MillionEuros)
    }

    /**
     * Loads remote data and initializes view
     */
    override fun onContinue() {
        // An empty or null kycInfo list in crmUserInfo leaves kycInfo null.
        kycInfo = crmUserInfo?.kycInfo?.let { kycInfoList ->
            kycInfoList.firstOrNull()
        }

        // Missing titles become empty strings; pepInfo and beneficiaryInfo stay null when unknown,
        // and insiderInfo is derived from the stored InsiderInfoAccessEnum.
        val professionTitle = crmUserInfo?.professionTitle ?: ""
        val lineOfBusinessTitle = crmUserInfo?.lineOfBusinessTitle ?: ""
        val incomeTitle = crmUserInfo?.incomeTitle ?: ""
        val liquidityTitle = crmUserInfo?.liquidityTitle ?: ""
        val pepInfo = crmUserInfo?.pep
        val beneficiaryInfo = kycInfo?.beneficialOwner
        val insiderInfo = InsiderInfoAccessEnum.toBoolean(kycInfo?.insiderInfoAccess)
        professionAndIncomeModel = ProfessionAndIncomeModel(
            professionTitle = professionTitle,
            lineOfBusinessTitle = lineOfBusinessTitle,
            incomeTitle = incomeTitle,
            liquidityTitle = liquidityTitle,
            pepInfo = pepInfo,
            beneficiaryInfo = beneficiaryInfo,
            insiderInfo = insiderInfo

        )

        // The counter is reset before the loads start, and the view is set up on the main thread
        // before any load result is shown.
        progressCounter = 0
        postToMain {
            view?.showProfessionAndIncome(professionAndIncomeModel)
            view?.setActivityIndicator(true)

            // The alternative investment texts are only for CURRENT_ACCOUNT and the investment
            // amount cell is shown only for NEW customers. Both can apply.
            if (productConfiguration.product == Product.CURRENT_ACCOUNT) {
                view?.showAlternativeInvestmentTexts()
            }
            if (productConfiguration.customerKind == CrmCustomerKind.NEW) {
                view?.showInvestmentAmountCell()
            }
        }

        // All nine loads start here without waiting for one another, so their results can arrive
        // in any order, and each fills only its own fields. The step counted directly for the
        // customer kind is emitted before the subscription below, which PublishSubject does not
        // replay, but progressCounter keeps it, so later emissions include it.
        loadIncomeRanges()
        loadProfessionAndBusinessList()
        loadAvailableAssetRanges()
        loadIncomeCompositionTypes()
        loadInvestmentRangesList()
        loadInvestmentCompositionList()
        loadTotalAssetsRangesList()
        loadTotalAssetsCompositionList()
        loadKycAverageAuMAndThreshold()

        // Hide the activity indicator once all API calls have reported their progress
        progressSubject.doOnNext { count ->
            if (count >= progressThreshold) view?.setActivityIndicator(
                false
            )
        }
            .subscribe()
    }

    override fun onModelChanged(dataModel: ProfessionAndIncomeModel) {
        // The checks run in field order, and the first unmet one flags that field and returns.
        // crmUserInfo is only written when every check passes. The first key of this LinkedHashMap
        // is the first profession from sortProfessions, because keys keep insertion order. The
        // first income title has the lowest incomeId.
        if (professionToLinesOfBusiness.size > 1 && dataModel.professionTitle == professionToLinesOfBusiness.keys.toList()
                .first()
        ) {
            // Example: with keys [Other, Baker, Teacher], choosing Other flags the profession;
            // with a single key, its only profession passes.
            view?.showFieldError(ProfessionAndIncomeContract.DataField.PROFESSION, false)
            return@onModelChanged
        } else {

            // A profession title that is not a key in the map skips the line-of-business check.
            professionToLinesOfBusiness[dataModel.professionTitle]?.let { linesOfBusiness ->
                if (linesOfBusiness.size > 1 && dataModel.lineOfBusinessTitle == linesOfBusiness.first()) {
                    view?.showFieldError(
                        ProfessionAndIncomeContract.DataField.LINE_OF_BUSINESS,
                        false
                    )
                    return@onModelChanged
                }
            }

            // As with professions, a list of only one income title accepts it.
            if (incomeTitles.size > 1 && dataModel.incomeTitle == incomeTitles.first()) {
                view?.showFieldError(ProfessionAndIncomeContract.DataField.INCOME, false)
                return@onModelChanged
            }

            // The income composition must hold at least one entry, whatever the customer kind.
            if (dataModel.yearlyIncomeComposition.isEmpty()) {
                view?.showFieldError(
                    ProfessionAndIncomeContract.DataField.INCOME_COMPOSITION,
                    false
                )
                return@onModelChanged
            }

            // Disposable income follows the same first-entry rule as income.
            if (disposableIncomeTitles.size > 1 && dataModel.liquidityTitle == disposableIncomeTitles.first()) {
                view?.showFieldError(
                    ProfessionAndIncomeContract.DataField.DISPOSABLE_INCOME,
                    false
                )
                return@onModelChanged
            }

            // For new customers this compares with the first investment range title, which is null
            // while investmentRangeItems is empty.
            if (!productConfiguration.isExistingCustomer() && dataModel.investmentAmount == investmentRangeItems.firstOrNull()?.title) {
                view?.showFieldError(
                    ProfessionAndIncomeContract.DataField.INVESTMENT_AMOUNT,
                    false
                )
                return@onModelChanged
            }

            // The investment composition is required for existing customers too, although their
            // investment amount field is hidden.
            if (dataModel.investmentAmountComposition.isEmpty()) {
                view?.showFieldError(
                    ProfessionAndIncomeContract.DataField.INVESTMENT_AMOUNT_COMPOSITION,
                    false
                )
                return@onModelChanged
            }

            // Total assets and their composition are only checked while
            // dataModel.isPepInfoAvailable is set; a chosen amount equal to the first total asset
            // title is flagged.
            if (dataModel.isPepInfoAvailable && dataModel.totalAssetsAmount == totalAssetsItems.first().title) {
                view?.showFieldError(ProfessionAndIncomeContract.DataField.TOTAL_ASSETS, false)
                return@onModelChanged
            }

            if (dataModel.isPepInfoAvailable && dataModel.totalAssetsComposition.isEmpty()) {
                view?.showFieldError(
                    ProfessionAndIncomeContract.DataField.TOTAL_ASSETS_COMPOSITION,
                    false
                )
                return@onModelChanged
            }

            // The beneficiary and insider answers are only required when the model marks them
            // visible; a null answer triggers the view's own missing message instead of a field
            // error.
            if (dataModel.isBeneficiaryInfoVisible && dataModel.beneficiaryInfo == null) {
                view?.showBeneficiaryMissing()
                return@onModelChanged
            }

            if (dataModel.isInsiderInfoVisible && dataModel.insiderInfo == null) {
                view?.showInsiderMissing()
                return@onModelChanged
            }

        }
        applyModelToCrmUserInfo(dataModel)
        // Order matters: buildKycInfo reads the previous crmUserInfo.kycInfo entry for its
        // fallbacks, so the list is replaced only after it has run.
        val updatedKycInfo = buildKycInfo(dataModel)
        crmUserInfo?.kycInfo = listOf(updatedKycInfo)
        // When crmUserInfo is null, every write above is skipped and the view receives null.
        view?.showCrmUserInfo(crmUserInfo)
    }

    /**
     * Builds a fresh KYC entry in which each field comes from the model when a loaded item matches
     * it, and otherwise falls back to the first KYC entry still held in crmUserInfo.
     */
    private fun buildKycInfo(dataModel: ProfessionAndIncomeModel): KycInfoBm {
        val kycInfoNew = KycInfoBm()

        val kycInfo = crmUserInfo?.kycInfo?.firstOrNull()

        kycInfoNew.apply {
            // The model title maps to the matching item id, else to the previous totalAssetsId,
            // and a null or blank result becomes an empty string. Example: a chosen title matching
            // item id 3 gives 3; no match and no previous id give an empty string.
            totalAssetsId =
                (totalAssetsItems.firstOrNull { it.title == dataModel.totalAssetsAmount }?.let { totalAssetItem ->
                    totalAssetItem.id
                }
                    ?: kycInfo?.totalAssetsId).let { totalAssetOldId ->
                        if (totalAssetOldId.isNullOrBlank()) {
                            ""
                        } else {
                            totalAssetOldId
                        }
                    }
            // plannedAssetsId follows the same rule with the investment ranges; for existing
            // customers investmentRangeItems is empty, so the previous id is kept.
            plannedAssetsId =
                (investmentRangeItems.firstOrNull { it.title == dataModel.investmentAmount }?.let { plannedAssetsItem ->
                    plannedAssetsItem.id
                }
                    ?: kycInfo?.plannedAssetsId).let { investmentOldId ->
                        if (investmentOldId.isNullOrBlank()) {
                            ""
                        } else {
                            investmentOldId
                        }
                    }

            // Chosen composition titles map to item ids; when none match, the previous
            // assetComposition is kept, or an empty list if there is none.
            assetComposition = totalAssetsCompositionItems.filter { item ->
                item.title in dataModel.totalAssetsComposition
            }.map { AssetComposition(it.id) }.let {
                if (it.isEmpty()) {
                    kycInfo?.assetComposition ?: listOf()
                } else {
                    it
                }
            }
            // Investment and income origins use the same rule, but without a previous entry the
            // result stays null instead of an empty list.
            assetOrigin = investmentCompositionItems.filter { item ->
                item.title in dataModel.investmentAmountComposition
            }.map { AssetOrigin(it.id) }.let {
                if (it.isNullOrEmpty()) {
                    kycInfo?.assetOrigin
                } else {
                    it
                }
            }
            incomeOrigin = incomeItems.filter { item ->
                item.title in dataModel.yearlyIncomeComposition
            }.map { IncomeOrigin(it.id) }.let {
                if (it.isNullOrEmpty()) {
                    kycInfo?.incomeOrigin
                } else {
                    it
                }
            }

            // The model's beneficiary answer wins over the stored one; the insider answer is
            // converted with fromBoolean, then falls back to the stored value and finally to
            // UNKNOWN.
            beneficialOwner = dataModel.beneficiaryInfo ?: kycInfo?.beneficialOwner
            insiderInfoAccess = dataModel.insiderInfo?.let { insiderinfo ->
                InsiderInfoAccessEnum.fromBoolean(insiderinfo)
            } ?: kycInfo?.insiderInfoAccess ?: InsiderInfoAccessEnum.UNKNOWN
        }
        return kycInfoNew
    }
}
