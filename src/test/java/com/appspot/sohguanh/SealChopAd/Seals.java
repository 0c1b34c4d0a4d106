/*
 * Static helpers shared by the tests: resource strings, the message of the newest alert dialog, a
 * wait for background tasks, and direct writes and reads of table seal through a SealChopStore
 * opened and closed on each call.
 */
package com.appspot.sohguanh.SealChopAd;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test helpers: the app's strings and dialogs, and table seal through SealChopStore. */
final class Seals {

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static String latestMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only the newest dialog is read, so call this right after the action whose message is
		// checked.
		return shadowOf(dialog).getMessage().toString();
	}

	/** Waits, as the screens do, until no progress dialog of a background task is showing. */
	static void waitForTask() throws InterruptedException {
		// Up to 1000 rounds of 10 ms, about ten seconds, idling the main looper each round so the
		// task's main-thread callbacks can close the progress dialog.
		for (int i = 0; i < 1000 && progressShowing(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// A last idle runs work posted once the dialog closed, such as the result message.
		ShadowLooper.idleMainLooper();
	}

	private static boolean progressShowing() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ProgressDialog && dialog.isShowing()) return true;
		}
		return false;
	}

	static long put(String desc, int chops, int picture, long date) {
		SealChopStore store = new SealChopStore(RuntimeEnvironment.getApplication());
		// Stores a new node built with id -1 and returns the row id the store assigns, which tests
		// pass as itemRowId.
		long rowId = store.putToSealStore(new SealNode(-1, desc, chops, picture, date));
		store.close();
		return rowId;
	}

	/** Rows of table seal as "desc|count|picture|date;", in rowid order. */
	static String rows() {
		SealChopStore store = new SealChopStore(RuntimeEnvironment.getApplication());
		Cursor c = store.getFromStoreRawQuery("select seal_desc,seal_chop_cnt,seal_chop_color,seal_date from seal order by rowid", null);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			// Columns are read by position in the select's order, the date as a long in
			// milliseconds.
			sb.append(c.getString(0)).append('|').append(c.getInt(1)).append('|').append(c.getInt(2)).append('|').append(c.getLong(3)).append(';');
		}
		c.close();
		store.close();
		return sb.toString();
	}
}
