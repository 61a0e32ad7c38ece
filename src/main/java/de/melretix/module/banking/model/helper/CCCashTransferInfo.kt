/*
 * Carries one cash transfer's data as a Parcelable so it can move between Android components:
 * source and receiver accounts, amount, purpose, template settings, standing-order dates and
 * TAN-related values. Four public constructors each fill a different subset of the fields, and any
 * field a constructor leaves out keeps its default of null, 0, 0.0 or false. writeToParcel and the
 * private Parcel constructor, reached through CREATOR, must handle the fields in the same order.
 * The nullable Boolean and nullable Long and String at the end are written with an extra marker
 * byte so that null survives the round trip.
 */
package de.melretix.module.banking.model.helper

import android.os.Parcel
import android.os.Parcelable

import de.melretix.core.utilities.CCUtils
import de.melretix.module.accounts.model.helper.PfmAccountInfo

/**
 * Parcelable holder of the cash transfer data, including template and standing order fields
 */
class CCCashTransferInfo : Parcelable {
    var sourceAccountInfo: PfmAccountInfo? = null
    var receiverAccountInfo: CCReceiverAccountInfo? = null

    /**
     * Stays 0.0 when a constructor does not set it; the view-model constructor overwrites it only
     * when the view model's amount is non-null.
     */
    var amount = 0.0 //The transfer amount

    var usage: String? = null//The purpose of the cash transfer
    var referenceNumber: String? = null //The reference number
    /*
    * Transfer to Template attributes
     */
    var isTemplateEnabled: Boolean = false
    /**
     * Nullable on purpose: null, true and false are parcelled as the bytes 2, 1 and 0.
     */
    var isTemplatePublic: Boolean? = null
    var templateName: String? = null
    var executionDate: String? = null
    var whenAndHowOften: String? = null

    /* Strings for standing order */
    var executionPeriod: String? = null
    var executionPeriodDate: String? = null
    var dateFirstExecution: String? = null
    var dateLastExceution: String? = null
    var recipientDate: String? = null
    var recipientTime: String? = null
    /*
   * Data for tan methods
    */
    var tanTwo: String? = null

    var validityType: Int = 0
    /**
     * Can only be written from outside through setExecutionPeriodToDisplay; the Parcel constructor
     * restores it directly.
     */
    var executionPertiodTodisplay: String? = null
        private set
      var selectedDay: String? = null
    var convertedRefernce: String? = null

    var transactionId: Long? = null
    var pretxId: String? = null
    /**
     * Derived on every read by passing usage through CCUtils.replaceUmlauts; usage must be
     * non-null by then, because the !! assertion throws a NullPointerException otherwise.
     */
    val purpose: String
        get() {
            return CCUtils.replaceUmlauts(usage!!)
        }

    /* Sets the transaction execution period to display */
    fun setExecutionPeriodToDisplay(executionPertiodTodisplay: String) {
        this.executionPertiodTodisplay = executionPertiodTodisplay
    }

    /**
     * Builds the info from a view model. It copies the amount, purpose, booking reference,
     * standing-order dates, transaction id, unformatted pretx id and template name, and forces
     * both template flags to false. whenAndHowOften and convertedRefernce stay null.
     */
    constructor(
        cbCashTransferViewModel: CBCashTransferViewModel,
        sourceAccountInfo: PfmAccountInfo,
        reciverAccountInfo: CCReceiverAccountInfo
    ) {
        this.sourceAccountInfo = sourceAccountInfo
        receiverAccountInfo = reciverAccountInfo
        if (cbCashTransferViewModel.amount != null)
            amount = cbCashTransferViewModel.amount!!
        usage = cbCashTransferViewModel.purpose
        referenceNumber = cbCashTransferViewModel.bookingReference
        isTemplateEnabled = false
        isTemplatePublic = false
        executionPeriod = cbCashTransferViewModel.executionPeriod
        executionPeriodDate = cbCashTransferViewModel.executionPeriodDate
        dateFirstExecution = cbCashTransferViewModel.dateFirstExecution
        dateLastExceution = cbCashTransferViewModel.dateLastExecution
        transactionId = cbCashTransferViewModel.transactionId
        pretxId = cbCashTransferViewModel.pretxIdWithoutFormatting
        templateName = cbCashTransferViewModel.pretName
        if (cbCashTransferViewModel.executionDate != null) {
            executionDate = cbCashTransferViewModel.executionDate
        }
    }

    /**
     * Variant for template transfers; executionPeriod, the standing-order dates and transactionId
     * are left null.
     */
    constructor(
        sourceAccountInfo: PfmAccountInfo,
        reciverAccountInfo: CCReceiverAccountInfo,
        amount: Double, usage: String, referenceNumber: String
        , isTemplateEnabled: Boolean, isTemplatePublic: Boolean?, templateName: String, executionDate: String, whenAndHowOften: String, convertedRefernce: String
    ) {
        this.sourceAccountInfo = sourceAccountInfo
        this.receiverAccountInfo = reciverAccountInfo
        this.amount = amount
        this.usage = usage
        this.referenceNumber = referenceNumber
        this.isTemplateEnabled = isTemplateEnabled
        this.isTemplatePublic = isTemplatePublic
        this.templateName = templateName
        this.executionDate = executionDate
        this.whenAndHowOften = whenAndHowOften
        this.convertedRefernce = convertedRefernce

    }

    /**
     * Minimal variant that sets only the accounts, amount, usage and reference, so
     * isTemplatePublic stays null and is parcelled as byte 2.
     */
    constructor(
        sourceAccountInfo: PfmAccountInfo,
        reciverAccountInfo: CCReceiverAccountInfo,
        amount: Double, usage: String, referenceNumber: String
    ) {
        this.sourceAccountInfo = sourceAccountInfo
        this.receiverAccountInfo = reciverAccountInfo
        this.amount = amount
        this.usage = usage
        this.referenceNumber = referenceNumber
    }

