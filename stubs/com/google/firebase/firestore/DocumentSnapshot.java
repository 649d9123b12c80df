// Stand-in for Cloud Firestore's DocumentSnapshot: one document as read from the local document store (not served here).
package com.google.firebase.firestore;

import java.util.Map;

/** The document's data at the time it was read; data is null when the document does not exist. */
public class DocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return reference.getId();
    }

    /** A new object filled from the document, or null when the document does not exist. */
    public <T> T toObject(Class<T> valueType) {
        if (valueType == null) {
            throw new NullPointerException("Provided POJO type must not be null.");
        }
        return data == null ? null : PojoMapper.toObject(data, valueType);
    }

    /** The field (a dotted path reaches into maps), or null when absent. */
    public String getString(String field) {
        return typed(field, String.class);
    }

    public Long getLong(String field) {
        Number n = typed(field, Number.class);
        return n == null ? null : n.longValue();
    }

    public DocumentReference getDocumentReference(String field) {
        return typed(field, DocumentReference.class);
    }

    private <T> T typed(String field, Class<T> type) {
        if (data == null) {
            return null;
        }
        Object value = Values.get(data, Values.checkPath(field));
        if (value == Values.MISSING || value == null) {
            return null;
        }
        if (!type.isInstance(value)) {
            throw new RuntimeException("Field '" + field + "' is not a " + type.getName());
        }
        return type.cast(value);
    }
}
