package de.melretix.module.accounts.onlinearchive.model.response

import com.google.gson.annotations.SerializedName

import de.melretix.module.accounts.onlinearchive.model.MWDocFormat
import de.melretix.module.accounts.onlinearchive.model.MWDocStatus

/**
 * Response containing the information of the document requested.
 *
 * @param securityWkn as string
 * @param securityIsin as string
 * @param accountno as string
 * @param docId as string
 * @param docFormat as [MWDocFormat]
 * @param docName as string
 * @param docFileName as string
 * @param docSubtypeDesc as string
 * @param docStatus as [MWDocStatus]
 * @param docDate as string
 * @param docReceipt as string
 * @param docAccountDesc as string
 * @param docReadTimestamp as string
 * @param docFirstReadTimestamp as string
 * @param checkStatusTimestamp as string
 * @param postDate as string
 * @param docEntryDate as string
 * @param docAvailableTill as string
 */
data class MWDocuments(
    @SerializedName(
        value = "1",
        alternate = ["securityWkn"]
    ) val securityWkn: String?,
    @SerializedName(
        value = "2",
        alternate = ["securityIsin"]
    ) val securityIsin: String?,
    @SerializedName(
        value = "3",
        alternate = ["accountno"]
    ) val accountno: String?,
    @SerializedName(
        value = "4",
        alternate = ["docId"]
    ) val docId: String?,
    @SerializedName(
        value = "5",
        alternate = ["docFormat"]
    ) val docFormat: MWDocFormat?,
    @SerializedName(
        value = "6",
        alternate = ["docName"]
    ) val docName: String?,
    @SerializedName(
        value = "7",
        alternate = ["docFileName"]
    ) val docFileName: String?,
    @SerializedName(
        value = "8",
        alternate = ["docSubtypeDesc"]
    ) val docSubtypeDesc: String?,
    @SerializedName(
        value = "9",
        alternate = ["docStatus"]
    ) var docStatus: MWDocStatus?,
    @SerializedName(
        value = "10",
        alternate = ["docDate"]
    ) val docDate: String?,
    @SerializedName(
        value = "11",
        alternate = ["docReceipt"]
    ) val docReceipt: String?,
    @SerializedName(
        value = "12",
        alternate = ["docAccountDesc"]
    ) val docAccountDesc: String?,
    @SerializedName(
        value = "13",
        alternate = ["docReadTimestamp"]
    ) val docReadTimestamp: String?,
    @SerializedName(
        value = "14",
        alternate = ["docFirstReadTimestamp"]
    ) val docFirstReadTimestamp: String?,
    @SerializedName(
        value = "15",
        alternate = ["checkStatusTimestamp"]
    ) val checkStatusTimestamp: String?,
    @SerializedName(
        value = "16",
        alternate = ["postDate"]
    ) val postDate: String?,
    @SerializedName(
        value = "17",
        alternate = ["docEntryDate"]
    ) val docEntryDate: String?,
    @SerializedName(
        value = "18",
        alternate = ["docAvailableTill"]
    ) val docAvailableTill: String?,
)