    /**
     * Fullest public variant: everything the template variant sets, plus the standing-order period
     * and dates, with usage, reference and template name allowed to be null.
     */
    constructor(
        sourceAccountInfo: PfmAccountInfo,
        reciverAccountInfo: CCReceiverAccountInfo,
        amount: Double, usage: String?, referenceNumber: String?, isTemplateEnabled: Boolean, isTemplatePublic: Boolean?, templateName: String?, executionDate: String?,
        whenAndHowOften: String?, executionPeriod: String?, executionPeriodDate: String?, dateFirstExecution: String?, dateLastExceution: String?, convertedRefernce: String?
    ) {
        this.sourceAccountInfo = sourceAccountInfo
        this.receiverAccountInfo = reciverAccountInfo
        this.amount = amount
        this.usage = usage
        this.referenceNumber = referenceNumber
        this.isTemplateEnabled = isTemplateEnabled
        this.isTemplatePublic = isTemplatePublic
        this.templateName = templateName
        this.executionDate = executionDate
        this.whenAndHowOften = whenAndHowOften

        this.executionPeriod = executionPeriod
        this.executionPeriodDate = executionPeriodDate
        this.dateFirstExecution = dateFirstExecution
        this.dateLastExceution = dateLastExceution
        this.convertedRefernce = convertedRefernce

    }

    /**
     * Used only by CREATOR. It reads each value in the exact order writeToParcel writes it, so a
     * new field needs its read and its write inserted at the same position.
     */
    private constructor(`in`: Parcel) {
        // readValue is given each class's own class loader so the parcelled account objects can be
        // resolved.
        sourceAccountInfo = `in`.readValue(PfmAccountInfo::class.java.classLoader) as PfmAccountInfo
        receiverAccountInfo = `in`.readValue(CCReceiverAccountInfo::class.java.classLoader) as CCReceiverAccountInfo
        amount = `in`.readDouble()
        usage = `in`.readString()
        referenceNumber = `in`.readString()
        isTemplateEnabled = `in`.readByte().toInt() != 0
        val isTemplatePublicByte = `in`.readByte()
        // Decodes the tri-state marker: 2 gives null, 0 gives false, and any other value gives
        // true.
        isTemplatePublic = if (isTemplatePublicByte.toInt() == 2) null else isTemplatePublicByte.toInt() != 0
        templateName = `in`.readString()
        executionDate = `in`.readString()
        whenAndHowOften = `in`.readString()

        executionPeriod = `in`.readString()
        executionPeriodDate = `in`.readString()
        dateFirstExecution = `in`.readString()
        dateLastExceution = `in`.readString()

        recipientDate = `in`.readString()
        recipientTime = `in`.readString()
        tanTwo = `in`.readString()
        validityType = `in`.readInt()
        executionPertiodTodisplay = `in`.readString()
        selectedDay = `in`.readString()
        convertedRefernce = `in`.readString()
        // A marker byte of 1 means a value follows. With 0, nothing more was written and the field
        // stays null, which keeps the reads aligned with what writeToParcel produced.
        if (`in`.readByte().toInt() == 1) {
            transactionId = `in`.readLong()
        }
          if (`in`.readByte().toInt() == 1) {
             pretxId = `in`.readString()
        }

    }

    /**
     * Writes the fields in the order the Parcel constructor expects; for example, transactionId 42
     * with a null pretxId ends the parcel with byte 1, long 42, byte 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(sourceAccountInfo)
        dest.writeValue(receiverAccountInfo)
        dest.writeDouble(amount)
        dest.writeString(usage)
        dest.writeString(referenceNumber)
        dest.writeByte((if (isTemplateEnabled) 1 else 0).toByte())
        // Byte 2 stands for null because 0 and 1 are already used for false and true.
        if (isTemplatePublic == null) {
            dest.writeByte((2).toByte())
        } else {
            dest.writeByte((if (isTemplatePublic!!) 1 else 0).toByte())
        }
        dest.writeString(templateName)
        dest.writeString(executionDate)
        dest.writeString(whenAndHowOften)

        dest.writeString(executionPeriod)
        dest.writeString(executionPeriodDate)
        dest.writeString(dateFirstExecution)
        dest.writeString(dateLastExceution)

        dest.writeString(recipientDate)
        dest.writeString(recipientTime)
        dest.writeString(tanTwo)
        dest.writeInt(validityType)
        dest.writeString(executionPertiodTodisplay)
        dest.writeString(selectedDay)
        dest.writeString(convertedRefernce)
        // Long is nullable, so a presence byte comes before the value: 0 alone for null, or 1
        // followed by the long.
        if (transactionId == null) {
            dest.writeByte((0).toByte())
        } else {
            dest.writeByte((1).toByte())
            dest.writeLong(transactionId!!)
        }
           if (pretxId == null) {
            dest.writeByte((0).toByte())
        } else {
            dest.writeByte((1).toByte())
            dest.writeString(pretxId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val NORMAL = 0
        const val SCHEDULED = 1
        const val STANDING = 2

        /**
         * Framework entry point for unparcelling; createFromParcel delegates to the private Parcel
         * constructor, and newArray returns an array of nulls of the given size.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<CCCashTransferInfo> {
            override fun createFromParcel(parcel: Parcel): CCCashTransferInfo {
                return CCCashTransferInfo(parcel)
            }

            override fun newArray(size: Int): Array<CCCashTransferInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
