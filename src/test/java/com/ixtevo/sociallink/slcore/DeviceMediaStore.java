package com.ixtevo.sociallink.slcore;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the device's media store (the "media" provider behind MediaStore.Images) in tests:
 * one table of image rows, each naming a real file that the test writes.
 */
public class DeviceMediaStore extends ContentProvider {

    private SQLiteDatabase db;

    /** Registers an empty media store with the app's content resolver. */
    public static DeviceMediaStore install() {
        // Registered under MediaStore.AUTHORITY so that the resolver routes MediaStore.Images URIs
        // to this provider.
        return Robolectric.buildContentProvider(DeviceMediaStore.class).create(MediaStore.AUTHORITY).get();
    }

    /** Writes a JPEG of one colour into the album's folder and adds its row (needs NATIVE graphics). */
    public Uri addPhoto(String album, String name, int width, int height, int color) throws IOException {
        // The public DCIM folder and the album folder may not exist in test storage. mkdirs makes
        // both, and its result is ignored because the write below fails anyway if the folder is
        // missing.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), album);
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        // Each key must name a column of the table made in onCreate, or the row is not inserted.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        // DATE_ADDED holds seconds, not milliseconds.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The resolver reads the file itself (a provider's file descriptors can't be closed on this JVM).
        shadowOf(resolver).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                // A file that has gone fails the test when it is read, rather than giving an empty
                // stream.
                throw new AssertionError(e);
            }
        });
        return uri;
    }

    @Override
    public boolean onCreate() {
        // create(null) gives an in-memory database with no file, so every installed store starts
        // empty.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT, _data TEXT,"
                + " bucket_display_name TEXT, date_added INTEGER)");
        return true;
    }

    /** The row's id when the Uri names one row, as .../images/media/7 does. */
    private static String where(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        // Only an all-digit last segment is a row id. The collection Uri ends in "media" and keeps
        // just the caller's selection.
        if (last == null || !last.matches("\\d+")) return selection;
        String byId = "_id = " + ContentUris.parseId(uri);
        // For example, selection "bucket_display_name = ?" on .../images/media/7 gives
        // "(bucket_display_name = ?) AND _id = 7", and a null selection gives "_id = 7".
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The id is written into the SQL, so selectionArgs still bind only the caller's own
        // placeholders.
        return db.query("images", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The answer is always an EXTERNAL_CONTENT_URI row Uri, whatever Uri was passed; the first
        // row gives .../images/media/1.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
