package de.melretix.module.login.model.business

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A business model representing the response from the Login.
 */
@Parcelize
data class LoginResponseBm(
    val userName: String? = null,
    val crmCustomerno: Long? = null,
    val authMethods: List<AuthMethodsBm>? = null,
    val lastLoginDate: String? = null,
    val lastLoginTime: String? = null,
    val isSavingsGoalActive: Boolean = false,
    val isMifidNotActive: Boolean = false,
    val isStaticCostActive: Boolean = false,
    val authTrustLevel: Int? = null,
    val longId: String? = null,
    val longIdTYpe: LongIdType? = null,
    val nationalPriority: String? = null,
    val accountList: List<AccountBm>? = null,
    val challenge: String? = null,
    val challengeId: String? = null,
    val hasCfdDemoAccount: Boolean,
): Parcelable
