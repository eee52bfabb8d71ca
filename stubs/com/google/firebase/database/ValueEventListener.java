// Stand-in for the Firebase Realtime Database listener interface (a server that can't be had
// here).
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError error);
}
