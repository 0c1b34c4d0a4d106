/*
 * Exercises the seal list screen, whose rows come from a background load sorted by description,
 * each showing description, chop count and the picture for its stored index. Below the list sits a
 * button bar with view id 1: child 0 opens the editor for a result and child 1 deletes all rows
 * after asking. Tests seed rows with Seals.put, start the screen, wait with Seals.waitForTask,
 * then read the list's child views.
 */
package com.appspot.sohguanh.SealChopAd;

import static com.appspot.sohguanh.SealChopAd.Seals.latestMessage;
import static com.appspot.sohguanh.SealChopAd.Seals.put;
import static com.appspot.sohguanh.SealChopAd.Seals.rows;
import static com.appspot.sohguanh.SealChopAd.Seals.string;
import static com.appspot.sohguanh.SealChopAd.Seals.waitForTask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SealChopDisplayTest {

	private static SealChopDisplay start() throws InterruptedException {
		SealChopDisplay a = Robolectric.buildActivity(SealChopDisplay.class).setup().get();
		// The list stays empty until the background load finishes.
		waitForTask();
		return a;
	}

	/** The listed rows as "desc count picture", top to bottom. */
	private static String listed(SealChopDisplay a) {
		ListView list = a.getListView();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Turns the row image back into the resource it was built from, so picture 13 reads
			// b_ladybug and 2 reads a_giraffe.
			int picture = shadowOf(((ImageView) row.findViewById(R.id.imgChop)).getDrawable()).getCreatedFromResId();
			sb.append(((TextView) row.findViewById(R.id.txtItemName)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.txtChopCnt)).getText()).append(' ')
					.append(a.getResources().getResourceEntryName(picture)).append(';');
		}
		return sb.toString();
	}

	private static View button(SealChopDisplay a, int index) {
		// The bar has no resource id; id 1 and the child order new, then delete all, are what the
		// screen sets.
		return ((ViewGroup) a.findViewById(1)).getChildAt(index);
	}

	@Test
	public void listsSealsByDescriptionAndReloadsAfterASave() throws InterruptedException {
		put("Tea", 4, 2, 0);
		put("Bakery", 1, 13, 0);
		SealChopDisplay a = start();
		// Bakery, stored second, is listed first because rows are sorted by description.
		assertEquals("Bakery 1 b_ladybug;Tea 4 a_giraffe;", listed(a));
		assertEquals(View.VISIBLE, a.findViewById(1).getVisibility());

		button(a, 0).performClick();
		Intent editor = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(SealChopNewSeal.class.getName(), editor.getComponent().getClassName());
		put("Cinema", 9, 0, 0);
		// Result code 1, which the editor returns after a save, makes the screen reload, so Cinema
		// appears in its sorted place.
		shadowOf(a).receiveResult(editor, 1, null);
		waitForTask();
		assertEquals("Bakery 1 b_ladybug;Cinema 9 a_dolphin;Tea 4 a_giraffe;", listed(a));

		// Two editors that both save reload the list twice; the loads overlap and list each row once.
		button(a, 0).performClick();
		button(a, 0).performClick();
		Intent first = shadowOf(a).getNextStartedActivityForResult().intent;
		Intent second = shadowOf(a).getNextStartedActivityForResult().intent;
		PausedExecutorService loads = new PausedExecutorService();
		// The paused executor holds both loads until runAll, so they start together; the list must
		// not show each row twice.
		ShadowPausedAsyncTask.overrideExecutor(loads);
		shadowOf(a).receiveResult(first, 1, null);
		shadowOf(a).receiveResult(second, 1, null);
		loads.runAll();
		ShadowLooper.idleMainLooper();
		assertEquals("Bakery 1 b_ladybug;Cinema 9 a_dolphin;Tea 4 a_giraffe;", listed(a));
	}

	@Test
	public void rowImagesEditAndDeleteAndDeleteAllAsksFirst() throws InterruptedException {
		long bakery = put("Bakery", 1, 13, 0);
		put("Tea", 4, 2, 0);
		put("Cinema", 9, 0, 0);
		SealChopDisplay a = start();

		a.getListView().getChildAt(0).findViewById(R.id.imgEdit).performClick();
		Intent editor = shadowOf(a).getNextStartedActivity();
		assertEquals(SealChopNewSeal.class.getName(), editor.getComponent().getClassName());
		// The editor receives the clicked row's id as itemRowId and is started without asking for
		// a result.
		assertEquals(bakery, editor.getLongExtra("itemRowId", -1));

		// Row 1 is Cinema in sorted order; deleting it needs no confirmation and updates both the
		// list and the table.
		a.getListView().getChildAt(1).findViewById(R.id.imgDelete).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Bakery 1 b_ladybug;Tea 4 a_giraffe;", listed(a));
		assertEquals("Bakery|1|13|0;Tea|4|2|0;", rows());

		button(a, 1).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(string(R.string.delete_all_msg), shadowOf(ask).getMessage().toString());
		// Only the positive button of the confirmation empties the table, after which the bar is
		// hidden as for an empty list.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(string(R.string.delete_success), latestMessage());
		assertEquals("", rows());
		assertEquals(View.GONE, a.findViewById(1).getVisibility());
	}

	@Test
	public void emptyTableHidesTheButtonBarAndDeleteAllAsksNothing() throws InterruptedException {
		SealChopDisplay a = start();
		assertEquals(0, a.getListView().getChildCount());
		assertEquals(View.GONE, a.findViewById(1).getVisibility());
		// Clears earlier dialogs so a null latest dialog proves that delete all asked nothing with
		// no rows.
		ShadowAlertDialog.reset();
		button(a, 1).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
