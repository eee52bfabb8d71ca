// Stand-in for the Firebase Authentication client (a sign-in service that can't be had here):
// signs in anonymously in-process with a generated UID.
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAuth {
    private static final String TAG = "FirebaseAuth";
    private static FirebaseAuth instance;

    private FirebaseUser currentUser = null;

    private FirebaseAuth() {
    }

    /**
     * Returns the one FirebaseAuth of this process.
     */
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /**
     * Signs in as an anonymous user with a random UID, or keeps the user already signed in. The
     * returned task is already complete and holds that user.
     */
    public Task<FirebaseUser> signInAnonymously() {
        if (currentUser == null) {
            currentUser = new FirebaseUser(UUID.randomUUID().toString());
            Log.v(TAG, "signInAnonymously uid = " + currentUser.getUid());
        }
        // The SDK's task holds an AuthResult, while this one holds the user itself.
        return Tasks.forResult(currentUser);
    }

    /**
     * Returns the signed-in user, or null before sign-in.
     */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
