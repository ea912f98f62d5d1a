// Stand-in for Firebase Storage's FirebaseStorage (com.google.firebase.storage): a local storage
// whose objects are files under one folder (system property "firebase.stub.storage", else
// "firebase-storage" in the temp folder).
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    /** The folder is read on each call, so a test may point it elsewhere at any time. */
    public static FirebaseStorage getInstance() {
        String folder = System.getProperty("firebase.stub.storage",
                new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath());
        return new FirebaseStorage(new File(folder));
    }

    public StorageReference getReference() {
        return new StorageReference(root, "");
    }
}
