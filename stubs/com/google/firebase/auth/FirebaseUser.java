// Stand-in for the Firebase Authentication user (a sign-in service that can't be had here): an
// anonymous user known only by its UID.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Anonymous users have no display name, so this is always null.
     */
    public String getDisplayName() {
        return null;
    }
}
