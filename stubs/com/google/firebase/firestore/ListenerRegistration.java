// Stand-in for Cloud Firestore's ListenerRegistration: detaches a local snapshot listener (not served here).
package com.google.firebase.firestore;

/** Returned by addSnapshotListener; remove() stops further snapshots. Calling it twice is harmless. */
public interface ListenerRegistration {
    void remove();
}
