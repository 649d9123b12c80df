// Stand-in for Cloud Firestore's EventListener: receives snapshots from the local document store (not served here).
package com.google.firebase.firestore;

/** Called with a snapshot, or with an error (then the snapshot is null). */
public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
