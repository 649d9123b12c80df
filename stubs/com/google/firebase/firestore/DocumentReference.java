// Stand-in for Cloud Firestore's DocumentReference: one document of the local document store (not served here).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Names a document; it may or may not exist. Writes are applied at once and their tasks are
 * already complete. A reference can itself be stored as a field value.
 */
public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    String collectionPath() {
        return collectionPath;
    }

    String path() {
        return collectionPath + "/" + id;
    }

    /** Replaces the whole document with a Map or a model object. */
    public Task<Void> set(Object data) {
        return firestore.setDocument(this, data);
    }

    /** Changes fields (dotted paths reach into maps); fails with NOT_FOUND if the document does not exist. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        if (moreFieldsAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("Missing value in call to update(). There must be an even number of arguments that alternate between field names and values");
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put(field, value);
        for (int i = 0; i < moreFieldsAndValues.length; i += 2) {
            Object name = moreFieldsAndValues[i];
            if (!(name instanceof String)) {
                throw new IllegalArgumentException("Excepted field name at argument position " + (i + 3) + " but got " + name + " in call to update.");
            }
            fields.put((String) name, moreFieldsAndValues[i + 1]);
        }
        return firestore.updateDocument(this, fields);
    }

    public Task<Void> update(Map<String, Object> data) {
        return firestore.updateDocument(this, data);
    }

    public Task<Void> delete() {
        return firestore.deleteDocument(this);
    }

    public Task<DocumentSnapshot> get() {
        return firestore.getDocument(this);
    }

    /** Gets the document now, on this thread, then again after each write to it, until removed. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(null, this, listener);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DocumentReference)) {
            return false;
        }
        DocumentReference other = (DocumentReference) o;
        return firestore == other.firestore && path().equals(other.path());
    }

    @Override
    public int hashCode() {
        return path().hashCode();
    }
}
