package br.com.ralnolor.permissions;

/**
 * A single abstract method, so lambdas and method references fit the CollectionUtils filters.
 */
@FunctionalInterface
public interface Predicate<T> {

    /**
     * Evaluates the predicate on the given value.
     *
     * @param t The value to evaluate
     * @return true if the {@code t} matches the predicate.
     */
    boolean test(T t);
}
