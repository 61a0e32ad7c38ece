/*
 * Resolves a display name or MIME type for a URI by a different path depending on its scheme, and
 * streams a URI's content into a named file inside the app cache directory. The methods share no
 * state, and copyToCache logs failures instead of throwing them.
 */
package de.melretix.utils

import android.content.ContentResolver
import android.content.ContentResolver.SCHEME_CONTENT
import android.content.ContentResolver.SCHEME_FILE
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import de.melretix.core.logging.CCLogger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale

object FilesUtils {

  /**
   * Returns name of file specified with Uri.
   * Used only for content URI. For file URI path is used.
   */
  fun getFileName(context: Context, uri: Uri?): String? {
    var result: String? = null
    // A null URI, or a scheme other than file or content, yields null.
    uri?.let {
      if (SCHEME_FILE == uri.scheme) {
        result = File(uri.path).name
      } else if (SCHEME_CONTENT == uri.scheme) {
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        cursor?.use {
          if (it.moveToFirst()) {
            val displayName = it.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
            result = displayName
          }
        }
      }
    }
    return result
  }

  /**
   * Returns file mime type
   */
  fun getMimeType(context: Context, uri: Uri): String? {
    val mimeType = if (SCHEME_CONTENT == uri.scheme) {
      val cr: ContentResolver = context.contentResolver
      cr.getType(uri)
    } else {
      val fileExtension: String = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
      MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase(Locale.ROOT))
    }
    return mimeType
  }

  /**
   * Copy external file to app cache
   */
  fun copyToCache(context: Context, uri: Uri, fileName: String) {
    try {
      val cacheDir = context.cacheDir.canonicalFile
      val file = File(cacheDir, fileName).canonicalFile
      // Both paths are canonical, so "../" segments are resolved first. The trailing separator
      // keeps a sibling such as "cache2" from passing the prefix test.
      if (!file.path.startsWith(cacheDir.path + File.separator)) {
        throw IOException("File name resolves outside of cache directory: $fileName")
      }
      val `is`: InputStream? = context.contentResolver.openInputStream(uri)
      `is`.use {
        val os = FileOutputStream(file)
        os.use {
          val buffer = ByteArray(1024)
          var length: Int
          `is`?.let {
            // Copies in 1024-byte chunks until read returns zero or -1.
            while (`is`.read(buffer).also { length = it } > 0) {
              os.write(buffer, 0, length)
            }
          }
        }
      }
    } catch (exception: Exception) {
      // Every failure, including a rejected name, is only logged, so the caller can't tell whether
      // the copy happened.
      CCLogger.error("FilesUtils", "Cannot save external file to cache", exception)
    }
  }
}
