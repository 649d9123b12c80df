/*
 * Writes bitmaps as PNG files into a Ralnolor folder at the root of external storage, and exposes
 * files through a FileProvider content URI. saveBitmap finds the target through
 * getRalnolorDirectory and compresses the bitmap into it. It then asks the media scanner to index
 * the file and returns a LiveData that later receives the scanned URI.
 */
package br.com.ralnolor.permissions

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.util.Log
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object FileUtils {

    /**
     * Bridges the scanner callback to LiveData. postValue allows the callback to arrive off the
     * main thread, and the forwarded uri may be null.
     */
    private class MediaScanListener(private val liveData: MutableLiveData<Uri>) : MediaScannerConnection.OnScanCompletedListener {
        override fun onScanCompleted(path: String?, uri: Uri?) {
            liveData.postValue(uri)
        }
    }

    /**
     * Gets the root external ralnolor folder. If it does not exist, it will be created.
     */
    fun getRalnolorDirectory(): File {
        return Environment.getExternalStorageDirectory().resolve("Ralnolor").apply {
            if (!exists()) {
                mkdirs()
            }
        }
    }

    /**
     * Gets the URI to access, for example, an image.
     * @param file The file for which the Uri should be returned
     */
    fun getFileUri(context: Context, file: File): Uri {
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // under one of its configured paths, or the call throws IllegalArgumentException.
        return FileProvider.getUriForFile(
                context,
                "br.com.ralnolor.imagepicker.provider",
                file)
    }

    fun saveBitmap(context: Context,
                   bitmap: Bitmap,
                   fileName: String): LiveData<Uri>? {
        // An existing file with the same name is overwritten.
        val file = getRalnolorDirectory().resolve("$fileName.png")
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            // A false result from compress and an IOException both return null, so callers get no
            // LiveData and no scan runs.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 70, fos)) return null
        } catch (e: IOException) {
            Log.e("Ralnolor#FileUtils", "Error saving bitmap: $e")
            return null
        } finally {
            fos?.flush()
            fos?.close()
        }

        val data = MutableLiveData<Uri>()
        val fileNames = arrayOf(file.toString())
        val mimeTypes = arrayOf("image/png")
        MediaScannerConnection.scanFile(
                context, fileNames, mimeTypes, MediaScanListener(data)
        )
        return data
    }
}
