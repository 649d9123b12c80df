// Stand-in for Cloud Firestore's @IgnoreExtraProperties: a class marker for the local document store (not served here).
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Document fields with no matching property are ignored when reading; the stand-in ignores them for every class. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
