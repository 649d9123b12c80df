package br.com.ralnolor.permissions;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class CollectionUtils {

    /**
     * Iterates over a list and returns the index of the first element that matches the {@code filter}.
     *
     * @param c      The list to be analyzed
     * @param filter A predicate to filter the elements of the list {@code c}.
     * @param <E>    The generic type of the {@code c} list.
     * @return The index of the first element found, or {@code -1} if no element matches.
     */
    public static <E> int indexOfFirst(List<E> c, Predicate<? super E> filter) {
        // An empty list returns -1. The filter is not called past the first match.
        for (int i = 0; i < c.size(); i++) {
            if (filter.test(c.get(i))) return i;
        }
        return -1;
    }

    /**
     * Removes every element of the collection that matches the {@code filter}.
     *
     * @param c   The collection to be analyzed
     * @param filter A predicate to filter the elements of the collection {@code c}.
     * @return true if any element was removed.
     */
    public static <E> boolean removeAll(Collection<E> c, Predicate<? super E> filter) {
        boolean anyRemoved = false;
        Iterator<E> iterator = c.iterator();
        // Removing through the iterator keeps the traversal valid. The filter runs on every
        // element, and a collection whose iterator rejects remove throws
        // UnsupportedOperationException.
        while(iterator.hasNext()) {
            E obj = iterator.next();
            if (filter.test(obj)) {
                iterator.remove();
                anyRemoved = true;
            }
        }
        return anyRemoved;
    }
}
