/*
 * Stand-in for the Firebase Realtime Database (a remote service that cannot be had here): the
 * tree is read from a local JSON file named by the setting firebase.database.file.
 */
package com.google.firebase.database;

/** The value found at a path, as parsed from the JSON tree. */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(value);
    }
}
