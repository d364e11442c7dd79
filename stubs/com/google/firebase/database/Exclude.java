/*
 * Stand-in for the Firebase Realtime Database (a remote service that cannot be had here): the
 * tree is read from a local JSON file named by the setting firebase.database.file.
 */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method or field that is not written to the database. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Exclude {
}
