package de.melretix.core.pdfdownload

interface OnFileDownloadCallback {
    /**
     * Called when the download fails or the file content type is not among the accepted types
     */
    fun onFileDownloadError()

    /**
     * Both arguments default to null; writeStreamWithProgress passes neither.
     */
    fun onFileDownloadComplete(fileName: String? = null, filePath: String? = null)

    fun onFileDownloadUpdate(fileLengthKb: Int, progressPercentage: Int)
}
