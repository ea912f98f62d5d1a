// Stand-in for Firebase Auth's AuthCredential (com.google.firebase.auth): a credential from a
// sign-in provider, here only Google's (see GoogleAuthProvider).
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;

    AuthCredential(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }
}
