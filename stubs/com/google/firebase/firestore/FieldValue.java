// Stand-in for Cloud Firestore's FieldValue: array-union/array-remove markers applied by the local document store (not served here).
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * A marker put in place of a value in set() or update(); the store works out the value when it
 * writes the document.
 */
public class FieldValue {
    private static final int ARRAY_UNION = 0;
    private static final int ARRAY_REMOVE = 1;
    private static final int SERVER_TIMESTAMP = 2;

    /** Put by the mapper for a null @ServerTimestamp property. */
    static final FieldValue SERVER_TIME = new FieldValue(SERVER_TIMESTAMP, new ArrayList<Object>());

    private final int kind;
    private final List<Object> elements;

    private FieldValue(int kind, List<Object> elements) {
        this.kind = kind;
        this.elements = elements;
    }

    /** Adds each element that the array does not hold yet; a missing or non-array field becomes the elements. */
    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue(ARRAY_UNION, encode(elements));
    }

    /** Removes every occurrence of each element; a missing or non-array field becomes an empty array. */
    public static FieldValue arrayRemove(Object... elements) {
        return new FieldValue(ARRAY_REMOVE, encode(elements));
    }

    private static List<Object> encode(Object[] elements) {
        List<Object> out = new ArrayList<>();
        for (Object element : Arrays.asList(elements)) {
            out.add(PojoMapper.encode(element));
        }
        return out;
    }

    /** The value to store, given the current one (Values.MISSING when the field is absent). */
    Object applyTo(Object current, Date now) {
        if (kind == SERVER_TIMESTAMP) {
            return new Date(now.getTime());
        }
        List<Object> result = new ArrayList<>();
        if (current instanceof List) {
            for (Object item : (List<?>) current) {
                result.add(Values.copy(item));
            }
        }
        for (Object element : elements) {
            if (kind == ARRAY_UNION) {
                if (!Values.contains(result, element)) {
                    result.add(Values.copy(element));
                }
            } else {
                for (int i = result.size() - 1; i >= 0; i--) {
                    if (Values.same(result.get(i), element)) {
                        result.remove(i);
                    }
                }
            }
        }
        return result;
    }
}
