/*
 * Stores slideshow sessions in one SQLite table, with one row per SessionRecord. insertSession
 * joins the folder and track arrays into single text values with SystemInfo.joinPaths.
 * loadSessions splits those values on ";" to rebuild the arrays and maps integer columns back to
 * booleans, where nonzero means true. Each public method opens the database with
 * getWritableDatabase and closes it before it returns, so no connection stays open between calls.
 * Schema version 2 adds the tapNext and effect columns, and onUpgrade either alters a version-1
 * table in place or rebuilds it.
 */
package com.prinetix.android.photoslideshow.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prinetix.android.photoslideshow.SystemInfo;

import java.util.ArrayList;

public final class SessionDatabase extends SQLiteOpenHelper {

    private static String TABLE_SESSIONS = "sessions";

    private static String COLUMN_ID = "_id";

    private static String COLUMN_FOLDERS = "folders";

    private static String COLUMN_STAY = "stay";

    private static String COLUMN_IN_TIME = "inTime";

    private static String COLUMN_OUT_TIME = "outTime";

    private static String COLUMN_IN_ANIMATE = "inAnimate";

    private static String COLUMN_OUT_ANIMATE = "outAnimate";

    private static String COLUMN_LOOP = "loop";

    private static String COLUMN_NAME = "name";

    private static String COLUMN_TRACKS = "tracks";

    private static String COLUMN_SORT = "sort";

    private static String COLUMN_TAP_NEXT = "tapNext";

    private static String COLUMN_EFFECT = "effect";

    public SessionDatabase(final Context context, final String name) {
        // The name becomes the database file name, null selects the default cursor factory, and 2
        // is the schema version that onUpgrade compares against.
        super(context, name, null, 2);
    }

    public ArrayList loadSessions() {
        final ArrayList list = new ArrayList();
        final SQLiteDatabase db = getWritableDatabase();
        // Rows come back in ascending _id order, which is insertion order because _id is assigned
        // automatically on insert.
        final Cursor cursor = db.query(TABLE_SESSIONS, null, null, null, null,
                null, COLUMN_ID + " asc");

        // Column indices are looked up once, before the loop, so each row reuses them.
        final int foldersId = cursor.getColumnIndex(COLUMN_FOLDERS);
        final int stayId = cursor.getColumnIndex(COLUMN_STAY);
        final int inTimeId = cursor.getColumnIndex(COLUMN_IN_TIME);
        final int outTimeId = cursor.getColumnIndex(COLUMN_OUT_TIME);
        final int inAnimateId = cursor.getColumnIndex(COLUMN_IN_ANIMATE);
        final int outAnimateId = cursor.getColumnIndex(COLUMN_OUT_ANIMATE);
        final int loopId = cursor.getColumnIndex(COLUMN_LOOP);
        final int nameId = cursor.getColumnIndex(COLUMN_NAME);
        final int tracksId = cursor.getColumnIndex(COLUMN_TRACKS);
        final int sessionIdId = cursor.getColumnIndex(COLUMN_ID);
        final int sortId = cursor.getColumnIndex(COLUMN_SORT);
        final int tapNextId = cursor.getColumnIndex(COLUMN_TAP_NEXT);
        final int effectId = cursor.getColumnIndex(COLUMN_EFFECT);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            final SessionRecord sr = new SessionRecord();
            String folders = cursor.getString(foldersId);
            // The empty-string case is needed because "".split(";") gives a one-element array
            // holding "", not an empty array; a value like "a;b" splits into ["a","b"].
            if (folders.length() == 0) {
                sr.folders = new String[0];
            } else {
                sr.folders = folders.split(";");
            }
            sr.sessionId = cursor.getInt(sessionIdId);
            sr.stay = cursor.getInt(stayId);
            // Booleans are stored as integers, so any nonzero value reads back as true.
            sr.animateIn = (cursor.getInt(inAnimateId) != 0);
            sr.inTime = cursor.getInt(inTimeId);
            sr.animateOut = (cursor.getInt(outAnimateId) != 0);
            sr.outTime = cursor.getInt(outTimeId);
            sr.loop = (cursor.getInt(loopId) != 0);
            sr.sessionName = cursor.getString(nameId);
            sr.sortType = cursor.getInt(sortId);

            String tracks = cursor.getString(tracksId);
            if (tracks.length() == 0) {
                sr.tracks = new String[0];
            } else {
                sr.tracks = tracks.split(";");
            }

            sr.tapToNext = (cursor.getInt(tapNextId) != 0);
            sr.effect = cursor.getInt(effectId);
            list.add(sr);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Deletes the row whose _id matches sId, bound as a string argument, and returns true whether
     * or not a row matched.
     */
    public boolean deleteSession(final int sId) {
        final SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_SESSIONS, COLUMN_ID + "=?", new String[] {
            Integer.toString(sId)
        });
        db.close();
        return true;
    }

