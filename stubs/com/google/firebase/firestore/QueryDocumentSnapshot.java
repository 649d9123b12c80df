// Stand-in for Cloud Firestore's QueryDocumentSnapshot: a document matched by a query on the local document store (not served here).
package com.google.firebase.firestore;

import java.util.Map;

/** Always an existing document, so toObject never returns null. */
public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        super(reference, data);
    }
}
