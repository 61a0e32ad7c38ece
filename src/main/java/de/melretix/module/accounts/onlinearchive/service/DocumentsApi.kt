/*
 * Retrofit declarations for the document service, each path keyed by the CRM customer number. Two
 * suspending listing endpoints, for account and personal documents, share date, type, status,
 * paging and sort filters. A third endpoint streams a download and returns a raw Call that the
 * caller executes itself.
 */
package de.melretix.module.accounts.onlinearchive.service

import de.melretix.module.accounts.onlinearchive.model.response.MWEcmDocumentsInqResponse
import de.melretix.module.accounts.onlinearchive.model.response.MWEcmGetPersonLevelOnlineArchiveResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface DocumentsApi {
    companion object

    /**
     * Retrofit sends a List query once per element: accounts ["1","2"] becomes
     * accounts=1&accounts=2. The parameters size and index go out as pageSize and pageNo.
     */
    @GET("/web-document-service/api/users/{crmCustomerNo}/documents/account-documents/v1")
    suspend fun fetchAccountDocuments(
        @Path("crmCustomerNo") crmCustomerNo: String,
        @Query("backendOwnerNumber") backendOwnerNumber: String,
        @Query("dateFrom") dateFrom: String,
        @Query("dateTo") dateTo: String,
        @Query("docTypeId") docTypeId: String,
        @Query("docStatus") docStatus: String,
        @Query("pageSize") size: Int,
        @Query("pageNo") index: Int,
        @Query("sortCriteria") sortCriteria: String,
        @Query("sortDirection") sortDirection: String,
        @Query("accounts") accounts: List<String>
    ): MWEcmDocumentsInqResponse

    @GET("/web-document-service/api/users/{crmCustomerNo}/documents/personal-documents/v1")
    suspend fun fetchPersonalDocuments(
        @Path("crmCustomerNo") crmCustomerNo: String,
        @Query("dateFrom") dateFrom: String,
        @Query("dateTo") dateTo: String,
        @Query("docTypeId") docTypeId: String,
        @Query("docStatus") docStatus: String,
        @Query("pageSize") pageSize: Int,
        @Query("pageNo") pageNo: Int,
        @Query("sortCriteria") sortCriteria: String,
        @Query("sortDirection") sortDirection: String
    ): MWEcmGetPersonLevelOnlineArchiveResponse

    @Streaming
    @GET("/web-document-service/api/users/{crmCustomerNo}/documents/downloads/v1")
    fun downloadFile(
        @Path("crmCustomerNo") crmCustomerNo: String,
        @Query("backendOwnerNumber") backendOwnerNumber: String,
        @Query("documents") documentIds: String
    ): Call<ResponseBody>
}
