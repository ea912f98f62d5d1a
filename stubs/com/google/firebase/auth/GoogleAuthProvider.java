// Stand-in for Firebase Auth's GoogleAuthProvider (com.google.firebase.auth): wraps a Google ID
// token as a credential. The local FirebaseAuth stand-in cannot check it, so signing in with it
// always fails.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(PROVIDER_ID);
    }
}
