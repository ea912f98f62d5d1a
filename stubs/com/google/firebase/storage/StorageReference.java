// Stand-in for Firebase Storage's StorageReference (com.google.firebase.storage): a path to an
// object of the local storage. putFile copies a file: Uri into the object, getFile copies the
// object into a local file; both report through tasks delivered on the main thread, and a missing
// source (or object) is a failure.
package com.google.firebase.storage;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Does all storage work synchronously on the calling thread, so each returned task is already
 * complete; the Firebase SDK uploads and downloads in the background instead.
 */
public class StorageReference {
    private final File root;
    private final String path;

    StorageReference(File root, String path) {
        this.root = root;
        this.path = path;
    }

    /** "a/b" and child("a").child("b") name the same object. */
    public StorageReference child(@NonNull String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) {
                if (joined.length() > 0) {
                    joined.append('/');
                }
                joined.append(part);
            }
        }
        return new StorageReference(root, joined.toString());
    }

    public UploadTask putFile(@NonNull Uri uri) {
        TaskCompletionSource<UploadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        try {
            // Only file: Uris are accepted here, whereas Firebase's putFile also uploads content:
            // Uris.
            if (!"file".equals(uri.getScheme()) || uri.getPath() == null) {
                throw new FileNotFoundException("Only file: Uris can be uploaded here: " + uri);
            }
            File object = new File(root, path);
            File parent = object.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            copy(new File(uri.getPath()), object);
            source.setResult(new UploadTask.TaskSnapshot());
        } catch (IOException e) {
            source.setException(e);
        }
        return new UploadTask(source.getTask());
    }

    public FileDownloadTask getFile(@NonNull File destinationFile) {
        TaskCompletionSource<FileDownloadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        try {
            File object = new File(root, path);
            if (path.isEmpty() || !object.isFile()) {
                // A missing object fails with FileNotFoundException here; Firebase fails with a
                // StorageException instead.
                throw new FileNotFoundException("Object does not exist at location: " + path);
            }
            copy(object, destinationFile);
            source.setResult(new FileDownloadTask.TaskSnapshot());
        } catch (IOException e) {
            source.setException(e);
        }
        return new FileDownloadTask(source.getTask());
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
