/*
 * Converts ResolvePaymentResponse to and from JSON objects with Moshi. fromJson matches each name
 * against options by index and reads values with the two string adapters. It records in mask
 * whether bic appeared, then builds the object either through the plain constructor or, when bic
 * was absent, through a reflected constructor that fills in bic's default. toJson writes all seven
 * fields in the order of options. The reflected constructor is cached in constructorRef, the only
 * state kept across calls.
 */
package net.melviren.android.bank.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResolvePaymentResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ResolvePaymentResponse>() {

    /**
     * Index order here must match the when branches in fromJson, because selectName returns the
     * position of the matched name or -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "requesterUri",
        "recipient",
        "iban",
        "bic",
        "amount",
        "purpose",
        "status"
    )

    /**
     * Serves the six required fields; a JSON null read through it returns null, which fromJson
     * then turns into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "requesterUri"
    )

    /**
     * Serves only bic, so an explicit JSON null is accepted and kept as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "bic"
    )

    @Volatile
    private var constructorRef: java.lang.reflect.Constructor<ResolvePaymentResponse>? = null

    /**
     * Names the adapter for debugging output; 44 is only the builder's starting capacity.
     */
    override fun toString(): String =
        StringBuilder(44).apply {
            append("GeneratedJsonAdapter(").append("ResolvePaymentResponse").append(')')
        }.toString()

    override fun fromJson(reader: JsonReader): ResolvePaymentResponse {
        // Each local stays null until its name is read, so null after the loop means the key never
        // appeared or, for bic only, held null.
        var requesterUri: String? = null
        var recipient: String? = null
        var iban: String? = null
        var bic: String? = null
        var amount: String? = null
        var purpose: String? = null
        var status: String? = null
        // Each cleared bit marks a defaulted parameter that was present in the JSON.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it and its value.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null for a required field fails here through unexpectedNull, while
                // an absent field fails later through missingProperty.
                0 -> requesterUri = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "requesterUri", "requesterUri",
                    reader
                )
                1 -> recipient = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "recipient", "recipient",
                    reader
                )
                2 -> iban = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "iban", "iban",
                    reader
                )
                3 -> {
                    bic = nullableStringAdapter.fromJson(reader)
                    // bic is parameter index 3, so clearing bit 0x8 records that it was seen: -1
                    // and inv(0x8) gives 0xfffffff7.
                    mask = mask and 0x8.inv()
                }
                4 -> amount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "amount", "amount",
                    reader
                )
                5 -> purpose = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "purpose", "purpose",
                    reader
                )
                6 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "status", "status",
                    reader
                )
            }
        }
        reader.endObject()
        // Only bic has a default, so this value means that every defaulted parameter was supplied
        // and the ordinary constructor can be called directly.
        if (mask == 0xfffffff7.toInt()) {
            return ResolvePaymentResponse(
                requesterUri = requesterUri ?: throw Util.missingProperty(
                    "requesterUri", "requesterUri",
                    reader
                ),
                recipient = recipient ?: throw Util.missingProperty(
                    "recipient", "recipient",
                    reader
                ),
                iban = iban ?: throw Util.missingProperty(
                    "iban", "iban",
                    reader
                ),
                bic = bic,
                amount = amount ?: throw Util.missingProperty(
                    "amount", "amount",
                    reader
                ),
                purpose = purpose ?: throw Util.missingProperty(
                    "purpose", "purpose",
                    reader
                ),
                status = status ?: throw Util.missingProperty(
                    "status", "status",
                    reader
                )
            )
        } else {
            // Reading the field once into a local keeps the null check and the use on the same
            // value.
            val localConstructor: java.lang.reflect.Constructor<ResolvePaymentResponse>? =
                constructorRef
            // Looks up the constructor that takes the seven strings plus an int mask and a marker
            // type; a set bit in the mask makes it substitute that parameter's declared default.
            val constructor: java.lang.reflect.Constructor<ResolvePaymentResponse> =
                localConstructor ?: ResolvePaymentResponse::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // When bic is absent, mask stays -1, so bit 3 is set and bic gets its default of null.
            // The bic argument passed here is then not used. A missing required field still throws
            // before the call.
            return constructor.newInstance(
                requesterUri ?: throw Util.missingProperty("requesterUri", "requesterUri", reader),
                recipient ?: throw Util.missingProperty("recipient", "recipient", reader),
                iban ?: throw Util.missingProperty("iban", "iban", reader),
                bic,
                amount ?: throw Util.missingProperty("amount", "amount", reader),
                purpose ?: throw Util.missingProperty("purpose", "purpose", reader),
                status ?: throw Util.missingProperty("status", "status", reader),
                mask,
                /* DefaultConstructorMarker */
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ResolvePaymentResponse?) {
        // A null value is rejected rather than written, so callers that need null output must wrap
        // the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written in the same order as options, and bic is passed to the nullable
        // adapter even when it is null.
        writer.beginObject()
        writer.name("requesterUri")
        stringAdapter.toJson(writer, value_.requesterUri)
        writer.name("recipient")
        stringAdapter.toJson(writer, value_.recipient)
        writer.name("iban")
        stringAdapter.toJson(writer, value_.iban)
        writer.name("bic")
        nullableStringAdapter.toJson(writer, value_.bic)
        writer.name("amount")
        stringAdapter.toJson(writer, value_.amount)
        writer.name("purpose")
        stringAdapter.toJson(writer, value_.purpose)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
