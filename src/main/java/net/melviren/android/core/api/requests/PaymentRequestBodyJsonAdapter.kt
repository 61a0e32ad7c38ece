/*
 * Converts payment request bodies to and from JSON objects with seven named string properties,
 * using Moshi's string adapters for each value. Reading collects each property into a local
 * variable, throws if a required one is null or absent, and tracks which of the two optional
 * properties appeared in an int bitmask. If both optional properties appeared, the object is built
 * directly; otherwise a cached reflective constructor receives the mask so absent optional
 * properties take their Kotlin default values.
 */
package net.melviren.android.core.api.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentRequestBody>() {
    /**
     * The order of these names is the contract for the indexes handled by the when in fromJson, so
     * inserting or reordering a name must be matched there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sourceDocumentLocation",
        "paymentProvider", "recipient", "iban", "amount", "purpose", "bic")
    /**
     * Serves the two optional properties, sourceDocumentLocation and bic; stringAdapter serves the
     * five required ones.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "sourceDocumentLocation")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "paymentProvider")
    /**
     * Looked up on the first read that lacks an optional property, then reused; concurrent first
     * reads may each look it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<PaymentRequestBody>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("PaymentRequestBody").append(')')
    }

    /**
     * Unknown keys are skipped, and a repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): PaymentRequestBody {
        var sourceDocumentLocation: String? = null
        var paymentProvider: String? = null
        var recipient: String? = null
        var iban: String? = null
        var amount: String? = null
        var purpose: String? = null
        var bic: String? = null
        // Starts with every bit set; a set bit tells the Kotlin default-arguments constructor to
        // use the default for that parameter index.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    sourceDocumentLocation = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0, the first constructor parameter, even when the JSON value is
                    // an explicit null, so that null is kept instead of the default.
                    mask0 = mask0 and (0xfffffffe.toInt())
                }
                1 -> {
                    paymentProvider = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails here, while a missing key fails only after the
                    // object ends, through missingProperty.
                    if (paymentProvider == null) {
                        throw Util.unexpectedNull("paymentProvider", "paymentProvider", reader)
                    }
                }
                2 -> {
                    recipient = stringAdapter.fromJson(reader)
                    if (recipient == null) {
                        throw Util.unexpectedNull("recipient", "recipient", reader)
                    }
                }
                3 -> {
                    iban = stringAdapter.fromJson(reader)
                    if (iban == null) {
                        throw Util.unexpectedNull("iban", "iban", reader)
                    }
                }
                4 -> {
                    amount = stringAdapter.fromJson(reader)
                    if (amount == null) {
                        throw Util.unexpectedNull("amount", "amount", reader)
                    }
                }
                5 -> {
                    purpose = stringAdapter.fromJson(reader)
                    if (purpose == null) {
                        throw Util.unexpectedNull("purpose", "purpose", reader)
                    }
                }
                6 -> {
                    bic = nullableStringAdapter.fromJson(reader)
                    // Clears bit 6, matching bic as the seventh constructor parameter.
                    mask0 = mask0 and (0xffffffbf.toInt())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only bits 0 and 6 are cleared, for example -1 and 0xfffffffe and 0xffffffbf gives
        // 0xffffffbe. If only bic was read, the mask is 0xffffffbf, so this test fails.
        if (mask0 == (0xffffffbe.toInt())) {
            // All parameters with defaults are set, invoke the constructor directly
            return PaymentRequestBody(
                    sourceDocumentLocation = sourceDocumentLocation,
                    paymentProvider = paymentProvider ?: throw
                            Util.missingProperty("paymentProvider", "paymentProvider", reader),
                    recipient = recipient ?: throw Util.missingProperty("recipient", "recipient",
                            reader),
                    iban = iban ?: throw Util.missingProperty("iban", "iban", reader),
                    amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
                    purpose = purpose ?: throw Util.missingProperty("purpose", "purpose", reader),
                    bic = bic
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PaymentRequestBody> = this.constructorRef ?:
                    PaymentRequestBody::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Null placeholders for absent optional values are passed but ignored because their
            // mask bits stay set; required values are still checked before the call.
            return localConstructor.newInstance(
                sourceDocumentLocation, paymentProvider ?: throw
                Util.missingProperty("paymentProvider", "paymentProvider", reader), recipient ?:
                throw Util.missingProperty("recipient", "recipient", reader), iban ?: throw
                        Util.missingProperty("iban", "iban", reader), amount ?: throw
                        Util.missingProperty("amount", "amount", reader), purpose ?: throw
                        Util.missingProperty("purpose", "purpose", reader),
                bic,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Every property name is written, including optional ones holding null; whether such nulls
     * appear in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: PaymentRequestBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sourceDocumentLocation")
        nullableStringAdapter.toJson(writer, value_.sourceDocumentLocation)
        writer.name("paymentProvider")
        stringAdapter.toJson(writer, value_.paymentProvider)
        writer.name("recipient")
        stringAdapter.toJson(writer, value_.recipient)
        writer.name("iban")
        stringAdapter.toJson(writer, value_.iban)
        writer.name("amount")
        stringAdapter.toJson(writer, value_.amount)
        writer.name("purpose")
        stringAdapter.toJson(writer, value_.purpose)
        writer.name("bic")
        nullableStringAdapter.toJson(writer, value_.bic)
        writer.endObject()
    }
}
