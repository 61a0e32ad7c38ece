/*
 * Holds one account in a parcelable data class that Android can pass between components.
 */
package de.melretix.module.login.model.business

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Every property is nullable and defaults to null, so AccountBm() is valid and partial service
 * data never fails construction.
 */
@Suppress("KDocMissingDocumentation")
@Parcelize
data class AccountBm(

    val accountNo: String? = null,
    val role: List<RoleBm>? = null,
    val accountTypeId: String? = null,
    val accountTitle: String? = null,
    val accountTypeDescription: String? = null,
    val accountRoleId: String? = null,
    val contractGroup: String? = null,
    val accountBlockingStatus: String? = null,
    val ownerName: String? = null,
    val backendOwnerNumber: String? = null,
    val iban: String? = null,
    val bic: String? = null,
    val accountStructure: String? = null
) : Parcelable
