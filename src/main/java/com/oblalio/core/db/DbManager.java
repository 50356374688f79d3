/*
 * Counts opens of one shared database, and initializeInstance must run before getInstance or
 * getInstance throws. Each openDatabase needs one matching closeDatabase; the close that brings
 * the count back to 0 closes the database.
 */
package com.oblalio.core.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one SQLiteOpenHelper; the database is opened by the first user and closed by the last.
 */
public class DbManager {
    private static DbManager sInstance;
    private static SQLiteOpenHelper sHelper;
    private int mOpenCounter;
    private SQLiteDatabase mDatabase;

    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (sInstance == null) {
            sInstance = new DbManager();
        }
        // Replaced on every call, even after the instance exists; a new helper is used only by the
        // next open made while no one holds the database.
        sHelper = helper;
    }

    public static synchronized DbManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException(DbManager.class.getSimpleName() + " is not initialized, call initializeInstance(..) first.");
        }
        return sInstance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        // Example: two opens give counts 1 and 2; only the first calls getWritableDatabase, and
        // both callers get the same object.
        if (mOpenCounter == 1) {
            mDatabase = sHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        mOpenCounter--;
        if (mOpenCounter == 0) {
            mDatabase.close();
        }
    }
}
