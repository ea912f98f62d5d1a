package com.zalrirel.jurnalumumakuntansi.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a Uri from the file picker into a file path: a file: Uri gives its own path; a content:
 * Uri gives the MediaStore _data path when there is a readable one, otherwise its bytes are copied
 * into the app's cache folder under the file's display name and that copy's path is returned.
 */
public class URI_to_Path {

    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            String path = kolomData(context, uri);
            if (path != null && new File(path).canRead()) {
                return path;
            }
            return salinKeCache(context, uri);
        }
        return uri.getPath();
    }

    /**
     * The _data column of the Uri, or null when the provider has none.
     */
    private static String kolomData(Context context, Uri uri) {
        String path = null;
        try {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (cursor.moveToFirst() && index >= 0) {
                    path = cursor.getString(index);
                }
                cursor.close();
            }
        } catch (RuntimeException e) {
            // Providers that do not know the column may throw; the copy below is used then.
            path = null;
        }
        return path;
    }

    /**
     * Copies the Uri's bytes to the cache folder and returns the copy's path. If the stream
     * cannot be read, the (missing or partial) file's path is still returned, so the caller's
     * later read fails on the file and reports it.
     */
    private static String salinKeCache(Context context, Uri uri) {
        String nama = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                nama = cursor.getString(0);
            }
            cursor.close();
        }
        if (nama == null || nama.isEmpty()) {
            nama = uri.getLastPathSegment();
        }
        File file = new File(context.getCacheDir(), new File(nama == null ? "file" : nama).getName());
        try {
            InputStream input = context.getContentResolver().openInputStream(uri);
            if (input != null) {
                OutputStream output = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int length;
                while ((length = input.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }
                output.close();
                input.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
