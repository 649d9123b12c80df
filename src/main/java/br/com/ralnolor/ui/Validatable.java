/*
 * One method whose boolean result reports whether the implementer consumed a back press.
 */
package br.com.ralnolor.ui;

public interface Validatable {
    boolean consumeBackPress();
}
