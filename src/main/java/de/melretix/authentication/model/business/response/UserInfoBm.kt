package de.melretix.authentication.model.business.response

/**
 * BM constructed from the [UserInfo]
 */
data class UserInfoBm(
    val name: String,
    val crmCustomerNo: String,
    val lastLogin: String,
    val realm: String,
    val userId: String
)
