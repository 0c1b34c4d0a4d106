/*
 * Tests the seal editor: a description, a grid with one cell per chop, a picture chosen from a
 * 43-item dialog, and Save, Clear and Exit buttons. Without an itemRowId extra the screen creates
 * a row; with one it loads that row and Save updates it, as does a second Save of a row created on
 * the same screen. Results are read from table seal through Seals.rows and from the latest message
 * dialog.
 */
package com.appspot.sohguanh.SealChopAd;

import static com.appspot.sohguanh.SealChopAd.Seals.latestMessage;
import static com.appspot.sohguanh.SealChopAd.Seals.put;
import static com.appspot.sohguanh.SealChopAd.Seals.rows;
import static com.appspot.sohguanh.SealChopAd.Seals.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SealChopNewSealTest {

	private static void click(Activity a, int id, int times) {
		for (int i = 0; i < times; i++) {
			a.findViewById(id).performClick();
		}
	}

	private static void pickPicture(Activity a, int index) {
		a.findViewById(R.id.btnColorChop).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// The item index becomes the stored picture, so index 5 is saved as seal_chop_color 5.
		assertEquals(43, picker.getListView().getAdapter().getCount());
		shadowOf(picker).clickOnItem(index);
	}

	/** The number of chops on the card and the picture its cells show ("0" with none). */
	private static String card(Activity a) {
		// Idling lays out the grid after the adapter changes, so its children match the count.
		ShadowLooper.idleMainLooper();
		GridView grid = a.findViewById(R.id.gridview);
		int count = grid.getAdapter().getCount();
		assertEquals(count, grid.getChildCount());
		if (count == 0) return "0";
		// Every cell shows the same picture, so the last one stands for the card.
		int picture = shadowOf(((ImageView) grid.getChildAt(count - 1)).getDrawable()).getCreatedFromResId();
		return count + " " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(picture);
	}

	@Test
	public void saveCreatesASeal() {
		Activity a = Robolectric.buildActivity(SealChopNewSeal.class).setup().get();
		((EditText) a.findViewById(R.id.edtSealDesc)).setText("Coffee card");
		click(a, R.id.btnAddChop, 3);
		pickPicture(a, 5);
		long before = System.currentTimeMillis();
		click(a, R.id.btnSave, 1);
		assertEquals(string(R.string.create_success), latestMessage());
		String[] row = rows().split("\\|");
		assertEquals("Coffee card|3|5", row[0] + "|" + row[1] + "|" + row[2]);
		long date = Long.parseLong(row[3].replace(";", ""));
		// The saved date is the wall-clock time of the save, so it falls between the two readings.
		assertTrue(date >= before && date <= System.currentTimeMillis());

		// A second Save on the same screen updates the new row instead of adding another.
		click(a, R.id.btnAddChop, 1);
		click(a, R.id.btnSave, 1);
		assertEquals(string(R.string.update_success), latestMessage());
		// 3 chops plus 1 gives 4, picture 5 is kept, and the table still holds a single row.
		assertTrue(rows().matches("Coffee card\\|4\\|5\\|\\d+;"));
	}

	@Test
	public void aDatabaseThatCannotOpenIsReportedByTheStore() {
		// A directory at the database file's path makes the open fail, and the store's constructor
		// lets SQLiteException through.
		RuntimeEnvironment.getApplication().getDatabasePath("SealChopAd.db").mkdirs();
		assertThrows(SQLiteException.class, () -> new SealChopStore(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void chopCardCountsChopsPicksPictureAndSurvivesRecreate() {
		ActivityController<SealChopNewSeal> controller = Robolectric.buildActivity(SealChopNewSeal.class).setup();
		Activity a = controller.get();
		click(a, R.id.btnAddChop, 2);
		// The default picture is index 0, a_dolphin.
		assertEquals("2 a_dolphin", card(a));
		click(a, R.id.btnDelChop, 3);
		// Removing 3 chops from 2 stops at an empty card instead of a negative count.
		assertEquals("0", card(a));
		click(a, R.id.btnAddChop, 3);
		pickPicture(a, 42);
		// Index 42, the last of the 43, is f_pigzodiac.
		assertEquals("3 f_pigzodiac", card(a));
		click(a, R.id.btnClear, 1);
		// Clear empties the card but keeps the picture, which is why the next check still shows
		// f_pigzodiac.
		assertEquals("0", card(a));

		click(a, R.id.btnAddChop, 4);
		((EditText) a.findViewById(R.id.edtSealDesc)).setText("Gym");
		// Recreating the activity keeps the description, the chop count and the picture.
		a = controller.recreate().get();
		assertEquals("Gym", ((EditText) a.findViewById(R.id.edtSealDesc)).getText().toString());
		assertEquals("4 f_pigzodiac", card(a));
	}

	private static ActivityController<SealChopNewSeal> editor(long rowId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SealChopNewSeal.class).putExtra("itemRowId", rowId);
		return Robolectric.buildActivity(SealChopNewSeal.class, intent).setup();
	}

	@Test
	public void editLoadsTheRowAndSaveUpdatesIt() {
		long rowId = put("Lunch", 2, 8, 0);
		Activity a = editor(rowId).get();
		assertEquals("Lunch", ((EditText) a.findViewById(R.id.edtSealDesc)).getText().toString());
		// Stored picture 8 shows as a_zebra.
		assertEquals("2 a_zebra", card(a));

		((EditText) a.findViewById(R.id.edtSealDesc)).setText("Lunch club");
		click(a, R.id.btnAddChop, 1);
		click(a, R.id.btnSave, 1);
		assertEquals(string(R.string.update_success), latestMessage());
		// 2 chops plus 1 gives 3, and picture 8 is kept.
		assertTrue(rows().startsWith("Lunch club|3|8|"));
		click(a, R.id.btnExit, 1);
		assertTrue(a.isFinishing());
		// Exit after a save returns 1, the code the list screen reloads on.
		assertEquals(1, shadowOf(a).getResultCode());
	}

	@Test
	public void rejectsEmptyDescriptionAndExitsWithNoChangeResult() {
		Activity a = Robolectric.buildActivity(SealChopNewSeal.class).setup().get();
		click(a, R.id.btnAddChop, 1);
		click(a, R.id.btnSave, 1);
		// An empty description is refused with error_1 and nothing is stored, so Exit returns 0.
		assertEquals(string(R.string.error_1), latestMessage());
		assertEquals("", rows());
		click(a, R.id.btnExit, 1);
		assertEquals(0, shadowOf(a).getResultCode());

		// A stored picture past the 43 seals falls back to the first.
		long rowId = put("Old", 1, 43, 0);
		assertEquals("1 a_dolphin", card(editor(rowId).get()));
	}
}
