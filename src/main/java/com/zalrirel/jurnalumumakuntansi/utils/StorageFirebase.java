/*
 * Copies the local database file data000.db to and from Firebase Storage under
 * <uid>/data/data000.db, for the user who was signed in when the object was built. backupCloud
 * uploads the file from a directory the caller gives. restoreCloud prepares a confirmation dialog
 * and then calls downloadCloud, which saves the cloud copy into the app's folder on external
 * storage. Once that download succeeds, downloadCloud shows the dialog, and its confirm button
 * hands the file to DBHelper.importDB. The restore and download paths send a signed-out user to
 * AkunActivity instead.
 */
package com.zalrirel.jurnalumumakuntansi.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.zalrirel.jurnalumumakuntansi.AkunActivity;
import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;

import java.io.File;

public class StorageFirebase {
    private Context context;
    private DBHelper dbHelper;
    private FirebaseAuth mAuth;
    /**
     * Read once in the constructor, so a sign-in made later is not seen by this instance; a new
     * StorageFirebase is needed after logging in.
     */
    private FirebaseUser firebaseUser;

    private FirebaseStorage storage;
    /**
     * Starts as the bucket root; downloadCloud reassigns it to the user's database file reference,
     * and that value stays for later calls.
     */
    private StorageReference storageReference;
    /**
     * Set only by restoreCloud and kept afterwards, so any later successful download on the same
     * instance shows it again.
     */
    private AlertDialog restoreDialog;

    public FirebaseAuth getmAuth() {
        return mAuth;
    }

    public FirebaseUser getFirebaseUser() {
        return firebaseUser;
    }

    public StorageFirebase(Context context) {
        this.context = context;
        storageReference = FirebaseStorage.getInstance().getReference();
        FirebaseApp.initializeApp(context);
        mAuth = FirebaseAuth.getInstance();
        firebaseUser = mAuth.getCurrentUser();
        dbHelper = new DBHelper(this.context);
    }

    /**
     * path names the directory that holds data000.db, not the file itself.
     */
    public void backupCloud(String path) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getResources().getString(R.string.backup_to_internet));
        progressDialog.show();
        Uri file = Uri.fromFile(new File(path + "/data000.db"));
        // Unlike the other two methods, this one does not check firebaseUser, so a user signed in
        // at construction is a precondition.
        StorageReference riversRef = storageReference.child(firebaseUser.getUid()+"/data/data000.db");
        // The upload runs asynchronously; the listeners run on the main thread and dismiss the
        // progress dialog on either outcome.
        riversRef.putFile(file)
                .addOnSuccessListener(new OnSuccessListener<com.google.firebase.storage.UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(com.google.firebase.storage.UploadTask.TaskSnapshot taskSnapshot) {
                        progressDialog.dismiss();
                        Toast.makeText(context,context.getResources().getString(R.string.backup_finished),Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Handle unsuccessful uploads
                        progressDialog.dismiss();
                        Toast.makeText(context,context.getResources().getString(R.string.failed_to_connection),Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Downloads first, then asks for confirmation once the download has arrived; a failed download
     * asks nothing.
     */
    public void restoreCloud() {
        if (firebaseUser != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setIcon(R.drawable.ui_logo);
            builder.setTitle(context.getResources().getString(R.string.confirm));
            builder.setMessage(context.getResources().getString(R.string.restore_will_replace_data));
            builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.setPositiveButton(context.getResources().getString(R.string.restore), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        // Names the same file downloadCloud just wrote; java.io.File collapses the
                        // repeated separators in this string.
                        String dirs = Environment.getExternalStorageDirectory() + File.separator + "/" + context.getResources().getString(R.string.app_name) + "/Data/";
                        File file = new File(dirs + "/data000.db");
                        // importDB shows the result and restarts from the splash screen.
                        dbHelper.importDB(file.getPath(), context);
                    } catch (Exception e) {
                        // Any exception thrown by importDB ends here with a restore_failed toast,
                        // and the dialog is still dismissed below.
                        Toast.makeText(context, context.getResources().getString(R.string.restore_failed), Toast.LENGTH_SHORT).show();
                    }
                    dialogInterface.dismiss();
                }
            });
            // Created but not shown here: downloadCloud's success listener shows it, so
            // confirmation is offered only once a fresh copy is on disk.
            restoreDialog = builder.create();
            downloadCloud();
        } else {
            context.startActivity(new Intent(context, AkunActivity.class));
            Toast.makeText(context, context.getResources().getString(R.string.not_yet_login_login_first), Toast.LENGTH_SHORT).show();
        }
    }

    public void downloadCloud() {
        if (firebaseUser != null) {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setTitle(context.getString(R.string.download_data_from_cloud));
            progressDialog.show();
            // The target folder is <external storage>/<app_name>/Data/, which must match the path
            // restoreCloud reads from.
            final String sumberdata = Environment.getExternalStorageDirectory() + File.separator + "/" + context.getResources().getString(R.string.app_name) + "/Data/";
            File sumberFile = new File(sumberdata);
            // getFile writes into this folder, so it is created first when it is absent.
            if (!sumberFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                sumberFile.mkdirs();
            }
            storage = FirebaseStorage.getInstance();
            // Points at <uid>/data/data000.db, the same object backupCloud uploads to.
            storageReference = storage.getReference().child(firebaseUser.getUid()).child("data").child("data000.db");
            final File localFile = new File(sumberdata + "data000.db");
            storageReference.getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    progressDialog.dismiss();
                    Toast.makeText(context,R.string.data_was_download,Toast.LENGTH_SHORT).show();
                    // Null when downloadCloud is called directly before any restoreCloud; in that
                    // case the download just stays on disk.
                    if (restoreDialog != null) {
                        restoreDialog.show();
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    progressDialog.dismiss();
                    Toast.makeText(context, context.getResources().getString(R.string.failed_to_connection), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Same signed-out handling as restoreCloud: open the account screen and ask the user
            // to log in.
            context.startActivity(new Intent(context, AkunActivity.class));
            Toast.makeText(context, context.getResources().getString(R.string.not_yet_login_login_first), Toast.LENGTH_SHORT).show();
        }
    }
}
