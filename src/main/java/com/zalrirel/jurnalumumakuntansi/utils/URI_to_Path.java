package com.zalrirel.jurnalumumakuntansi.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a Uri from the file picker into a file path: a file: Uri gives its own path; a content:
 * Uri's bytes are copied into the app's cache folder under the file's display name and that copy's
 * path is returned.
 */
public class URI_to_Path {

    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return salinKeCache(context, uri);
        }
        return uri.getPath();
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
