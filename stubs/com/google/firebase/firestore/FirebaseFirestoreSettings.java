// Stand-in for Cloud Firestore's FirebaseFirestoreSettings: settings kept by the local document store (not served here).
package com.google.firebase.firestore;

/** The local store keeps everything in memory, so the cache size is recorded but has no effect. */
public final class FirebaseFirestoreSettings {

    public static final long CACHE_SIZE_UNLIMITED = -1L;

    private static final long MINIMUM_CACHE_BYTES = 1024L * 1024L;
    private static final long DEFAULT_CACHE_BYTES = 100L * 1024L * 1024L;

    private final long cacheSizeBytes;

    private FirebaseFirestoreSettings(Builder builder) {
        this.cacheSizeBytes = builder.cacheSizeBytes;
    }

    public static final class Builder {
        private long cacheSizeBytes = DEFAULT_CACHE_BYTES;

        public Builder() {
        }

        /** Either CACHE_SIZE_UNLIMITED or at least 1 MB. */
        public Builder setCacheSizeBytes(long bytes) {
            if (bytes != CACHE_SIZE_UNLIMITED && bytes < MINIMUM_CACHE_BYTES) {
                throw new IllegalArgumentException("Cache size must be set to at least " + MINIMUM_CACHE_BYTES + " bytes");
            }
            this.cacheSizeBytes = bytes;
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(this);
        }
    }
}
