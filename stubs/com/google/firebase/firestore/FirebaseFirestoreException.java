// Stand-in for Cloud Firestore's FirebaseFirestoreException: errors of the local document store (not served here).
package com.google.firebase.firestore;

/** A failed store operation, such as an update of a document that does not exist. */
public class FirebaseFirestoreException extends Exception {
    private static final long serialVersionUID = 1L;

    /** The kinds of failure the local store reports. */
    public enum Code {
        INVALID_ARGUMENT,
        NOT_FOUND,
        ABORTED
    }

    public FirebaseFirestoreException(String detailMessage, Code code) {
        super(code + ": " + detailMessage);
    }
}
