// Stand-in for Firebase Storage's UploadTask (com.google.firebase.storage): wraps the real
// play-services Task of a local upload. Listeners run on the main thread; each add returns this
// task so calls can be chained.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public class UploadTask {
    /** Runs listeners on the main looper. */
    static final Executor MAIN = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    private final Task<TaskSnapshot> task;

    UploadTask(Task<TaskSnapshot> task) {
        this.task = task;
    }

    public UploadTask addOnSuccessListener(@NonNull OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(MAIN, listener);
        return this;
    }

    public UploadTask addOnFailureListener(@NonNull OnFailureListener listener) {
        task.addOnFailureListener(MAIN, listener);
        return this;
    }

    /** The state of a finished upload; it carries nothing the callers read. */
    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
