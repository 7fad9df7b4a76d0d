// Stand-in for the Firebase Realtime Database client: a place in the in-process tree of
// FirebaseDatabase, written from the calls that the screens make.
package com.google.firebase.database;

public class DatabaseReference {
    private static long pushes;
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String joined = (path + "/" + pathString).replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new DatabaseReference(database, joined);
    }

    /** A new child under a key of its own; later keys sort after earlier ones. */
    public DatabaseReference push() {
        return child(String.format("%013d%06d", System.currentTimeMillis(), ++pushes));
    }

    /** Stores the value here and tells every listener at, above or below this place. */
    public void setValue(Object value) {
        try {
            database.set(path, FirebaseDatabase.plain(value));
        } catch (Exception e) {
            throw new IllegalArgumentException("can't store " + value, e);
        }
    }

    /** Delivers the value here now, on the main thread, and again after every change. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    /** Stops the deliveries to the listener. */
    public void removeEventListener(ValueEventListener listener) {
        // Drops the listener at every path, unlike the real client, which drops it only here.
        database.unlisten(listener);
    }
}
