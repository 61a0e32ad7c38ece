/*
 * Converts PaymentResponse to and from a JSON object with Moshi. fromJson reads keys in any order
 * against six option names and rejects null or absent required fields. It tracks in a bit mask
 * whether bic was seen. From that mask it builds the result either through the primary constructor
 * or through a defaults constructor found by reflection and cached in constructorRef, so an absent
 * bic takes the class's default. toJson emits all six fields in a fixed order.
 */
package net.melviren.android.bank.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentResponse>() {
    /**
     * The position of each name is what selectName returns, and the when branches in fromJson rely
     * on it: paidAt is 0 and purpose is 5.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("paidAt", "recipient", "iban", "bic", "amount", "purpose")

    /**
     * Decodes and encodes every non-null string field, not only paidAt.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(), "paidAt"
        )

    /**
     * Reserved for bic, the only field allowed to be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "bic"
    )

    /**
     * Filled lazily by fromJson the first time bic is missing; concurrent first calls may both
     * perform the lookup, which yields the same constructor either way.
     */
    @Volatile
    private var constructorRef: Constructor<PaymentResponse>? = null

    /**
     * Capacity 37 is exact: 21 characters of prefix, 15 of the class name and the closing
     * parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(37).append("GeneratedJsonAdapter(").append("PaymentResponse")
            .append(')').toString()
    }

    override fun fromJson(reader: JsonReader): PaymentResponse {
        reader.beginObject()
        var paidAt: String? = null
        var recipient: String? = null
        var iban: String? = null
        var bic: String? = null
        var amount: String? = null
        var purpose: String? = null
        // Starts with every bit set; bit 3 (value 8) marks bic, the fourth constructor parameter,
        // as still needing its default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched key must have both its name and value consumed, otherwise the
                    // reader would be left mid-entry.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    paidAt = stringAdapter.fromJson(reader)
                    if (paidAt == null) {
                        // Present-but-null values fail immediately here; absent keys are only
                        // caught after the loop by missingProperty.
                        throw Util.unexpectedNull("paidAt", "paidAt", reader)
                    }
                }

                1 -> {
                    recipient = stringAdapter.fromJson(reader)
                    if (recipient == null) {
                        throw Util.unexpectedNull("recipient", "recipient", reader)
                    }
                }

                2 -> {
                    iban = stringAdapter.fromJson(reader)
                    if (iban == null) {
                        throw Util.unexpectedNull("iban", "iban", reader)
                    }
                }

                3 -> {
                    bic = nullableStringAdapter.fromJson(reader)
                    // -9 is the complement of 8, clearing bit 3; this happens even when the JSON
                    // value is null, so an explicit null bic overrides the default.
                    mask0 = mask0 and -9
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
            }
        }
        reader.endObject()
        // The mask reaches -9 only when bic was read (for example -1 and -9 = -9); otherwise it is
        // still -1 and the defaults path is taken.
        if (mask0 == -9) {
            // Every parameter with a default was present, so the primary constructor is used directly.
            if (paidAt == null) {
                throw Util.missingProperty("paidAt", "paidAt", reader)
            }
            if (recipient == null) {
                throw Util.missingProperty("recipient", "recipient", reader)
            }
            if (iban == null) {
                throw Util.missingProperty("iban", "iban", reader)
            }
            if (amount == null) {
                throw Util.missingProperty("amount", "amount", reader)
            }
            if (purpose == null) {
                throw Util.missingProperty("purpose", "purpose", reader)
            }
            // A payload with all six keys, including "bic": null, ends here with bic set to null.
            return PaymentResponse(
                paidAt, recipient, iban, bic,
                amount, purpose
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<PaymentResponse>? = this.constructorRef
            // Looked up by exact parameter types: six strings, the int mask and the marker type
            // expected by Kotlin's defaults constructor.
            val constructor: Constructor<PaymentResponse> =
                localConstructor ?: PaymentResponse::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { this.constructorRef = it }
            // Eight slots: six field values, the mask and the marker.
            val args = arrayOfNulls<Any>(8)
            if (paidAt == null) {
                throw Util.missingProperty("paidAt", "paidAt", reader)
            } else {
                args[0] = paidAt
            }
            if (recipient == null) {
                throw Util.missingProperty("recipient", "recipient", reader)
            } else {
                args[1] = recipient
            }
            if (iban == null) {
                throw Util.missingProperty("iban", "iban", reader)
            } else {
                args[2] = iban
            }
            // Still null because bic was absent; the set bit in mask0 tells the constructor to use
            // the default instead.
            args[3] = bic
            if (amount == null) {
                throw Util.missingProperty("amount", "amount", reader)
            } else {
                args[4] = amount
            }
            if (purpose == null) {
                throw Util.missingProperty("purpose", "purpose", reader)
            } else {
                args[5] = purpose
            }
            // Passing the whole mask is fine because only the bits for defaulted parameters are
            // consulted.
            args[6] = mask0
            // The marker slot is always null; its type only served to pick the constructor.
            args[7] = null
            // A failure inside the constructor surfaces wrapped in InvocationTargetException
            // rather than as the original exception.
            return constructor.newInstance(*args)
        }
    }

    /**
     * A null value_ throws; wrapping with nullSafe is the way to write nulls.
     */
    override fun toJson(writer: JsonWriter, value_: PaymentResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paidAt")
        stringAdapter.toJson(writer, value_.paidAt)
        writer.name("recipient")
        stringAdapter.toJson(writer, value_.recipient)
        writer.name("iban")
        stringAdapter.toJson(writer, value_.iban)
        writer.name("bic")
        // When bic is null, the output either contains "bic": null or omits the key, according to
        // the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.bic)
        writer.name("amount")
        stringAdapter.toJson(writer, value_.amount)
        writer.name("purpose")
        stringAdapter.toJson(writer, value_.purpose)
        writer.endObject()
    }
}
