// Stand-in helper for Cloud Firestore: field paths, copies and value ordering of the local document store (not served here).
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stored values are null, Boolean, Long, Double, Date, String, DocumentReference, GeoPoint, List
 * and Map<String, Object>. They are ordered by kind first (in that order, numbers together), then
 * by value; Long and Double compare by numeric value.
 */
final class Values {
    /** What get() returns for a field the document does not have. */
    static final Object MISSING = new Object();

    private Values() {
    }

    /** The value at a dotted path such as "fuelMain.fuel.type", or MISSING. */
    static Object get(Map<String, Object> data, String path) {
        Object current = data;
        for (String part : path.split("\\.", -1)) {
            if (!(current instanceof Map)) {
                return MISSING;
            }
            Map<?, ?> map = (Map<?, ?>) current;
            if (!map.containsKey(part)) {
                return MISSING;
            }
            current = map.get(part);
        }
        return current;
    }

    /** Puts a value at a dotted path, making (or replacing non-map) parents as maps. */
    @SuppressWarnings("unchecked")
    static void put(Map<String, Object> data, String path, Object value) {
        String[] parts = path.split("\\.", -1);
        Map<String, Object> current = data;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = current.get(parts[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                current.put(parts[i], next);
            }
            current = (Map<String, Object>) next;
        }
        current.put(parts[parts.length - 1], value);
    }

    /** Checks a field path: non-empty segments separated by dots. */
    static String checkPath(String path) {
        if (path == null) {
            throw new NullPointerException("Provided field path must not be null.");
        }
        // Only empty segments are rejected here; the Firestore SDK also rejects paths that contain
        // '~', '*', '/', '[' or ']'.
        for (String part : path.split("\\.", -1)) {
            if (part.isEmpty()) {
                throw new IllegalArgumentException("Invalid field path (" + path + "). Paths must not be empty, begin with '.', end with '.', or contain '..'");
            }
        }
        return path;
    }

    /** A deep copy: maps and lists are copied, Dates cloned, the rest is immutable. */
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put((String) e.getKey(), copy(e.getValue()));
            }
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object item : (List<?>) value) {
                out.add(copy(item));
            }
            return out;
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }

    /** Replaces FieldValue markers by what they stand for, given the value now at that place. */
    static Object resolve(Object value, Object current, Date now) {
        if (value instanceof FieldValue) {
            return ((FieldValue) value).applyTo(current, now);
        }
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put((String) e.getKey(), resolve(e.getValue(), MISSING, now));
            }
            return out;
        }
        return copy(value);
    }

    static boolean same(Object a, Object b) {
        return kind(a) == kind(b) && compare(a, b) == 0;
    }

    static boolean contains(List<?> list, Object value) {
        for (Object item : list) {
            if (same(item, value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Firestore orders byte blobs between strings and references, but no kind number is given to
     * them here, so a blob would get 9 and sort after maps.
     */
    static int kind(Object v) {
        if (v == null) {
            return 0;
        } else if (v instanceof Boolean) {
            return 1;
        } else if (v instanceof Number) {
            return 2;
        } else if (v instanceof Date) {
            return 3;
        } else if (v instanceof String) {
            return 4;
        } else if (v instanceof DocumentReference) {
            return 5;
        } else if (v instanceof GeoPoint) {
            return 6;
        } else if (v instanceof List) {
            return 7;
        } else if (v instanceof Map) {
            return 8;
        }
        return 9;
    }

    static int compare(Object a, Object b) {
        int ka = kind(a);
        int kb = kind(b);
        if (ka != kb) {
            return Integer.compare(ka, kb);
        }
        switch (ka) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                return compareNumbers((Number) a, (Number) b);
            case 3:
                return ((Date) a).compareTo((Date) b);
            case 4:
                return ((String) a).compareTo((String) b);
            case 5:
                return ((DocumentReference) a).path().compareTo(((DocumentReference) b).path());
            case 6:
                GeoPoint ga = (GeoPoint) a;
                GeoPoint gb = (GeoPoint) b;
                int c = Double.compare(ga.getLatitude(), gb.getLatitude());
                return c != 0 ? c : Double.compare(ga.getLongitude(), gb.getLongitude());
            case 7:
                return compareLists((List<?>) a, (List<?>) b);
            case 8:
                return compareMaps((Map<?, ?>) a, (Map<?, ?>) b);
            case 9:
                return a.equals(b) ? 0 : a.toString().compareTo(b.toString());
            default:
                return 0;
        }
    }

    private static int compareNumbers(Number a, Number b) {
        boolean wholeA = !(a instanceof Double || a instanceof Float);
        boolean wholeB = !(b instanceof Double || b instanceof Float);
        if (wholeA && wholeB) {
            return Long.compare(a.longValue(), b.longValue());
        }
        double da = a.doubleValue();
        double db = b.doubleValue();
        // NaN sorts before every other number.
        if (Double.isNaN(da) || Double.isNaN(db)) {
            return Boolean.compare(!Double.isNaN(da), !Double.isNaN(db));
        }
        return Double.compare(da == 0.0 ? 0.0 : da, db == 0.0 ? 0.0 : db);
    }

    private static int compareLists(List<?> a, List<?> b) {
        for (int i = 0; i < a.size() && i < b.size(); i++) {
            int c = compare(a.get(i), b.get(i));
            if (c != 0) {
                return c;
            }
        }
        return Integer.compare(a.size(), b.size());
    }

    private static int compareMaps(Map<?, ?> a, Map<?, ?> b) {
        Iterator<? extends Map.Entry<?, ?>> ia = new TreeMap<Object, Object>(a).entrySet().iterator();
        Iterator<? extends Map.Entry<?, ?>> ib = new TreeMap<Object, Object>(b).entrySet().iterator();
        while (ia.hasNext() && ib.hasNext()) {
            Map.Entry<?, ?> ea = ia.next();
            Map.Entry<?, ?> eb = ib.next();
            int c = ((String) ea.getKey()).compareTo((String) eb.getKey());
            if (c == 0) {
                c = compare(ea.getValue(), eb.getValue());
            }
            if (c != 0) {
                return c;
            }
        }
        return Boolean.compare(ia.hasNext(), ib.hasNext());
    }
}
