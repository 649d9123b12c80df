// Stand-in for Cloud Firestore's Query: filters, orders and limits documents of the local document store (not served here).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/**
 * Immutable: each where/orderBy/limit returns a new query. A filter on a field never matches a
 * document without it; range filters match values of the filter value's kind only (numbers match
 * numbers of either type). Results are ordered by the orderBy fields (documents without such a
 * field are left out), then by document id; with no orderBy but a range filter, by that field
 * first. The limit applies after ordering.
 */
public class Query {

    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    private static final class Filter {
        final String field;
        final String op;
        final Object value;

        Filter(String field, String op, Object value) {
            this.field = field;
            this.op = op;
            this.value = value;
        }

        boolean isRange() {
            return op.startsWith("<") || op.startsWith(">");
        }
    }

    private static final class Order {
        final String field;
        final boolean descending;

        Order(String field, boolean descending) {
            this.field = field;
            this.descending = descending;
        }
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Filter> filters;
    private final List<Order> orders;
    private final long limit;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<Filter>(), new ArrayList<Order>(), -1);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Filter> filters, List<Order> orders, long limit) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, "==", PojoMapper.encode(value));
    }

    public Query whereGreaterThan(String field, Object value) {
        return where(field, ">", PojoMapper.encode(value));
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return where(field, ">=", PojoMapper.encode(value));
    }

    public Query whereLessThan(String field, Object value) {
        return where(field, "<", PojoMapper.encode(value));
    }

    public Query whereLessThanOrEqualTo(String field, Object value) {
        return where(field, "<=", PojoMapper.encode(value));
    }

    public Query whereArrayContains(String field, Object value) {
        return where(field, "array-contains", PojoMapper.encode(value));
    }

    /** Matches documents whose field equals any of the values; the list must not be empty. */
    public Query whereIn(String field, List<? extends Object> values) {
        if (values == null || values.isEmpty()) {
            throw new IllegalArgumentException("Invalid Query. A non-empty array is required for 'in' filters.");
        }
        return where(field, "in", PojoMapper.encode(new ArrayList<Object>(values)));
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<Order> more = new ArrayList<>(orders);
        more.add(new Order(Values.checkPath(field), direction == Direction.DESCENDING));
        return new Query(firestore, collectionPath, filters, more, limit);
    }

    public Query limit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        }
        return new Query(firestore, collectionPath, filters, orders, limit);
    }

    /** The current result, as an already complete task. */
    public Task<QuerySnapshot> get() {
        return firestore.runQuery(this);
    }

    /** Runs the query now, on this thread, then again after each write to the collection, until removed. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(this, null, listener);
    }

    private Query where(String field, String op, Object value) {
        List<Filter> more = new ArrayList<>(filters);
        more.add(new Filter(Values.checkPath(field), op, value));
        return new Query(firestore, collectionPath, more, orders, limit);
    }

    /** The matching documents of the collection (id -> data, in id order), ordered and limited. */
    List<QueryDocumentSnapshot> run(SortedMap<String, Map<String, Object>> documents) {
        final List<Order> effective = new ArrayList<>(orders);
        if (effective.isEmpty()) {
            for (Filter f : filters) {
                if (f.isRange()) {
                    effective.add(new Order(f.field, false));
                    break;
                }
            }
        }
        List<Map.Entry<String, Map<String, Object>>> hits = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> doc : documents.entrySet()) {
            if (matches(doc.getValue(), effective)) {
                hits.add(doc);
            }
        }
        final boolean idDescending = !effective.isEmpty() && effective.get(effective.size() - 1).descending;
        Collections.sort(hits, new Comparator<Map.Entry<String, Map<String, Object>>>() {
            @Override
            public int compare(Map.Entry<String, Map<String, Object>> a, Map.Entry<String, Map<String, Object>> b) {
                for (Order o : effective) {
                    int c = Values.compare(Values.get(a.getValue(), o.field), Values.get(b.getValue(), o.field));
                    if (c != 0) {
                        return o.descending ? -c : c;
                    }
                }
                int c = a.getKey().compareTo(b.getKey());
                return idDescending ? -c : c;
            }
        });
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> hit : hits) {
            if (limit >= 0 && out.size() >= limit) {
                break;
            }
            out.add(new QueryDocumentSnapshot(new DocumentReference(firestore, collectionPath, hit.getKey()), hit.getValue()));
        }
        return out;
    }

    private boolean matches(Map<String, Object> data, List<Order> effective) {
        for (Order o : effective) {
            if (Values.get(data, o.field) == Values.MISSING) {
                return false;
            }
        }
        for (Filter f : filters) {
            Object value = Values.get(data, f.field);
            if (value == Values.MISSING || !test(f, value)) {
                return false;
            }
        }
        return true;
    }

    private static boolean test(Filter f, Object value) {
        switch (f.op) {
            case "==":
                return Values.same(value, f.value);
            case "array-contains":
                return value instanceof List && Values.contains((List<?>) value, f.value);
            case "in":
                return Values.contains((List<?>) f.value, value);
            default:
                // A null range value matches nothing here, while the Firestore SDK rejects a null
                // value for <, <=, > or >= when the filter is built.
                if (f.value == null || Values.kind(value) != Values.kind(f.value)) {
                    return false;
                }
                int c = Values.compare(value, f.value);
                switch (f.op) {
                    case "<":
                        return c < 0;
                    case "<=":
                        return c <= 0;
                    case ">":
                        return c > 0;
                    default:
                        return c >= 0;
                }
        }
    }
}
