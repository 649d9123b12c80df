// Stand-in for ImagePicker (not served here): opens the system's image chooser for a fragment's result.
package com.github.dhaval2404.imagepicker

import android.content.Intent
import androidx.fragment.app.Fragment
import java.io.File

/**
 * The picked image comes back to the fragment's onActivityResult as the chooser's content Uri
 * (Intent.getData()). Crop, size, compression and folder settings are kept on the Builder but not
 * applied: no cropping or re-encoding screen exists here.
 */
class ImagePicker {

    companion object {
        @JvmStatic
        fun with(fragment: Fragment): Builder = Builder(fragment)
    }

    class Builder(private val fragment: Fragment) {
        private var cropX = 0f
        private var cropY = 0f
        private var maxWidth = 0
        private var maxHeight = 0
        private var maxSizeKb = 0
        private var saveDir: File? = null

        fun crop(x: Float, y: Float): Builder {
            require(x > 0f && y > 0f) { "Crop ratio must be positive" }
            cropX = x
            cropY = y
            return this
        }

        fun maxResultSize(width: Int, height: Int): Builder {
            maxWidth = width
            maxHeight = height
            return this
        }

        fun compress(maxSize: Int): Builder {
            maxSizeKb = maxSize
            return this
        }

        fun saveDir(file: File): Builder {
            saveDir = file
            return this
        }

        fun start(reqCode: Int) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
            @Suppress("DEPRECATION")
            fragment.startActivityForResult(intent, reqCode)
        }
    }
}
