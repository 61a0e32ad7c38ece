/*
 * Holds a user's account and login details as eighteen properties. Of these only crmCustomerNo,
 * lastLogin, name, realm, userId and isLoggedOut can be read from outside, and nothing in the
 * class assigns any of them. equals, hashCode and toString each walk all eighteen in the same
 * order. A new property must therefore be added to all three, so that equal objects still hash
 * alike and print the same.
 */
package de.melretix.authentication.model.service.response

class UserInfo {

    /**
     * Twelve string properties are lateinit. Reading any of them before it is set throws
     * UninitializedPropertyAccessException, and equals, hashCode and toString read them all.
     */
    private lateinit var addressCheck: String
    private lateinit var backendClientNo: String
    private lateinit var backendOwnerNo: String
    lateinit var crmCustomerNo: String
        private set
    /**
     * Boolean properties start as false, so they can be read even when never set.
     */
    private var defaultAccountOwner: Boolean = false
    private var deletedCustomer: Boolean = false
    private var jointAccount: Boolean = false
    private lateinit var lastChangeDate: String
    lateinit var lastLogin: String
        private set
    private lateinit var lastLoginDate: String
    private lateinit var lastLoginTime: String
    private lateinit var loginContractGroupId: String
    lateinit var name: String
        private set
    private var pinChange: Boolean = false
    private var pinRescue: Boolean = false
    lateinit var realm: String
        private set
    lateinit var userId: String
        private set

    /**
     * Not lateinit, so it stays false unless set; it takes part in equality like the data fields.
     */
    var isLoggedOut: Boolean = false
        private set

    /**
     * Stops at the first differing field. Because isLoggedOut is compared too, two otherwise
     * identical users compare unequal when only one is marked logged out.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserInfo) return false
        if (addressCheck != other.addressCheck) return false
        if (backendClientNo != other.backendClientNo) return false
        if (backendOwnerNo != other.backendOwnerNo) return false
        if (crmCustomerNo != other.crmCustomerNo) return false
        if (defaultAccountOwner != other.defaultAccountOwner) return false
        if (deletedCustomer != other.deletedCustomer) return false
        if (jointAccount != other.jointAccount) return false
        if (lastChangeDate != other.lastChangeDate) return false
        if (lastLogin != other.lastLogin) return false
        if (lastLoginDate != other.lastLoginDate) return false
        if (lastLoginTime != other.lastLoginTime) return false
        if (loginContractGroupId != other.loginContractGroupId) return false
        if (name != other.name) return false
        if (pinChange != other.pinChange) return false
        if (pinRescue != other.pinRescue) return false
        if (realm != other.realm) return false
        if (userId != other.userId) return false
        if (isLoggedOut != other.isLoggedOut) return false
        return true
    }

    /**
     * Starts from addressCheck's hash, then multiplies by 31 and adds the next field, with
     * booleans as 1 or 0; overflow wraps around. Example: if only isLoggedOut changes from false
     * to true, the result grows by exactly 1.
     */
    override fun hashCode(): Int {
        var result = addressCheck.hashCode()
        result = 31 * result + backendClientNo.hashCode()
        result = 31 * result + backendOwnerNo.hashCode()
        result = 31 * result + crmCustomerNo.hashCode()
        result = 31 * result + (if (defaultAccountOwner) 1 else 0)
        result = 31 * result + (if (deletedCustomer) 1 else 0)
        result = 31 * result + (if (jointAccount) 1 else 0)
        result = 31 * result + lastChangeDate.hashCode()
        result = 31 * result + lastLogin.hashCode()
        result = 31 * result + lastLoginDate.hashCode()
        result = 31 * result + lastLoginTime.hashCode()
        result = 31 * result + loginContractGroupId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (if (pinChange) 1 else 0)
        result = 31 * result + (if (pinRescue) 1 else 0)
        result = 31 * result + realm.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + (if (isLoggedOut) 1 else 0)
        return result
    }

    /**
     * Prints every field, private ones included, and throws like equals if any lateinit string is
     * still unset.
     */
    override fun toString(): String {
        return "UserInfo(" +
                "addressCheck=$addressCheck, " +
                "backendClientNo=$backendClientNo, " +
                "backendOwnerNo=$backendOwnerNo, " +
                "crmCustomerNo=$crmCustomerNo, " +
                "defaultAccountOwner=$defaultAccountOwner, " +
                "deletedCustomer=$deletedCustomer, " +
                "jointAccount=$jointAccount, " +
                "lastChangeDate=$lastChangeDate, " +
                "lastLogin=$lastLogin, " +
                "lastLoginDate=$lastLoginDate, " +
                "lastLoginTime=$lastLoginTime, " +
                "loginContractGroupId=$loginContractGroupId, " +
                "name=$name, " +
                "pinChange=$pinChange, " +
                "pinRescue=$pinRescue, " +
                "realm=$realm, " +
                "userId=$userId, " +
                "isLoggedOut=$isLoggedOut" +
                ")"
    }
}
