/*
 * Exposes the signed-in FirebaseAuth user's uid and email through Credentials, returning an empty
 * string for either when nobody is signed in.
 */
package br.com.ralnolor.auth

import br.com.ralnolor.auth2.Credentials
import com.google.firebase.auth.FirebaseAuth

class AuthUserDataSource(private val firebaseAuth: FirebaseAuth) : Credentials {

    override fun getUserId(): String {
        val user = firebaseAuth.currentUser
        return user?.uid ?: ""
    }

    override fun getUserEmail(): String {
        val user = firebaseAuth.currentUser
        return user?.email ?: ""
    }
}
