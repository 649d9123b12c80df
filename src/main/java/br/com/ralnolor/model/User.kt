/*
 * Firestore-mapped user record; the uid getter is excluded when the object is written.
 */
package br.com.ralnolor.model

import com.google.firebase.firestore.Exclude
import kotlin.collections.emptyList

data class User(
    val email: String = "",
    var isProUser: Boolean = false,
    @get:Exclude
    var uid: String = "",
) {
    /**
     * Declared in the class body, so equals, hashCode, toString and copy ignore it.
     */
    var sharedUsers: List<String> = emptyList()

    companion object {
        const val FIELD_SHARED_USERS = "sharedUsers"
        const val FIELD_EMAIL = "email"
    }
}
