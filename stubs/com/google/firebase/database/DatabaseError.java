// Stand-in for the Firebase Realtime Database error (a server that can't be had here): the
// in-process database never fails, so this has no members.
package com.google.firebase.database;

public class DatabaseError {
}
