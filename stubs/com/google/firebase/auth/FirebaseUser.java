// Stand-in for Firebase Auth's FirebaseUser (com.google.firebase.auth): an account of the local
// FirebaseAuth stand-in. Email accounts have no display name, as in Firebase.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return null;
    }
}
