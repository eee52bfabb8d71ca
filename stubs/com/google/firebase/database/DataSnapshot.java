// Stand-in for the Firebase Realtime Database snapshot (a server that can't be had here): the
// JSON text stored at a path when the listener was told.
package com.google.firebase.database;

import com.google.gson.Gson;

public class DataSnapshot {
    private final String json;

    DataSnapshot(String json) {
        this.json = json;
    }

    /**
     * Returns the value read from the JSON as the given class, or null when the path is empty.
     */
    public <T> T getValue(Class<T> valueType) {
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, valueType);
    }
}
