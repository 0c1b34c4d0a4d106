/*
 * Defines the SQLite schema for one "seal" table (description, chop count, chop colour, required
 * date) plus an index on the description column. SQLiteOpenHelper runs onCreate only when the
 * database file does not yet exist.
 */
package com.appspot.sohguanh.SealChopAd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SealChopDBHelper extends SQLiteOpenHelper {
	
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which leaves existing tables as they
	 * are.
	 */
	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_NAME = "SealChopAd.db";

	public static final String TABLE_NAME = "seal";

    private static final String DB_TABLE_CREATE = 
			"CREATE TABLE " + TABLE_NAME + " (" + 
			"SEAL_DESC TEXT, " +
			"SEAL_CHOP_CNT NUMERIC, " +
			"SEAL_CHOP_COLOR NUMERIC, " +
			"SEAL_DATE NUMERIC NOT NULL" +
			");";
	
    private static final String DB_INDEX_CREATE = 
			"CREATE INDEX IDX_1 " +
			"ON " + TABLE_NAME + " (SEAL_DESC);";    
	
	public SealChopDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table must exist before the index that refers to it is created.
		db.execSQL(DB_TABLE_CREATE);
		db.execSQL(DB_INDEX_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// do nothing, keep the database as is
	}

}