    /**
     * _id is left out of the values, so SQLite assigns it; the sessionId field is not written.
     */
    public boolean insertSession(final SessionRecord sr) {
        final SQLiteDatabase db = getWritableDatabase();
        final ContentValues cv = new ContentValues();

        cv.put(COLUMN_FOLDERS, SystemInfo.joinPaths(sr.folders));
        cv.put(COLUMN_STAY, sr.stay);
        cv.put(COLUMN_NAME, sr.sessionName);
        cv.put(COLUMN_LOOP, sr.loop);
        cv.put(COLUMN_TRACKS, SystemInfo.joinPaths(sr.tracks));
        cv.put(COLUMN_SORT, sr.sortType);
        cv.put(COLUMN_IN_ANIMATE, sr.animateIn);
        cv.put(COLUMN_IN_TIME, sr.inTime);
        cv.put(COLUMN_OUT_ANIMATE, sr.animateOut);
        cv.put(COLUMN_OUT_TIME, sr.outTime);
        cv.put(COLUMN_TAP_NEXT, sr.tapToNext);
        cv.put(COLUMN_EFFECT, sr.effect);
        // SQLiteDatabase.insert returns -1 on failure, so the method returns false only in that
        // case.
        boolean result = (db.insert(TABLE_SESSIONS, null, cv) != -1);
        db.close();
        return result;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // "if not exists" lets this statement run against a database that already has the table
        // without throwing.
        db.execSQL("create table if not exists " + TABLE_SESSIONS + "("
                + COLUMN_ID + " integer primary key," + COLUMN_FOLDERS
                + " text," + COLUMN_STAY + " integer," + COLUMN_IN_TIME
                + " integer," + COLUMN_OUT_TIME + " integer,"
                + COLUMN_IN_ANIMATE + " integer," + COLUMN_OUT_ANIMATE
                + " integer," + COLUMN_LOOP + " integer," + COLUMN_NAME
                + " text," + COLUMN_TRACKS + " text," + COLUMN_SORT
                + " integer," + COLUMN_TAP_NEXT + " integer," + COLUMN_EFFECT
                + " integer)");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
            final int newVersion) {
        // Only upgrades act; a downgrade or equal version leaves the table unchanged.
        if (newVersion > oldVersion) {
            switch (oldVersion) {
                // A version-1 table gains the two version-2 columns; existing rows keep their data
                // and have null in the new columns.
                case 1:
                    /* upgrade to version 2 */
                    try {
                        db.execSQL("ALTER TABLE " + TABLE_SESSIONS + " ADD COLUMN " +
                                COLUMN_TAP_NEXT + " integer;");
                        db.execSQL("ALTER TABLE " + TABLE_SESSIONS + " ADD COLUMN " +
                                COLUMN_EFFECT + " integer;");
                    } catch (SQLException e) {
                        // keep the existing table if altering fails
                    }
                    break;
                // Any other old version drops the table and recreates it, so all stored sessions
                // are lost.
                default:
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE_SESSIONS);
                    onCreate(db);
                    break;
            }
        }
    }
}
