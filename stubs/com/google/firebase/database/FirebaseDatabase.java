// Stand-in for the Firebase Realtime Database client (a server that can't be had here): keeps
// each path's value as JSON text in memory and tells that path's listeners on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final String TAG = "FirebaseDatabase";
    private static FirebaseDatabase instance;

    // Values as JSON text and listeners, both keyed by path and shared by all references.
    private final Map<String, String> values = new HashMap<>();
    private final Map<String, List<ValueEventListener>> listeners = new HashMap<>();

    private FirebaseDatabase() {
    }

    /**
     * Returns the one FirebaseDatabase of this process.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    // Registers the listener and posts the path's current value (null JSON if empty) to it.
    void addListener(String path, ValueEventListener listener) {
        List<ValueEventListener> list = listeners.get(path);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(path, list);
        }
        list.add(listener);
        post(listener, new DataSnapshot(values.get(path)));
    }

    // Takes the listener off the path, so that no later value is posted to it.
    void removeListener(String path, ValueEventListener listener) {
        List<ValueEventListener> list = listeners.get(path);
        if (list != null) {
            list.remove(listener);
        }
    }

    // Stores the JSON at the path and posts the new value to every listener on it.
    void setValue(String path, String json) {
        Log.v(TAG, "setValue path = " + path + ", value = " + json);
        values.put(path, json);
        // Only listeners on this exact path are told, whereas the SDK also tells those on parent
        // and child paths.
        List<ValueEventListener> list = listeners.get(path);
        if (list == null) {
            return;
        }
        for (ValueEventListener listener : list) {
            post(listener, new DataSnapshot(json));
        }
    }

    private void post(final ValueEventListener listener, final DataSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
