/*
 * Supplies the Firestore reference for the custom entries collection, used as the repository's
 * lazy initializer.
 */
package br.com.ralnolor.efficiency.firestore

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore

internal object CollectionProvider : Function0<CollectionReference> {

    override fun invoke(): CollectionReference {
        return FirebaseFirestore.getInstance().collection("custom_entries")
    }

}
