package com.pelsavo.novel.pagereader.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Local .txt books: the file path of an opened file, and importing it onto the shelf.
 */
public class TxtBookUtils {
    private static final TxtBookUtils INSTANCE = new TxtBookUtils();

    public static TxtBookUtils getInstance() {
        return INSTANCE;
    }

    /** The file path behind a file:// or content:// uri, or null. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor c = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (c != null && c.moveToFirst()) return c.getString(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** Imports the .txt file at path onto the shelf (issue 17 writes the import). */
    public void importBook(Activity activity, String path) {
    }
}
