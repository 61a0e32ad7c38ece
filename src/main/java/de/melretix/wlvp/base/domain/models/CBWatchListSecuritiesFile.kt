/*
 * Keeps the watchlist securities as an in-memory list of CBWatchlistFile records backed by a
 * CCDataStore, which the constructor reads once through loadRecords. Loading reads a record count
 * and then that many records, picking each record's field layout by the stored version.
 * saveRecords writes the count and every record in the full layout. Callers read and edit the
 * public records list directly, so changes reach the store only when saveRecords is called.
 */
package de.melretix.wlvp.base.domain.models

import de.melretix.core.logging.CCLogger
import de.melretix.core.persistence.CCDataStore
import de.melretix.core.utilities.ApplicationContextHolder
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException

class CBWatchListSecuritiesFile private constructor() {
    private val dataStore: CCDataStore =
        CCDataStore("Coco-WatchSecurities")

    /**
     * Positions in this list match the localWathlistItemId each record gets on load, until callers
     * reorder or remove entries.
     */
    val records: ArrayList<CBWatchlistFile> = ArrayList()

    init {
        // The application context is handed to CCDataStore before loadRecords, in the same block,
        // reads through dataStore.
        CCDataStore.appContext = ApplicationContextHolder.context
        loadRecords()
    }
    fun clear() {
        records.clear()
    }

    /**
     * Fields common to all versions come first. Version 3 adds only a market code, 4 adds a
     * conversion rate, 5 adds ISIN and WKN, and any other version also reads a purchase date.
     * Fields a version lacks get 1.0 or empty strings.
     */
    fun readRecord(aVersion: Int, dis: DataInputStream, index: Int): CBWatchlistFile {
        val idInstrument = dis.readUTF()
        val idNotation = dis.readUTF()
        val quantity = dis.readFloat()
        val purchaseQuotation = dis.readFloat()
        val feeAmount = dis.readFloat()
        val marketCode: String
        val conversionRate: Double
        val isin: String
        val wkn: String
        val purchaseDate: String

        if (aVersion == 3) {
            marketCode = dis.readUTF()
            conversionRate = 1.0
            isin = ""
            wkn = ""
            purchaseDate = ""
        } else if (aVersion == 4) {
            marketCode = dis.readUTF()
            conversionRate = dis.readDouble()
            isin = ""
            wkn = ""
            purchaseDate = ""
        } else if (aVersion == 5) {
            marketCode = dis.readUTF()
            conversionRate = dis.readDouble()
            isin = dis.readUTF()
            wkn = dis.readUTF()
            purchaseDate = ""
        } else {
            marketCode = dis.readUTF()
            conversionRate = dis.readDouble()
            isin = dis.readUTF()
            wkn = dis.readUTF()
            purchaseDate = dis.readUTF()
        }
        // The id is the record's position in the stream, so the third stored record gets 2.
        val localWathlistItemId: Long = index.toLong()

        return CBWatchlistFile(
            idInstrument,
            idNotation,
            localWathlistItemId,
            quantity,
            purchaseQuotation,
            feeAmount,
            conversionRate,
            marketCode,
            isin,
            wkn,
            purchaseDate
        )
    }

    fun getRecord(index: Int): CBWatchlistFile {
        return records[index]
    }

    fun loadRecords(): Boolean {
        return dataStore.readData(object : CCDataStore.InputStreamHandler {
            override fun handle(aVersion: Int?, dataInput: DataInputStream?) {
                // A zero or negative count adds no records; the check below trips only when the
                // count equals Int.MAX_VALUE.
                val count = dataInput!!.readInt()
                if (count >= Int.MAX_VALUE) {
                    throw IOException("Too much records found on data store.")
                }
                // Records are appended to whatever records already holds, so a failure partway
                // keeps those read before it.
                for (i in 0 until count) {
                    // A record that throws leaves the stream mid-record, so reading stops and the
                    // load fails.
                    try {
                        val wfile = readRecord(aVersion!!, dataInput, i)
                        records.add(wfile)
                    } catch (exception: Exception) {
                        throw IOException("Unreadable record $i on data store.", exception)
                    }
                }
            }
        })!!
    }

    fun saveRecords() {
        // Passed to writeData with the handler; readRecord reads what writeRecord produces through
        // its final branch, which serves any version other than 3, 4 or 5.
        val numberOfRecord = 6

        try {
            dataStore.writeData(
                numberOfRecord,
                object : CCDataStore.OutputStreamHandler {
                    override fun handle(dataOutput: DataOutputStream?) {
                        val numRecords = records.size
                        CCLogger.debugWithClass(null, TAG, "Num Records to be saved = $numRecords")
                        dataOutput!!.writeInt(numRecords)
                        for (i in 0 until numRecords) {
                            val wfile = getRecord(i)
                            CCLogger.debugWithClass(null, TAG, "Record to be saved = $i")
                            writeRecord(wfile, dataOutput)
                        }
                    }
                })
        } catch (exception: Exception) {
            // Any failure while writing is only logged, so callers cannot tell whether the store
            // was updated.
            CCLogger.debugWithClass(null, TAG, "Save Exception = ${exception.message}")
        }
    }

    fun getRecordCount(): Int {
        return records.size
    }

    /**
     * Field order must match the final branch of readRecord exactly, since the stream carries no
     * field names.
     */
    fun writeRecord(file: CBWatchlistFile, dos: DataOutputStream) {
        dos.writeUTF(file.idInstrument)
        dos.writeUTF(file.idNotation)
        dos.writeFloat(file.quantity)
        dos.writeFloat(file.purchaseQuotation)
        dos.writeFloat(file.feeAmount)
        dos.writeUTF(file.marketCode)
        dos.writeDouble(file.conversionRate)
        dos.writeUTF(file.isin)
        dos.writeUTF(file.wkn)
        dos.writeUTF(file.purchaseDate)
    }

    override fun toString(): String {
        return "$records"
    }

    companion object {
        private val TAG: String = CBWatchListSecuritiesFile::class.java.simpleName
        private var instance: CBWatchListSecuritiesFile? = null

        @JvmStatic
        fun getInstance(): CBWatchListSecuritiesFile {
            // The first call builds the instance and so loads the stored records; later calls
            // return that same object.
            if (instance == null) {
                instance = CBWatchListSecuritiesFile()
            }
            return instance!!
        }
    }
}
