package com.ixtevo.sociallink.slcore.utils;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

/**
 * File helpers: downloads through the system DownloadManager and file paths for content URIs.
 */
public class FileUtils {

    /**
     * Queues a download of url into the shared Pictures folder under fileName. The system shows
     * its progress and completion in a notification and broadcasts ACTION_DOWNLOAD_COMPLETE.
     */
    public static void downloadFile(Context context, String url, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The notification stays after completion so the user can open the file from it.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, fileName);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Returns at once. The download id is discarded, so completion can only be seen through
        // the system broadcast.
        downloadManager.enqueue(request);
    }

    /**
     * A file URI gives its own path; a content URI is looked up in the media store. Returns null
     * when the provider knows no file for it.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        // Any other scheme, including file or no scheme, returns getPath() as is.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Only the DATA column is requested, so index 0 below is that column.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // query returns null when the provider cannot be reached.
        if (cursor == null) {
            return null;
        }
        try {
            // No rows gives null; only the first row is read.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed in finally so a failing read does not leak the cursor.
            cursor.close();
        }
    }
}
