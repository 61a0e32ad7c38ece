/*
 * Copies an input stream into a file descriptor in 1 MiB chunks, reporting percentage progress and
 * then completion to the callback.
 */
package de.melretix.core.pdfdownload

import android.os.ParcelFileDescriptor
import java.io.InputStream

internal fun writeStreamWithProgress(
    fileDescriptor: ParcelFileDescriptor,
    inputStream: InputStream,
    contentLength: Int,
    callback: OnFileDownloadCallback
) {
    ParcelFileDescriptor.AutoCloseOutputStream(fileDescriptor).use { outputStream ->

    val endProgressIndicator = 1024 * 1024

    val buffer = ByteArray(endProgressIndicator)
    var totalBytesRead = 0
    var length: Int
    var lastProgress = 0
    while (inputStream.read(buffer).also { length = it } > 0) {
        outputStream.write(buffer, 0, length)
        totalBytesRead += length

        // Example: 3,145,728 of 6,291,456 bytes read gives 50; an update fires only when this
        // whole-number percentage changes and never when contentLength is zero or negative.
        val progress = (totalBytesRead.toFloat() / contentLength * 100).toInt()

        if (contentLength > 0 && progress != lastProgress) {
            callback.onFileDownloadUpdate(contentLength / 1024, progress)
            lastProgress = progress
        }

    }
    }

    // Runs after use has closed the output stream, and only if no read or write threw.
    callback.onFileDownloadComplete()
}
