/*
 * Describes a contact form submission sent to the backend as a CBBaseRequest. Gson serializes its
 * fields under numeric JSON keys. The constructor copies the caller's values and then fills in the
 * recipient from the configuration handshake. The two overrides name the backend topic and the
 * class a reply is parsed into.
 */
package de.melretix.module.contact.model.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.network.CBBaseRequest
import de.melretix.module.contact.model.response.MWRSPCreateWebsiteDocumentResponse

class MWRSPCreateWebsiteDocumentRequest : CBBaseRequest {

    /**
     * Each field's wire name is the number in its annotation, not its position in the class;
     * subject is "9" and recipient is "8".
     */
    @SerializedName("1")
    var body: String?
    @SerializedName("2")
    var firstName: String?
    @SerializedName("3")
    var formType: MWFormType? = null
    @SerializedName("4")
    var gender: MWGenderType? = null
    @SerializedName("5")
    var lastName: String?
    @SerializedName("6")
    var propertyEntryList: List<MWPropertyEntry>? = null
    @SerializedName("7")
    var sender: String? = null
    @SerializedName("9")
    var subject: String?
    @SerializedName("8")
    var recipient: String? = null

    constructor(
        body: String?,
        firstName: String?,
        formType: MWFormType?,
        gender: MWGenderType?,
        lastName: String?,
        propertyEntryList: List<MWPropertyEntry>?,
        sender: String?,
        subject: String?
    ) : super() {
        this.body = body
        this.firstName = firstName
        this.formType = formType
        this.gender = gender
        this.lastName = lastName
        this.propertyEntryList = propertyEntryList
        this.sender = sender
        this.subject = subject

        // The recipient is not a parameter. It is read from the handshake value CONTACT_EMAIL when
        // the request is constructed, so it holds whatever that value is at that moment.
        recipient = CBConfigHelper.getInstance().getHandshakeValue("CONTACT_EMAIL")
    }

    public override fun getTopicName(): String {
        return "de/consorsbank/mobile/mw/v2/base/RSPCreateWebsiteDocument"
    }

    public override fun getResponseClass(): Class<MWRSPCreateWebsiteDocumentResponse> {
        return MWRSPCreateWebsiteDocumentResponse::class.java
    }

    /**
     * Prints recipient before subject, which differs from the field order.
     */
    override fun toString(): String {
        return "MWRSPCreateWebsiteDocumentRequest{" +
                "body='" + body + '\'' +
                ", firstName='" + firstName + '\'' +
                ", formType=" + formType +
                ", gender=" + gender +
                ", lastName='" + lastName + '\'' +
                ", properties=" + propertyEntryList +
                ", sender='" + sender + '\'' +
                ", recipient='" + recipient + '\'' +
                ", subject='" + subject + '\'' +
                '}'
    }
}
