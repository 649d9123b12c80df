/*
 * Declares what any event exposes: an id and the date it happened.
 */
package br.com.ralnolor.model;

import java.util.Date;

public interface GenericEvent {
    String getId();

    Date when();
}
