/*
 * Stand-in for the Firebase Realtime Database (a remote service that cannot be had here): the
 * tree is read from a local JSON file named by the setting firebase.database.file.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(System.getProperty("firebase.database.file", "src/main/assets/firebase-database.json"), path);
    }
}
