// Stand-in for Cloud Firestore's Transaction: writes of runTransaction, applied together by the local document store (not served here).
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Collects writes; the store applies them all at once when the function returns without error. */
public class Transaction {

    /** The work of a transaction; its return value becomes the task's result. */
    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    final List<DocumentReference> references = new ArrayList<>();
    final List<Map<String, Object>> data = new ArrayList<>();

    Transaction() {
    }

    /** Replaces the whole document with a Map or a model object when the transaction commits. */
    public Transaction set(DocumentReference documentRef, Object data) {
        if (documentRef == null) {
            throw new NullPointerException("Provided DocumentReference must not be null.");
        }
        this.data.add(PojoMapper.toMap(data));
        references.add(documentRef);
        return this;
    }
}
