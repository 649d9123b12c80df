/*
 * Exposes the default FirebaseAuth and FirebaseStorage singletons through static getters callable
 * from Java as well as Kotlin.
 */
package br.com.ralnolor.di

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage

abstract class FirebaseProvider {
    companion object {
        @JvmStatic
        fun getAuth(): FirebaseAuth = FirebaseAuth.getInstance()

        @JvmStatic
        fun getStorage(): FirebaseStorage = FirebaseStorage.getInstance()
    }
}
