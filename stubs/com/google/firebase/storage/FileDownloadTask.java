// Stand-in for Firebase Storage's FileDownloadTask (com.google.firebase.storage): wraps the real
// play-services Task of a local download. Listeners run on the main thread; each add returns this
// task so calls can be chained.
package com.google.firebase.storage;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class FileDownloadTask {
    private final Task<TaskSnapshot> task;

    FileDownloadTask(Task<TaskSnapshot> task) {
        this.task = task;
    }

    public FileDownloadTask addOnSuccessListener(@NonNull OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(UploadTask.MAIN, listener);
        return this;
    }

    public FileDownloadTask addOnFailureListener(@NonNull OnFailureListener listener) {
        task.addOnFailureListener(UploadTask.MAIN, listener);
        return this;
    }

    /** The state of a finished download; it carries nothing the callers read. */
    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
