/*
 * Turns account data from web-service overviews, extended account records and business models into
 * PfmAccountInfo objects, then groups them into CBAccountOwner entries, each holding its accounts
 * per contract group plus summed balances. createAccountsOverviewList first collects each owner's
 * contract groups in first-seen order. populateAccountOwners then calls mapAccountOwner once per
 * owner, always against one shared copy of the account list. mapAccountOwner removes every account
 * it assigns from that shared list, so owners are processed in sequence and each account ends up
 * under at most one owner. The other helpers classify accounts by comparing their type description
 * with the module constants, sort account lists by owner, contract group, type and number, and sum
 * EUR balances.
 */
package de.melretix.module.accounts

import com.google.common.collect.Lists
import de.melretix.core.products.ProductType
import de.melretix.module.accounts.CBAccountsModuleConst.MODULE_DEPOT.Companion.ACCOUNT_TYPE_CBAM
import de.melretix.module.accounts.CBAccountsModuleConst.MODULE_DEPOT.Companion.ACCOUNT_TYPE_DEPOT
import de.melretix.module.accounts.CBAccountsModuleConst.MODULE_DEPOT.Companion.ACCOUNT_TYPE_OTHER
import de.melretix.module.accounts.CBAccountsModuleConst.MODULE_DEPOT.Companion.CALL_MONEY
import de.melretix.module.accounts.CBAccountsModuleConst.MODULE_DEPOT.Companion.CALL_MONEY_ACCOUNT
import de.melretix.module.accounts.CBAccountsModuleConst.MODULE_DEPOT.Companion.CFD_ACCOUNT
import de.melretix.module.accounts.CBAccountsModuleConst.MODULE_DEPOT.Companion.CHECKING_ACCOUNT
import de.melretix.module.accounts.CBAccountsModuleConst.MODULE_DEPOT.Companion.CREDIT_CARD
import de.melretix.module.accounts.CBAccountsModuleConst.MODULE_DEPOT.Companion.CURRENCY_ACCOUNT
import de.melretix.module.accounts.CBAccountsModuleConst.MODULE_DEPOT.Companion.CURRENT_ACCOUNT
import de.melretix.module.accounts.CBAccountsModuleConst.MODULE_DEPOT.Companion.CURRENT_ACCOUNTS
import de.melretix.module.accounts.CBAccountsModuleConst.MODULE_DEPOT.Companion.DEPOT
import de.melretix.module.accounts.CBAccountsModuleConst.MODULE_DEPOT.Companion.DEPOTS
import de.melretix.module.accounts.CBAccountsModuleConst.MODULE_DEPOT.Companion.EUREX_MARGIN_ACCOUNT
import de.melretix.module.accounts.CBAccountsModuleConst.MODULE_DEPOT.Companion.EUREX_MARGIN_ACCOUNTS
import de.melretix.module.accounts.CBAccountsModuleConst.MODULE_DEPOT.Companion.FIXED_DEPOSIT
import de.melretix.module.accounts.mapper.PfmAccountInfoResponseMapper
import de.melretix.module.accounts.mapper.PfmAccountInfoServiceMapper
import de.melretix.module.accounts.model.business.response.AccountBm
import de.melretix.module.accounts.model.business.response.PfmAccountInfoBm
import de.melretix.module.accounts.model.helper.CBAccountContractGroup
import de.melretix.module.accounts.model.helper.CBAccountOwner
import de.melretix.module.accounts.model.helper.PfmAccountInfo
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWAccountTypeDescription
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWAccountsExtended
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWAccountsOverview
import java.math.BigDecimal
import java.util.TreeSet
import kotlin.jvm.JvmStatic

/**
 * Only the companion object is used; the private constructor keeps the class from being
 * instantiated elsewhere.
 */
