// Stand-in for Cloud Firestore's FirebaseFirestore: a process-wide in-memory document store with snapshot listeners (not served here).
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Documents are kept per collection path as maps, for the life of the process (nothing goes to
 * disk). Every operation is applied at once under this object's lock and returns an already
 * complete task, but for a transaction (see runTransaction). Snapshot listeners get the current
 * result synchronously on the registering thread, then a fresh result after each write to their
 * collection (query listeners) or their document (document listeners), on the writing thread (a
 * transaction's: on the main thread), until removed. A listener registered, or
 * a write made, from inside a listener callback is delivered after that callback returns.
 */
public class FirebaseFirestore {
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final ThreadLocal<ArrayDeque<Runnable>> DELIVERING = new ThreadLocal<>();
    private static FirebaseFirestore instance;

    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
    private long version;

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        if (collectionPath == null) {
            throw new NullPointerException("Provided collection path must not be null.");
        }
        if (collectionPath.isEmpty() || collectionPath.startsWith("/") || collectionPath.endsWith("/")
                || collectionPath.contains("//") || collectionPath.split("/").length % 2 == 0) {
            throw new IllegalArgumentException("Invalid collection reference: " + collectionPath);
        }
        return new CollectionReference(this, collectionPath);
    }

    /** Kept only; the in-memory store has no cache to size. */
    public synchronized void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        if (settings == null) {
            throw new NullPointerException("Provided settings must not be null.");
        }
        this.settings = settings;
    }

    public synchronized FirebaseFirestoreSettings getFirestoreSettings() {
        return settings;
    }

    /**
     * Runs the function once, under the store lock, then applies its writes together. If it
     * throws, nothing is written and the task fails with that exception. As on the server, the
     * commit is answered first: the task succeeds, and its listeners run, on the main thread
     * before snapshot listeners see the writes.
     */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        List<Runnable> deliveries;
        TResult result;
        synchronized (this) {
            Transaction transaction = new Transaction();
            try {
                result = updateFunction.apply(transaction);
            } catch (FirebaseFirestoreException | RuntimeException e) {
                return Tasks.forException(e);
            }
            deliveries = store(transaction.references, transaction.data);
        }
        TaskCompletionSource<TResult> commit = new TaskCompletionSource<>();
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            commit.setResult(result);
            main.post(() -> deliver(deliveries));
        });
        return commit.getTask();
    }

    // ---- used by the references and queries ----

    static String newId() {
        StringBuilder id = new StringBuilder(20);
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        return id.toString();
    }

    Task<Void> setDocument(DocumentReference ref, Object data) {
        Map<String, Object> encoded = PojoMapper.toMap(data);
        deliver(store(Collections.singletonList(ref), Collections.singletonList(encoded)));
        return Tasks.forResult(null);
    }

    Task<Void> updateDocument(DocumentReference ref, Map<String, Object> fields) {
        Map<String, Object> encoded = new HashMap<>();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            encoded.put(Values.checkPath(e.getKey()), PojoMapper.encode(e.getValue()));
        }
        List<Runnable> deliveries;
        synchronized (this) {
            Map<String, Object> current = documents(ref.collectionPath()).get(ref.getId());
            if (current == null) {
                return Tasks.forException(new FirebaseFirestoreException(
                        "No document to update: " + ref.path(), FirebaseFirestoreException.Code.NOT_FOUND));
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> updated = (Map<String, Object>) Values.copy(current);
            Date now = new Date();
            for (Map.Entry<String, Object> e : encoded.entrySet()) {
                Values.put(updated, e.getKey(), Values.resolve(e.getValue(), Values.get(updated, e.getKey()), now));
            }
            documents(ref.collectionPath()).put(ref.getId(), updated);
            deliveries = changed(Collections.singletonList(ref));
        }
        deliver(deliveries);
        return Tasks.forResult(null);
    }

    Task<Void> deleteDocument(DocumentReference ref) {
        List<Runnable> deliveries;
        synchronized (this) {
            documents(ref.collectionPath()).remove(ref.getId());
            deliveries = changed(Collections.singletonList(ref));
        }
        deliver(deliveries);
        return Tasks.forResult(null);
    }

    synchronized Task<DocumentSnapshot> getDocument(DocumentReference ref) {
        return Tasks.forResult(snapshot(ref));
    }

    synchronized Task<QuerySnapshot> runQuery(Query query) {
        return Tasks.forResult(snapshot(query));
    }

    /** Exactly one of query and document is set. */
    ListenerRegistration listen(Query query, DocumentReference document, EventListener<?> listener) {
        if (listener == null) {
            throw new NullPointerException("Provided EventListener must not be null.");
        }
        Registration registration = new Registration(query, document, listener);
        Runnable first;
        synchronized (this) {
            registrations.add(registration);
            first = registration.delivery(version, query != null ? snapshot(query) : snapshot(document));
        }
        deliver(Collections.singletonList(first));
        return registration;
    }

    // ---- inside the lock ----

    private List<Runnable> store(List<DocumentReference> refs, List<Map<String, Object>> data) {
        synchronized (this) {
            Date now = new Date();
            for (int i = 0; i < refs.size(); i++) {
                @SuppressWarnings("unchecked")
                Map<String, Object> resolved = (Map<String, Object>) Values.resolve(data.get(i), Values.MISSING, now);
                documents(refs.get(i).collectionPath()).put(refs.get(i).getId(), resolved);
            }
            return changed(refs);
        }
    }

    private SortedMap<String, Map<String, Object>> documents(String collectionPath) {
        TreeMap<String, Map<String, Object>> docs = collections.get(collectionPath);
        if (docs == null) {
            docs = new TreeMap<>();
            collections.put(collectionPath, docs);
        }
        return docs;
    }

    private QuerySnapshot snapshot(Query query) {
        return new QuerySnapshot(query.run(documents(query.collectionPath)));
    }

    private DocumentSnapshot snapshot(DocumentReference ref) {
        return new DocumentSnapshot(ref, documents(ref.collectionPath()).get(ref.getId()));
    }

    /** The deliveries owed after a write to these documents. Stored maps are never changed later, so snapshots share them. */
    private List<Runnable> changed(List<DocumentReference> refs) {
        version++;
        List<Runnable> deliveries = new ArrayList<>();
        for (Registration r : registrations) {
            for (DocumentReference ref : refs) {
                if (r.query != null && r.query.collectionPath.equals(ref.collectionPath())) {
                    deliveries.add(r.delivery(version, snapshot(r.query)));
                    break;
                }
                if (r.document != null && r.document.equals(ref)) {
                    deliveries.add(r.delivery(version, snapshot(r.document)));
                    break;
                }
            }
        }
        return deliveries;
    }

    // ---- outside the lock ----

    /**
     * Calls listeners on this thread. When this thread is already inside a listener callback, the
     * calls are queued and made once that callback returns, so a callback never re-enters itself
     * and sees its own registration returned first. An exception from a listener is thrown to the
     * caller after the remaining calls are made.
     */
    private static void deliver(List<Runnable> deliveries) {
        ArrayDeque<Runnable> queue = DELIVERING.get();
        if (queue != null) {
            queue.addAll(deliveries);
            return;
        }
        queue = new ArrayDeque<>(deliveries);
        DELIVERING.set(queue);
        RuntimeException failure = null;
        try {
            Runnable next;
            while ((next = queue.poll()) != null) {
                try {
                    next.run();
                } catch (RuntimeException e) {
                    if (failure == null) {
                        failure = e;
                    }
                }
            }
        } finally {
            DELIVERING.remove();
        }
        if (failure != null) {
            throw failure;
        }
    }

    /** One snapshot listener; snapshots older than the last one it got are dropped. */
    private final class Registration implements ListenerRegistration {
        final Query query;
        final DocumentReference document;
        private final EventListener<?> listener;
        private boolean active = true;
        private long delivered = -1;

        Registration(Query query, DocumentReference document, EventListener<?> listener) {
            this.query = query;
            this.document = document;
            this.listener = listener;
        }

        Runnable delivery(final long atVersion, final Object snapshot) {
            return new Runnable() {
                @Override
                @SuppressWarnings({"unchecked", "rawtypes"})
                public void run() {
                    synchronized (Registration.this) {
                        if (!active || atVersion < delivered) {
                            return;
                        }
                        delivered = atVersion;
                    }
                    ((EventListener) listener).onEvent(snapshot, null);
                }
            };
        }

        @Override
        public void remove() {
            synchronized (this) {
                active = false;
            }
            synchronized (FirebaseFirestore.this) {
                registrations.remove(this);
            }
        }
    }
}
