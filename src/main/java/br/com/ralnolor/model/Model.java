package br.com.ralnolor.model;

import com.google.firebase.firestore.Exclude;

import java.util.Objects;

/**
 * Base of the stored models. The id is the document's id, so Firestore keeps it out of the fields;
 * it is empty for a model not saved yet, and the same id is the same model.
 */
public abstract class Model {
  String id = "";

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

  @Override
  public boolean equals(final Object o) {
    return this == o || (o != null && getClass() == o.getClass() && Objects.equals(id, ((Model) o).id));
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(id);
  }
}
