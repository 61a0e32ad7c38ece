/*
 * Converts PaymentRequestResponse to and from a JSON object with eight string fields. fromJson
 * reads fields in any order into local variables, rejects a JSON null or a missing value for the
 * five required fields, and tracks whether "bic" appeared. It then builds the object either
 * through the plain constructor or, when "bic" was absent, through a constructor found by
 * reflection that lets the class supply its own default for bic. toJson writes all eight fields in
 * a fixed order.
 */
package net.melviren.android.core.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PaymentRequestResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentRequestResponse>() {
  /**
   * The position of each name here is the index that selectName returns, so the branches in
   * fromJson must keep this same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "paymentProvider", "requesterUri", "recipient", "iban", "bic", "amount", "purpose", "status")
  /**
   * Serves the three fields that may be null: paymentProvider, requesterUri and bic.
   */
  private val nullableStringAdapter: JsonAdapter<String?>   = moshi.adapter(String::class.java, emptySet(),  "paymentProvider")
  /**
   * Serves the five required fields; a JSON null read through it comes back as null, and fromJson
   * turns that into an error.
   */
  private val stringAdapter: JsonAdapter<String>   = moshi.adapter(String::class.java, emptySet(),   "recipient")

  
  /**
   * Caches the reflected defaults constructor so the lookup runs only once; volatile lets other
   * threads see the stored reference.
   */
  @Volatile
  
  private var constructorRef: Constructor<PaymentRequestResponse>? = null

  /**
   * If a name repeats, its later value overwrites the earlier one, because each branch simply
   * assigns.
   */
  override fun fromJson(reader: JsonReader): PaymentRequestResponse {
    var paymentProvider: String? = null
    var requesterUri: String? = null
    var recipient: String? = null
    var iban: String? = null
    var bic: String? = null
    var amount: String? = null
    var purpose: String? = null
    var status: String? = null
    // A set bit asks the defaults constructor to use the class default for that parameter; only
    // bit 4 (bic) is ever cleared.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns -1 for a name not in options, which is skipped together with its value.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> paymentProvider = nullableStringAdapter.fromJson(reader)
        1 -> requesterUri = nullableStringAdapter.fromJson(reader)
        // An explicit null is rejected here; an absent key is caught later by missingProperty.
        2 -> recipient = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recipient", "recipient",
            reader)
        3 -> iban = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iban", "iban", reader)
        // Clears bit 4 even when bic is JSON null, so an explicit null is kept and the default is
        // not used.
        4 -> {
          bic = nullableStringAdapter.fromJson(reader)
          // $mask is inverted
          mask0 = mask0 and (0x00000010.inv())
        }
        5 -> amount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader)
        6 -> purpose = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purpose", "purpose", reader)
        7 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
      }
    }
    reader.endObject()
    // -1 with bit 4 cleared is 0xffffffef (-17), meaning bic was present, so no default is needed.
    if (mask0 == 0xffffffef.toInt()) {
      // All parameters with defaults are set, call the constructor directly.
      return PaymentRequestResponse(
          paymentProvider = paymentProvider,
          requesterUri = requesterUri,
          recipient = recipient ?: throw Util.missingProperty("recipient", "recipient", reader),
          iban = iban ?: throw Util.missingProperty("iban", "iban", reader),
          bic = bic,
          amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
          purpose = purpose ?: throw Util.missingProperty("purpose", "purpose", reader),
          status = status ?: throw Util.missingProperty("status", "status", reader)
      )
    }
    // Some defaults are needed, so use the synthetic defaults constructor with the $mask and
    // $marker parameters.
    val localConstructor: Constructor<PaymentRequestResponse> = this.constructorRef ?:
        PaymentRequestResponse::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, Integer.TYPE,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Here mask0 is still -1, so bit 4 is set and the class supplies bic's default; the last
    // argument is the marker parameter and is passed as null.
    return localConstructor.newInstance(
        paymentProvider,
        requesterUri,
        recipient ?: throw Util.missingProperty("recipient", "recipient", reader),
        iban ?: throw Util.missingProperty("iban", "iban", reader),
        bic,
        amount ?: throw Util.missingProperty("amount", "amount", reader),
        purpose ?: throw Util.missingProperty("purpose", "purpose", reader),
        status ?: throw Util.missingProperty("status", "status", reader),
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  /**
   * Null fields are passed to the writer as null; whether they appear in the output depends on the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: PaymentRequestResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paymentProvider")
    nullableStringAdapter.toJson(writer, value_.paymentProvider)
    writer.name("requesterUri")
    nullableStringAdapter.toJson(writer, value_.requesterUri)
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

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("PaymentRequestResponse").append(')')
    }
}
