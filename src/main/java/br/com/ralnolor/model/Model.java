package br.com.ralnolor.model;

import com.google.firebase.firestore.Exclude;

/**
 * Base of the stored models. The id is the document's id, so Firestore keeps it out of the fields.
 */
public abstract class Model {
  String id;

  @Exclude
  public String getId() {
    return id;
  }

  public void setId(final String id) {
    this.id = id;
  }

  public Model withId(final String id) {
    this.id = id;
    return this;
  }
}
