// Stand-in for Firebase Realtime Database's @Exclude: a getter, setter or field so marked is left out
// when a model object is written to or read from the tree (eh.Exported is the same mark).
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Exclude {
}
