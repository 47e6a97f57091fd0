/*
 * Stands in for MediaStore under the "media" authority, with rows in two in-memory tables. Tests
 * call register, then add a row for each file they make, with next_id giving each row its id. The
 * app's queries match rows by path. Its deletes match by id and remove both the row and the file
 * on disk. tables maps a URI path to the tables it reaches.
 */
package com.raldevan.videoeditor.videomaker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The host has no MediaStore: this provider, registered for the "media" authority, holds rows for
 * the files a test made and answers the queries and deletes the app makes.
 */
public class FakeMediaStore extends ContentProvider {

    /**
     * The column order matches the row arrays built in add: id, path, title, duration and size, so
     * row[0] is the id and row[1] the path.
     */
    static final String[] COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.SIZE};

    /**
     * Package-private so a test can edit the rows directly, as CreatedVideosTest does when it
     * clears videos.
     */
    final List<Object[]> videos = new ArrayList<>();
    final List<Object[]> songs = new ArrayList<>();
    /**
     * Keeps each cursor that query hands out.
     */
    final List<Cursor> cursors = new ArrayList<>();
    /**
     * Ids start at 1 and count across both tables, so each id names one row in the whole store.
     */
    long next_id = 1;

    /**
     * Registers the store. As on a device, the public folders (Movies, Download) are then under the
     * external storage root, which the host otherwise keeps apart.
     */
    static FakeMediaStore register() {
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // Sets the storage root to the parent of Movies, so the public folders sit under it as on
        // a device.
        ShadowEnvironment.setExternalStorageDirectory(movies.getParentFile().toPath());
        // Robolectric creates this provider, registers it for MediaStore.AUTHORITY ("media") and
        // returns the instance that tests add rows to.
        return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * The title is the name minus its last extension, so "tune.mp3" gives "tune", and the size is
     * the file's length when it is added.
     */
    void add(File file, long duration_ms, boolean is_song) {
        (is_song ? songs : videos).add(new Object[]{next_id++, file.getAbsolutePath(),
                file.getName().replaceFirst("\\.[^.]*$", ""), duration_ms, file.length()});
    }

    /**
     * Video paths reach videos, audio paths reach songs and "/external/file" paths reach both; any
     * other path reaches none, so it queries empty and deletes nothing.
     */
    private List<List<Object[]>> tables(Uri uri) {
        List<List<Object[]>> tables = new ArrayList<>();
        String path = uri.getPath();
        if (path.startsWith("/external/video/") || path.startsWith("/external/file")) {
            tables.add(videos);
        }
        if (path.startsWith("/external/audio/") || path.startsWith("/external/file")) {
            tables.add(songs);
        }
        return tables;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The projection and sort order are ignored, so each cursor has all five columns with rows
        // in insertion order.
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        cursors.add(cursor);
        // A null selection returns every row; otherwise only rows whose path equals the first
        // selection argument are returned.
        for (List<Object[]> table : tables(uri)) {
            for (Object[] row : table) {
                // The app only ever selects by "_data=?".
                if (selection == null || row[1].equals(selectionArgs[0])) {
                    cursor.addRow(row);
                }
            }
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // parseId reads the last path segment as the id, so the URI must end in a number.
        long id = ContentUris.parseId(uri);
        int deleted = 0;
        for (List<Object[]> table : tables(uri)) {
            for (Iterator<Object[]> rows = table.iterator(); rows.hasNext(); ) {
                Object[] row = rows.next();
                if ((long) row[0] == id) {
                    // The file on disk is deleted along with the row, so tests can check delete
                    // through File.exists.
                    new File((String) row[1]).delete();
                    rows.remove();
                    deleted++;
                }
            }
        }
        // Returns the number of rows removed, 0 when no row has the id.
        return deleted;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
