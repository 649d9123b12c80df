// Stand-in for Cloud Firestore's CollectionReference: one collection of the local document store (not served here).
package com.google.firebase.firestore;

/** A query over the whole collection that also names its documents. */
public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    /** A new document with a generated 20-character id; nothing is written until set(). */
    public DocumentReference document() {
        return new DocumentReference(firestore, collectionPath, FirebaseFirestore.newId());
    }

    public DocumentReference document(String documentPath) {
        if (documentPath == null) {
            throw new NullPointerException("Provided document path must not be null.");
        }
        if (documentPath.isEmpty() || documentPath.contains("/")) {
            throw new IllegalArgumentException("Invalid document id: '" + documentPath + "' (this store takes plain ids)");
        }
        return new DocumentReference(firestore, collectionPath, documentPath);
    }
}