class CBAccountsUtils private constructor() : CBAccountsModuleConst.MODULE_DEPOT {
    companion object {
        /**
         * Attaches the collected accounts to the contract group and registers the group only when
         * at least one account matched, so an owner never lists an empty contract group.
         */
        private fun addAccount(
            accounts: ArrayList<PfmAccountInfo>,
            contractGroups: ArrayList<CBAccountContractGroup>,
            contractGroup: CBAccountContractGroup
        ) {
            if (accounts.isNotEmpty()) {
                contractGroup.accountsInfo = accounts
                contractGroups.add(contractGroup)
            }
        }

        private fun getContractGroup(accountInfo: PfmAccountInfo): String? {
            return accountInfo.contractGroup
        }

        private fun getOwnerId(accountInfo: PfmAccountInfo): String? {
            return accountInfo.backendOwnerNumber
        }

        /**
         * Builds one owner from the accounts in CBAccounts whose owner id matches ownerId and
         * whose contract group matches one of the given groups, both case-insensitively.
         * Owner-level fields such as name, currency and contact id are overwritten by each
         * matching account, so the last match in the last sorted group wins. Brokerage pricing
         * becomes true once any matching account's type description equals the depot product type
         * id, and it stays true only if maCbEnabled is set.
         */
        private fun mapAccountOwner(
            contractGroupSet: ArrayList<String>,
            CBAccounts: ArrayList<PfmAccountInfo>,
            ownerId: String?,
            maCbEnabled: Boolean,
            cbamAvailable: Boolean
        ): CBAccountOwner {
            // The TreeSet drops duplicate group names and visits the groups in natural string
            // order. For example, groups ["B", "A", "B"] are built as A and then B, whatever order
            // the accounts arrived in.
            val uniqueContractGroupSet = TreeSet(contractGroupSet)
            // A missing balance on any mapped account leaves the owner's total unknown (null)
            var accountBalance: BigDecimal? = BigDecimal.ZERO
            var accountBalanceEur: BigDecimal? = accountBalance
            val contractGroups = ArrayList<CBAccountContractGroup>()
            val owner = CBAccountOwner()
            for (contractGroup: String in uniqueContractGroupSet) {
                val contractGroupObj = CBAccountContractGroup(contractGroup)
                val accounts = ArrayList<PfmAccountInfo>()
                val itr = CBAccounts.listIterator()
                while (itr.hasNext()) {
                    val account = itr.next()
                    // A null owner id or contract group on the account is compared as an empty
                    // string, matching how createAccountsOverviewList keyed those accounts.
                    if (shouldMapAccount(
                            getOwnerId(
                                account
                            ) ?: "", ownerId, getContractGroup(account) ?: "", contractGroup
                        )
                    ) {
                        accounts.add(account)
                        // Example: balances 100 then 50 give a running total of 150. The EUR total
                        // below follows the same rule, using accountBalanceInEur.
                        accountBalance = account.accountBalance?.let {
                            accountBalance?.add(it)
                        }
                        accountBalanceEur = account.accountBalanceInEur?.let {
                            accountBalanceEur?.add(
                                it
                            )
                        }
                        // The account structure keeps the last non-null account name; a null name
                        // leaves the previous value in place.
                        account.accountName?.let {
                            owner.accountStructure = it
                        }
                        owner.ownerName = account.ownerName
                        owner.ownerId = account.backendOwnerNumber
                        owner.savePin = account.savePin
                        owner.setLastSyncTime(account.lastContactSyncTimestamp)
                        owner.currency = account.accountCurrency
                        owner.contactId = account.contactId
                        owner.accType = account.extAccType
                        owner.isBrokeragePricingAvailable =
                            account.accountTypeDescription == ProductType.DEPOT.typeId || owner.isBrokeragePricingAvailable
                        owner.backendClientNo = account.backendClientNo
                        // Removing the match from the shared list means the following contract
                        // groups and the following owners never scan this account again.
                        itr.remove()
                    }
                }
                addAccount(accounts, contractGroups, contractGroupObj)
            }
            owner.contractGroups = contractGroups
            owner.accountBalance = accountBalance
            owner.accountBalanceEur = accountBalanceEur
            // Runs after the loop, so the per-account OR above is only a candidate value; without
            // maCbEnabled the owner never offers brokerage pricing.
            owner.isBrokeragePricingAvailable =
                maCbEnabled && owner.isBrokeragePricingAvailable
            owner.isCbamAvailable = cbamAvailable
            return owner
        }

        /**
         * For a managed (VVD or VVK) account, attaches a synthetic account that merges every
         * overview sharing its contract group. Balances are summed with null counted as zero, the
         * date comes from the first VVK entry and the account number from the first VVD entry.
         * Example: a group holding a VVD with balance 100 and a VVK with balance 50 yields a
         * combined balance of 150. If the map is null or lacks the group, the balance, date and
         * number all stay null.
         */
        private fun mapCombinedCbamAccounts(
            account: PfmAccountInfo,
            contractGroups: Map<String?, MutableList<MWAccountsOverview>>?
        ) {
            if (!isManagedAccount(account)) return
            val contractGroup: MutableList<MWAccountsOverview>? =
                contractGroups?.get(account.contractGroup)
            val combinedCbamAccount = PfmAccountInfo()
            combinedCbamAccount.accountBalance = contractGroup?.let { overviews ->
                overviews.fold(BigDecimal.valueOf(0)) { acc, a -> acc.add(a.accountBalance ?: BigDecimal.ZERO) }
            }
            combinedCbamAccount.accountBalanceDate =
                contractGroup?.firstOrNull { it.accountTypeDescription == MWAccountTypeDescription.VVK }?.valueDate
            combinedCbamAccount.accountNo =
                contractGroup?.firstOrNull { it.accountTypeDescription == MWAccountTypeDescription.VVD }?.accountno
            account.combinedCbamAccount = combinedCbamAccount
        }

        /**
         * Produces one owner per map entry, in the map's insertion order. Because mapAccountOwner
         * consumes accounts from CBAccounts, the calls must run in this order against the same
         * list.
         */
        private fun populateAccountOwners(
            accounts: LinkedHashMap<String?, ArrayList<String>>,
            CBAccounts: ArrayList<PfmAccountInfo>,
            maCbEnabled: Boolean,
            cbamAvailable: Boolean
        ): ArrayList<CBAccountOwner> {
            val accountOwners = ArrayList<CBAccountOwner>()
            accounts.entries.forEach {
                accountOwners.add(
                    mapAccountOwner(
                        it.value,
                        CBAccounts,
                        it.key,
                        maCbEnabled,
                        cbamAvailable
                    )
                )
            }
            return accountOwners
        }

        /**
         * Both comparisons ignore case. Two nulls count as equal, while a null against a non-null
         * value does not.
         */
        private fun shouldMapAccount(
            accountOwnerId: String?,
            ownerId: String?,
            accountContractGroup: String?,
            contractGroup: String?
        ): Boolean {
            return accountOwnerId.equals(ownerId, true) && accountContractGroup.equals(
                contractGroup,
                true
            )
        }

        /**
         * Comparator for business-model accounts that checks owner number, contract group, type id
         * and account number in turn. A key is compared only when both accounts have it and every
         * earlier key tied. A missing owner number, contract group or account number therefore
         * counts as a tie instead of failing.
         */
        fun compareAccounts(accountA: PfmAccountInfoBm, accountB: PfmAccountInfoBm): Int {
            var value = 0
            accountA.backendOwnerNumber?.let { thisBackEndOwnerNumber ->
                accountB.backendOwnerNumber?.let { thatBackEndOwnerNumber ->
                    value = thisBackEndOwnerNumber.compareTo(other = thatBackEndOwnerNumber)
                }
            }

            if (accountA.dummyContractGroup != null && accountB.dummyContractGroup != null
                && value == 0
            )
                value = accountA.dummyContractGroup!!.compareTo(other = accountB.dummyContractGroup!!)

            if (value == 0) value = accountA.accountTypeId.compareTo(other = accountB.accountTypeId)
            if (accountA.accountNo != null && accountB.accountNo != null && value == 0)
                value = accountA.accountNo!!.compareTo(accountB.accountNo!!)

            return value
        }

        /**
         * Wraps each business model in a PfmAccountInfo, keeping input order; a null or empty
         * input gives an empty list, never null.
         */
        fun convertAccountBmList(accountBmList: List<AccountBm>?): ArrayList<PfmAccountInfo> {
            val ret = ArrayList<PfmAccountInfo>()
            if (!accountBmList.isNullOrEmpty()) {
                accountBmList.forEach { ret.add(PfmAccountInfo(it)) }
            }
            return ret
        }

        /**
         * Passes each business model through PfmAccountInfo and then through a new response
         * mapper, preserving order.
         */
        fun convertAccountBmListToFPlanAccountBm(accountBmList: List<AccountBm>?): List<PfmAccountInfoBm> {
            return convertAccountBmList(accountBmList = accountBmList).let { accountList ->
                val accountsReturn = arrayListOf<PfmAccountInfoBm>()
                accountList.forEach { accountPfmBo ->
                    accountsReturn.add(PfmAccountInfoResponseMapper().transform(accountPfmBo))
                }
                accountsReturn
            }
        }

        /**
         * Converts overviews in input order. When cbamEnabledClient is true, every overview is
         * kept and each managed one gets its combined account. Otherwise every managed account
         * (VVD or VVK, any case) is dropped. A null list yields an empty list.
         */
        fun convertAccountOverviewList(
            accountOverviewList: List<MWAccountsOverview>?,
            cbamEnabledClient: Boolean
        ): ArrayList<PfmAccountInfo> {
            // Groups the overviews by contract group in first-seen order, with null forming a key
            // of its own. Each list holds every entry of the group, which mapCombinedCbamAccounts
            // needs in order to sum all parts of a managed account.
            val contractGroups = accountOverviewList?.fold(
                LinkedHashMap<String?, ArrayList<MWAccountsOverview>>()
            ) { acc, account ->
                acc[account.contractGroup] = acc.getOrDefault(
                    account.contractGroup,
                    arrayListOf()
                )
                acc[account.contractGroup]?.add(account)
                acc
            }

            return if (cbamEnabledClient) {
                val accounts = ArrayList<PfmAccountInfo>()
                accountOverviewList?.forEach { overview ->
                    accounts.add(PfmAccountInfo(overview).also {
                        // The grouping is complete before this loop starts, so each managed
                        // account sees all entries of its group, including entries listed after
                        // it.
                        mapCombinedCbamAccounts(it, contractGroups)
                    })
                }
                accounts
            } else {
                val accounts = ArrayList<PfmAccountInfo>()
                accountOverviewList?.let { accountMWList ->
                    accountMWList.filterNot { account -> isManagedAccount(PfmAccountInfo(account)) }
                        .let { filtered -> filtered.forEach { account -> accounts.add(PfmAccountInfo(account)) } }
                }
                accounts
            }
        }

        @JvmStatic
        fun convertList(accountInfoMWList: List<MWAccountsExtended>?): ArrayList<PfmAccountInfo> {
            val CBAccounts = ArrayList<PfmAccountInfo>()
            if (!accountInfoMWList.isNullOrEmpty()) {
                accountInfoMWList.forEach { CBAccounts.add(PfmAccountInfo(it)) }
            }
            return CBAccounts
        }

        /**
         * Entry point for building the owner overview. Example: accounts (O1, G2), (O2, G1), (O1,
         * G1) produce the map O1 → [G2, G1] and O2 → [G1]. Owner O1 comes first, with groups G1
         * then G2 after sorting, followed by O2 with G1.
         */
        fun createAccountsOverviewList(
            doNotModifyAccountList: ArrayList<PfmAccountInfo>,
            maCbEnabled: Boolean,
            cbamAvailable: Boolean
        ): ArrayList<CBAccountOwner> {
            // Work on a copy of the given list, as mapping the owners removes accounts from the list it gets
            val CBAccounts = Lists.newArrayList(doNotModifyAccountList)
            // Insertion order here decides the order of the returned owners; the group lists keep
            // first-seen order but are re-sorted in mapAccountOwner.
            val ownerToContractGroupsMap = LinkedHashMap<String?, ArrayList<String>>()

            CBAccounts.forEach { account ->
                var accountOwnerId = getOwnerId(account) ?: ""
                var contractGroup: String? = getContractGroup(account) ?: ""

                // A stored list always holds at least one group, so this test only separates an
                // owner not seen yet from a known one.
                if (ownerToContractGroupsMap[accountOwnerId].isNullOrEmpty()) {
                    val contractGroupList = ArrayList<String>()
                    // A null contract group or owner id is stored as an empty string.
                    if (contractGroup == null) contractGroup = ""

                    contractGroupList.add(contractGroup)
                    if (accountOwnerId == null) accountOwnerId = ""
                    ownerToContractGroupsMap[accountOwnerId] = contractGroupList
                } else {
                    ownerToContractGroupsMap[accountOwnerId]?.let {
                        // A group name already recorded for this owner is not added twice.
                        if (it.contains(contractGroup).not())
                            it.add(contractGroup!!)
                    }
                }
            }

            return populateAccountOwners(
                accounts = ownerToContractGroupsMap,
                CBAccounts = CBAccounts,
                maCbEnabled = maCbEnabled,
                cbamAvailable = cbamAvailable
            )
        }

        /**
         * Builds the same overview from business models after converting them with the service
         * mapper.
         */
        fun createAccountsOverviewListBm(
            doNotModifyAccountList: ArrayList<PfmAccountInfoBm>,
            maCbEnabled: Boolean,
            cbamAvailable: Boolean
        ): ArrayList<CBAccountOwner> {
            return createAccountsOverviewList(
                doNotModifyAccountList = PfmAccountInfoServiceMapper().transformList(doNotModifyAccountList),
                maCbEnabled = maCbEnabled,
                cbamAvailable = cbamAvailable
            )
        }

        /**
         * Picks the account to preselect. With a selected number, it returns the account whose
         * accountNo equals that number exactly. Failing that, or with no selection, it returns the
         * first depot, but only when isBrokeragePricingAvailable is true. It returns null when
         * neither applies, for example an unknown number with brokerage pricing off.
         */
        fun findFirst(
            isBrokeragePricingAvailable: Boolean,
            accountInfoList: List<PfmAccountInfo>,
            selectedAccountNumber: String?
        ): PfmAccountInfo? =
            if (selectedAccountNumber == null) {
                accountInfoList.firstOrNull { isBrokeragePricingAvailable && isDepot(it.accountTypeDescription) }
            } else {
                accountInfoList.firstOrNull { selectedAccountNumber == it.accountNo }
                    ?: accountInfoList.firstOrNull { isBrokeragePricingAvailable && isDepot(it.accountTypeDescription) }
            }

        /**
         * A null account or null type description gives false; the type is matched
         * case-insensitively against both call-money constants, and the checks below follow the
         * same pattern.
         */
        fun isCallMoneyAccount(pfmAccountInfo: PfmAccountInfo?): Boolean {
            return pfmAccountInfo?.accountTypeDescription?.let { accountType ->
                CALL_MONEY.equals(accountType, true) || CALL_MONEY_ACCOUNT.equals(
                    accountType, true
                )
            } ?: false
        }

        fun isCfdAccount(pfmAccountInfo: PfmAccountInfo?): Boolean {
            return pfmAccountInfo?.accountTypeDescription?.let { accountType ->
                CFD_ACCOUNT.equals(accountType, true)
            } ?: false
        }

        fun isCheckingAccount(pfmAccountInfo: PfmAccountInfo?): Boolean {
            return pfmAccountInfo?.accountTypeDescription?.let { accountType ->
                CHECKING_ACCOUNT.equals(accountType, true)
            } ?: false
        }

        fun isCreditCard(pfmAccountInfo: PfmAccountInfo?): Boolean {
            return pfmAccountInfo?.accountTypeDescription?.let { accountType ->
                CREDIT_CARD.equals(accountType, true)
            } ?: false
        }

        fun isCurrencyAccount(pfmAccountInfo: PfmAccountInfo?): Boolean {
            return pfmAccountInfo?.accountTypeDescription?.let { accountType ->
                CURRENCY_ACCOUNT.equals(accountType, true)
            } ?: false
        }

        fun isCurrentAccount(pfmAccountInfo: PfmAccountInfo?): Boolean {
            return pfmAccountInfo?.accountTypeDescription?.let { accountType ->
                CURRENT_ACCOUNT.equals(accountType, true) ||
                        CURRENT_ACCOUNTS.equals(accountType, true)
            } ?: false
        }

        /**
         * Case-insensitive match against either depot constant; findFirst and getAccountType use
         * this string form.
         */
        fun isDepot(accountType: String?): Boolean =
            DEPOT.equals(accountType, true) || DEPOTS.equals(accountType, true)

        fun isEurexMarginAccount(pfmAccountInfo: PfmAccountInfo?): Boolean {
            return pfmAccountInfo?.accountTypeDescription?.let { accountType ->
                EUREX_MARGIN_ACCOUNT.equals(accountType, true) ||
                        EUREX_MARGIN_ACCOUNTS.equals(accountType, true)
            } ?: false
        }

        fun isFixedDeposit(pfmAccountInfo: PfmAccountInfo?): Boolean {
            return pfmAccountInfo?.accountTypeDescription?.let { accountType ->
                FIXED_DEPOSIT.equals(accountType, true)
            } ?: false
        }


        /**
         * Unlike the PfmAccountInfo overload, this comparison is case-sensitive, and null gives
         * false.
         */
        @JvmStatic
        fun isManagedAccount(accountType: String?): Boolean {
            return accountType == "VVD" || accountType == "VVK"
        }

        // -1 for a depot, -3 for a managed account, -2 for any other account
        @JvmStatic
        fun getAccountType(accountType: String?): Int {
            // The depot test runs first, so a type matching a depot constant is never reported as
            // managed.
            return if (isDepot(accountType)) ACCOUNT_TYPE_DEPOT else {
                if (isManagedAccount(accountType)) ACCOUNT_TYPE_CBAM else ACCOUNT_TYPE_OTHER
            }
        }

        /**
         * Sort AccountInfo Mutable list based first on owner ID
         * 1-) Sort based on given owner ID's in ascending order
         * 2-) If two or more accounts belong to same owner, then sort them together based on contract group
         * 3-) If two or more accounts belong to same owner and same contract group, then sort them together based on account type
         * 4-) If two or more accounts also have the same account type, then sort them together based on account number
         */
        fun sortAccountsList(accountsList: ArrayList<PfmAccountInfo>): ArrayList<PfmAccountInfo> {
            // Sorts the given list in place and returns the same instance. Unlike compareAccounts,
            // it expects both accounts to have an owner number and, when owner numbers tie, a
            // contract group. It also expects the first account to have an account number when the
            // type ids tie, since these values are asserted non-null. A missing account number on
            // the second account counts as a tie.
            accountsList.sortWith { pfmAccount1, pfmAccount2 ->
                var compareValue: Int? = null
                pfmAccount1.backendOwnerNumber?.let {
                    compareValue = it.compareTo(pfmAccount2.backendOwnerNumber!!)
                }
                if (compareValue == 0) compareValue =
                    pfmAccount1.dummyContractGroup?.compareTo(pfmAccount2.dummyContractGroup!!)

                if (compareValue == 0) compareValue =
                    pfmAccount1.accountTypeId.compareTo(pfmAccount2.accountTypeId)
                if (compareValue == 0) {
                    val accountNo = pfmAccount1.accountNo!!
                    compareValue = pfmAccount2.accountNo?.let { accountNo.compareTo(it) } ?: 0
                }
                compareValue!!
            }
            return accountsList
        }

        /**
         * Returns a new sorted list and leaves the input unchanged. sortedWith is stable, so
         * accounts tying on all four keys keep their input order.
         */
        fun sortAccountsListBm(accountsList: List<PfmAccountInfoBm>): List<PfmAccountInfoBm> {
            return accountsList.sortedWith { accountA, accountB -> compareAccounts(accountA, accountB) }
        }

        /**
         * Returns null when no account has a EUR balance, which includes an empty list. Otherwise
         * missing EUR balances count as zero and the rest are summed as doubles. Example: EUR
         * balances 10.5, null and 4.5 give 15.0, while null and null give null.
         */
        fun sumAccountBalance(accountList: List<PfmAccountInfo>): Double? {
            return if (accountList.filter { it.accountBalanceInEur != null }.isEmpty()) {
                null
            } else {
                accountList.sumOf {
                    it.accountBalanceInEur?.toDouble() ?: 0.0
                }
            }
        }

        /**
         * Case-insensitive, so "vvd" counts as managed here; a null account or null type
         * description gives false.
         */
        @JvmStatic
        fun isManagedAccount(pfmAccountInfo: PfmAccountInfo?): Boolean {
            return pfmAccountInfo?.let { account ->
                account.accountTypeDescription.equals("VVD", true) ||
                        account.accountTypeDescription.equals("VVK", true)
            } ?: false
        }

        /**
         * Account form of isDepot; a null account gives false.
         */
        fun isDepot(pfmAccountInfo: PfmAccountInfo?): Boolean {
            return pfmAccountInfo?.let { account ->
                DEPOT.equals(account.accountTypeDescription, true) ||
                        DEPOTS.equals(account.accountTypeDescription, true)
            } ?: false
        }

        /**
         * String form of the call-money check, matching either constant case-insensitively.
         */
        fun isCallMoneyAccount(accountType: String?): Boolean =
            CALL_MONEY.equals(accountType, true) || CALL_MONEY_ACCOUNT.equals(
                accountType, true
            )
    }
}
