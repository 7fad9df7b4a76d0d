// Stand-in for the Firebase Realtime Database client: the in-process database never fails a
// read, so nothing hands this out; the screens only name it in onCancelled.
package com.google.firebase.database;

public class DatabaseError {
}
