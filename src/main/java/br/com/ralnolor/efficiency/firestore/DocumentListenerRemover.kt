/*
 * Wraps a Firestore listener registration as an RxJava Action, so disposing a subscription removes
 * the listener.
 */
package br.com.ralnolor.efficiency.firestore

import com.google.firebase.firestore.ListenerRegistration
import io.reactivex.functions.Action

internal class DocumentListenerRemover(
    private val registration: ListenerRegistration
) : Action {

    @Throws(Exception::class)
    override fun run() {
        registration.remove()
    }

}
