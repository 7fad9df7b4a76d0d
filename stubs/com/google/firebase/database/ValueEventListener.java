// Stand-in for the Firebase Realtime Database client: what the screens hand to
// addValueEventListener.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
