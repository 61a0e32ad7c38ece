/*
 * Reads and writes ResolvePaymentBody as a JSON object with Moshi. fromJson matches each key
 * against a fixed option list and decodes values with one of two shared string adapters. It
 * records in mask0 whether bic appeared. Afterwards it calls the primary constructor when bic was
 * seen, or a reflectively found defaults constructor when it was not, so the class's own default
 * for bic applies. toJson writes the five fields in a fixed order.
 */
package net.melviren.android.bank.api.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResolvePaymentBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResolvePaymentBody>() {
    /**
     * selectName returns the index of the matching name here (0 to 4), and those indices drive the
     * when branches in fromJson, so this order and the branch numbers must stay in step.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("recipient", "iban", "bic", "amount", "purpose")

    /**
     * Used for every non-null string field, not just recipient.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "recipient"
    )

    /**
     * Used only for bic, the one field that may hold null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "bic"
    )

    /**
     * Defaults constructor, looked up on first use in fromJson and then reused; two threads
     * arriving first together may each look it up, and either result is the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ResolvePaymentBody>? = null

    /**
     * Capacity 40 fits exactly: 21 characters of prefix, 18 of the class name and one for the
     * closing parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(40).append("GeneratedJsonAdapter(").append("ResolvePaymentBody")
            .append(')').toString()
    }

    override fun fromJson(reader: JsonReader): ResolvePaymentBody {
        reader.beginObject()
        var recipient: String? = null
        var iban: String? = null
        var bic: String? = null
        var amount: String? = null
        var purpose: String? = null
        // All bits set means every defaulted parameter is still missing; bit 2 (value 4) stands
        // for bic, the third constructor parameter.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // input don't stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    recipient = stringAdapter.fromJson(reader)
                    if (recipient == null) {
                        // A key present with a JSON null fails here with unexpectedNull, while an
                        // absent key fails later with missingProperty; a repeated key simply
                        // overwrites the earlier value.
                        throw Util.unexpectedNull("recipient", "recipient", reader)
                    }
                }

                1 -> {
                    iban = stringAdapter.fromJson(reader)
                    if (iban == null) {
                        throw Util.unexpectedNull("iban", "iban", reader)
                    }
                }

                2 -> {
                    bic = nullableStringAdapter.fromJson(reader)
                    // -5 is the complement of 4, so this clears bit 2; bic counts as present even
                    // when its JSON value is null, so an explicit null replaces the default.
                    mask0 = mask0 and -5
                }

                3 -> {
                    amount = stringAdapter.fromJson(reader)
                    if (amount == null) {
                        throw Util.unexpectedNull("amount", "amount", reader)
                    }
                }

                4 -> {
                    purpose = stringAdapter.fromJson(reader)
                    if (purpose == null) {
                        throw Util.unexpectedNull("purpose", "purpose", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Only a seen bic gives -5 (for example -1 and -5 = -5); if bic never appeared the mask
        // stays -1.
        if (mask0 == -5) {
            // Every parameter with a default was present, so the primary constructor is used directly.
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
            return ResolvePaymentBody(
                recipient, iban, bic, amount, purpose
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<ResolvePaymentBody>? = this.constructorRef
            // Its parameters are the five strings followed by the int mask and the marker type
            // that Kotlin's defaults constructor takes.
            val constructor: Constructor<ResolvePaymentBody> =
                localConstructor ?: ResolvePaymentBody::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { this.constructorRef = it }
            // Seven slots: five field values, the mask and the marker.
            val args = arrayOfNulls<Any>(7)
            if (recipient == null) {
                throw Util.missingProperty("recipient", "recipient", reader)
            } else {
                args[0] = recipient
            }
            if (iban == null) {
                throw Util.missingProperty("iban", "iban", reader)
            } else {
                args[1] = iban
            }
            // Here bic is null because it was absent, and its set bit in mask0 makes the
            // constructor substitute the default.
            args[2] = bic
            if (amount == null) {
                throw Util.missingProperty("amount", "amount", reader)
            } else {
                args[3] = amount
            }
            if (purpose == null) {
                throw Util.missingProperty("purpose", "purpose", reader)
            } else {
                args[4] = purpose
            }
            args[5] = mask0
            // The marker is passed as null; only its type was needed to select the constructor.
            args[6] = null
            // Exceptions thrown by the constructor itself arrive wrapped in
            // InvocationTargetException.
            return constructor.newInstance(*args)
        }
    }

    /**
     * A null value_ is rejected; callers who need null output must wrap this adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: ResolvePaymentBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recipient")
        stringAdapter.toJson(writer, value_.recipient)
        writer.name("iban")
        stringAdapter.toJson(writer, value_.iban)
        writer.name("bic")
        // A null bic becomes a JSON null or is dropped along with its name, depending on the
        // writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.bic)
        writer.name("amount")
        stringAdapter.toJson(writer, value_.amount)
        writer.name("purpose")
        stringAdapter.toJson(writer, value_.purpose)
        writer.endObject()
    }
}
