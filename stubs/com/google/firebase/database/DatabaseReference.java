// Stand-in for the Firebase Realtime Database reference (a server that can't be had here): a
// path in the in-process FirebaseDatabase.
package com.google.firebase.database;

import com.google.gson.Gson;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Adds a listener for this path. It is first called with the current value, then after each
     * setValue, always on the main thread.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    /**
     * Removes a listener of this path, so that it is called no more.
     */
    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    /**
     * Stores the value at this path as JSON and calls this path's listeners.
     */
    public void setValue(Object value) {
        // Returns nothing in this stub, whereas the SDK's setValue returns a Task.
        database.setValue(path, new Gson().toJson(value));
    }
}
