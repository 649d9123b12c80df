// Stand-in for Firebase Storage's UploadTask: only its TaskSnapshot, the result of the local putFile (not served here).
package com.google.firebase.storage;

/**
 * StorageReference.putFile copies the file at once and returns an already complete
 * Task<UploadTask.TaskSnapshot>, so no UploadTask object is ever made.
 */
public final class UploadTask {

    private UploadTask() {
    }

    /** The outcome of a finished upload; the app reads nothing from it. */
    public static final class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
