/*
 * Wraps the app's SQLite database, reached through SealChopDBHelper with separate read and write
 * handles, and a private SharedPreferences file that holds one folder string. Each method that
 * writes to the seal table first checks that the write handle is open and not read-only. If either
 * check fails it does nothing and returns 0, or -1 for an insert. Queries run as raw SQL on the
 * read handle and return cursors that the caller must close. Static helpers lazily create one
 * shared Calendar and one shared date format for the whole process.
 */
package com.appspot.sohguanh.SealChopAd;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SealChopStore {
	public static SimpleDateFormat s_sdf;
	public static Calendar s_cal;
	public static Calendar s_currCal;
	public static String TAG = "SealChopStore";
	public static String PREF_TAG = "store_folder";
	private SQLiteDatabase m_dbWrite;
    private SQLiteDatabase m_dbRead;
    private SealChopDBHelper m_sqlHelper;
    private SharedPreferences m_appInfo;
    private SharedPreferences.Editor m_appInfoEditor;
    
    /**
     * Created on first call and then shared; the instance keeps whatever time it was given then
     * unless a caller changes it.
     */
    public static Calendar getCalendar () {
    	if (s_cal == null) {
    		s_cal = Calendar.getInstance();    		
    	}
    	return s_cal;
    }
    
    /**
     * Built on first call using the default locale at that moment, then reused.
     */
    public static SimpleDateFormat getDateFormat () {
    	if (s_sdf==null) {
    		s_sdf = new SimpleDateFormat("dd MMM yyyy",Locale.getDefault());
    	}
    	return s_sdf;
    }
	
	/**
	 * Opens both database handles and the preferences editor; an SQLiteException is rethrown
	 * unchanged, so construction fails as a whole.
	 */
	public SealChopStore(Context context) {
    	try {
    		m_sqlHelper = new SealChopDBHelper(context);
    		m_dbRead = m_sqlHelper.getReadableDatabase();
    		m_dbWrite = m_sqlHelper.getWritableDatabase();
    		m_appInfo = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    		m_appInfoEditor = m_appInfo.edit();
    	} catch (SQLiteException ex) {
    		throw ex;
    	}
    }
	
	public void writeToDisk() {
    	// commit() writes synchronously; its boolean success result is not checked here.
    	m_appInfoEditor.commit(); //Save changes to disk
	}

	public void putStoreFolder(String storeFolder) {
		m_appInfoEditor.putString(PREF_TAG, storeFolder);
    	writeToDisk();
	}
	
	public String getStoreFolder() {
		// Returns null when no folder has ever been stored.
		return m_appInfo.getString(PREF_TAG, null);
	}
	
	public boolean isOpen() {
		// True only if both handles are open; getStore() in the activity uses this to decide
		// whether to reopen.
		return (m_dbWrite.isOpen() && m_dbRead.isOpen());
	}
	
	/**
	 * Closes both handles and then the helper that created them.
	 */
	public void close() {
		m_dbWrite.close();
		m_dbRead.close();
		m_sqlHelper.close();
	}

	public int deleteAllFromSealStore(String whereClause, String []whereArgs)
	{
		int retnCode = 0;
		if (m_dbWrite.isOpen()) {
			if (m_dbWrite.isReadOnly()==false) {
				// SQLiteDatabase.delete deletes every row when whereClause is null; it returns the
				// number of rows deleted.
				retnCode = m_dbWrite.delete("seal", whereClause, whereArgs);
			} 
		} 
		return retnCode;
	}
	
	public int deleteFromSealStore(String whereClause, String []whereArgs, long rowid)
	{
		int retnCode = 0;
		if (m_dbWrite.isOpen()) {
			if (m_dbWrite.isReadOnly()==false) {
				retnCode = m_dbWrite.delete("seal", whereClause, whereArgs);
			} 
		} 
		return retnCode;
	}

    public int updateToSealStore(SealNode node, String whereClause, String []whereArgs) {
    	int retnCode = 0;
        if (m_dbWrite.isOpen()) {
                if(m_dbWrite.isReadOnly()==false) {
                        ContentValues values = new ContentValues();
                        
					    values.put("SEAL_DESC",node.m_sealDesc);
					    values.put("SEAL_CHOP_CNT",new Integer(node.m_sealChopCnt));
					    values.put("SEAL_CHOP_COLOR",new Integer(node.m_sealChopColor));
					    values.put("SEAL_DATE",new Long(node.m_sealDate));
                        
                        // Returns the number of rows changed; 0 means no row matched or the
                        // database could not be written.
                        retnCode = m_dbWrite.update("seal", values, whereClause, whereArgs);
                }
        }
        return retnCode;
    }
	
	public long putToSealStore(SealNode node)
	{
		long retnCode = -1;
		if (m_dbWrite.isOpen()) {
			if (m_dbWrite.isReadOnly()==false) {
				ContentValues values = new ContentValues();
			    values.put("SEAL_DESC",node.m_sealDesc);
			    values.put("SEAL_CHOP_CNT",new Integer(node.m_sealChopCnt));
			    values.put("SEAL_CHOP_COLOR",new Integer(node.m_sealChopColor));
			    values.put("SEAL_DATE",new Long(node.m_sealDate));
				// insert() returns the new rowid, or -1 on error, so -1 covers both a failed
				// insert and an unwritable database.
				retnCode = m_dbWrite.insert("seal", null, values);						
			}
        }
		return retnCode;		
	}
	
	public void bulkInsertToStore(SealNode []nodes)
	{
		// An empty array returns at once, without opening a transaction.
		if (nodes.length == 0) return;
		if (m_dbWrite.isOpen()) {
			if (m_dbWrite.isReadOnly()==false) {	
				m_dbWrite.beginTransaction();
				try {
					// One compiled statement is bound again for each node, all inside a single
					// transaction.
					SQLiteStatement insertStmt = m_dbWrite.compileStatement("insert into seal "+
							" (seal_desc,seal_chop_cnt,seal_chop_color,seal_date)"+
							" values (?, ?, ?, ?)");
					
				    for (int i=0; i<nodes.length; i++) {
			            // Use the statement directly
				    	insertStmt.bindString(1, nodes[i].m_sealDesc);
				    	insertStmt.bindLong(2, nodes[i].m_sealChopCnt);
				    	insertStmt.bindLong(3, nodes[i].m_sealChopColor);
				    	insertStmt.bindLong(4, nodes[i].m_sealDate);
		                insertStmt.execute();							
					}
				    insertStmt.close();
				    m_dbWrite.setTransactionSuccessful();		
				} finally {
					// Without setTransactionSuccessful, which runs only if every insert completes,
					// endTransaction rolls back all rows from this batch.
					m_dbWrite.endTransaction();
				}
			}
		}
	}
	
	public Cursor getFromStoreRawQuery(String sql, String []whereArgs)
	{
		// The caller owns the returned cursor and must close it.
		return m_dbRead.rawQuery(sql, whereArgs);
	}	
}
