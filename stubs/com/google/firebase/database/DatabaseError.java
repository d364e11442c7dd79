/*
 * Stand-in for the Firebase Realtime Database (a remote service that cannot be had here): the
 * tree is read from a local JSON file named by the setting firebase.database.file.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
