// Stand-in for the bundled bank SDK (net.melviren.android.bank; its classes are missing from the first
// commit and no registry serves it). The bank API client: payment requests that another app (a payment
// provider) created are fetched and resolved over HTTP as JSON; Moshi finds the JSON adapters of the
// first commit for the @JsonClass types at run time. Its base URL is the system property melviren.bank.api.url (default
// http://localhost:8092/). Requests go as an anonymous user (a random name at the given e-mail
// domain) whose credentials are kept for the run until deleted.
package net.melviren.android.bank.api

import android.content.Context
import com.squareup.moshi.Moshi
import net.melviren.android.bank.api.models.ResolvePaymentInput
import net.melviren.android.bank.api.models.ResolvedPayment
import net.melviren.android.bank.api.requests.ResolvePaymentBody
import net.melviren.android.core.api.models.PaymentRequest
import net.melviren.android.core.api.response.PaymentRequestResponse
import okhttp3.Credentials
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException
import java.util.UUID

class GiniBankAPI internal constructor(
    val documentTaskManager: BankApiDocumentTaskManager,
    val credentialsStore: CredentialsStore
)

class GiniBankAPIBuilder(context: Context, clientId: String, clientSecret: String, private val emailDomain: String) {
    fun build(): GiniBankAPI {
        val credentialsStore = CredentialsStore(emailDomain)
        val baseUrl = System.getProperty("melviren.bank.api.url", "http://localhost:8092/").removeSuffix("/") + "/"
        return GiniBankAPI(BankApiDocumentTaskManager(baseUrl, credentialsStore), credentialsStore)
    }
}

class CredentialsStore internal constructor(private val emailDomain: String) {
    private var userCredentials: Pair<String, String>? = null

    @Synchronized
    internal fun authorization(): String {
        val (name, password) = userCredentials
            ?: Pair("${UUID.randomUUID()}@$emailDomain", UUID.randomUUID().toString()).also { userCredentials = it }
        return Credentials.basic(name, password)
    }

    @Synchronized
    fun deleteUserCredentials() {
        userCredentials = null
    }
}

class BankApiDocumentTaskManager internal constructor(private val baseUrl: String, private val credentialsStore: CredentialsStore) {
    private val client = OkHttpClient()
    private val moshi = Moshi.Builder().build()

    private val paymentRequestAdapter by lazy { moshi.adapter(PaymentRequestResponse::class.java) }

    fun getPaymentRequest(requestId: String): PaymentRequest {
        val response = paymentRequestAdapter.fromJson(call(Request.Builder().url("${baseUrl}paymentRequests/$requestId")))!!
        return with(response) { PaymentRequest(paymentProvider, requesterUri, recipient, iban, bic, amount, purpose, status) }
    }

    /** The answer holds the paid request: the fields of a payment request and its requester's URI. */
    fun resolvePaymentRequest(requestId: String, input: ResolvePaymentInput): ResolvedPayment {
        val json = moshi.adapter(ResolvePaymentBody::class.java)
            .toJson(ResolvePaymentBody(input.recipient, input.iban, input.bic, input.amount, input.purpose))
        val request = Request.Builder().url("${baseUrl}paymentRequests/$requestId/payment").post(RequestBody.create(MediaType.get("application/json"), json))
        val response = paymentRequestAdapter.fromJson(call(request))!!
        return with(response) { ResolvedPayment(requesterUri, recipient, iban, bic, amount, purpose, status) }
    }

    private fun call(request: Request.Builder): String =
        client.newCall(request.header("Authorization", credentialsStore.authorization()).build()).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("HTTP ${response.code()} for ${response.request().url()}")
            }
            response.body()!!.string()
        }
}
