/*
 * Drives the export and import screens with external storage reported as mounted, writing real
 * files under the storage root and checking their exact text, the rows of table seal and the
 * message dialogs the screens raise. Each test seeds rows through Seals.put, walks a chooser by
 * clicking dialog items, presses a screen button, then calls Seals.waitForTask before reading
 * results, since the file work finishes behind a progress dialog. In every chooser item 0 is the
 * ".." parent row, so clicking item 1 picks the first listed entry.
 */
package com.appspot.sohguanh.SealChopAd;

import static com.appspot.sohguanh.SealChopAd.Seals.latestMessage;
import static com.appspot.sohguanh.SealChopAd.Seals.put;
import static com.appspot.sohguanh.SealChopAd.Seals.rows;
import static com.appspot.sohguanh.SealChopAd.Seals.string;
import static com.appspot.sohguanh.SealChopAd.Seals.waitForTask;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ExportImportTest {

	// Noon UTC, so the day is the same in every time zone a build runs in.
	private static final long NOV_15_2023 = 1700049600000L;
	private static final long MAR_01_2024 = 1709294400000L;

	/**
	 * The storage root, where each chooser opens; before any test writes files it holds only the
	 * reports folder.
	 */
	private File root;
	private File reports;

	@Before
	public void mountStorage() {
		// Set before every test because Save, Import and the folder chooser all refuse with
		// error_2 when storage is not mounted, as the last test shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root = Environment.getExternalStorageDirectory();
		reports = new File(root, "reports");
		// Making reports here is why the first root listing reads ".. reports/" in the tests
		// below.
		reports.mkdirs();
	}

	private static AlertDialog chooser() {
		// The chooser builds a new dialog on every folder move, so the newest alert dialog is
		// always the one for the current folder.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String items(AlertDialog dialog) {
		// Joins the item labels with spaces; folders carry a trailing slash, so a root holding
		// reports and notes.csv gives ".. reports/ notes.csv".
		return String.join(" ", shadowOf(dialog).getItems());
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static void write(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static void press(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling runs the work the click posted, such as a dialog or a text change, before the
		// caller asserts.
		ShadowLooper.idleMainLooper();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Chooses the reports folder in the export's folder chooser. */
	private Activity exportToReports() {
		Activity a = Robolectric.buildActivity(SealChopExport.class).setup().get();
		press(a, R.id.btnGetFolder);
		// Item 1 is reports, so this enters it, and chooser() now returns the new dialog for
		// reports.
		shadowOf(chooser()).clickOnItem(1);
		// The positive button exists only in folder-only mode and hands the current folder, here
		// reports, to the screen.
		chooser().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		return a;
	}

	@Test
	public void exportWritesAReportAndRemembersTheFolder() throws Exception {
		put("Tea", 4, 2, MAR_01_2024);
		put("Bakery", 1, 13, NOV_15_2023);
		// The seal list moves the shared calendar to each seal's date; the file name stays today's.
		SealChopStore.getCalendar().setTimeInMillis(NOV_15_2023);
		Activity a = exportToReports();
		assertEquals(reports.getAbsolutePath(), text(a, R.id.txtFolder));
		// The default file name is today's date as an eight-digit year-month-day stamp plus
		// ".csv".
		String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()) + ".csv";
		assertEquals(today, text(a, R.id.edtFile));

		press(a, R.id.btnSave);
		waitForTask();
		assertEquals(string(R.string.export_success), latestMessage());
		// Normal export quotes every value, starts with a column-name header, orders rows by
		// description so Bakery precedes Tea though added second, and writes dates as dd MMM yyyy.
		assertEquals("\"SEAL_DESC\",\"SEAL_CHOP_CNT\",\"SEAL_CHOP_COLOR\",\"SEAL_DATE\"\n"
				+ "\"Bakery\",\"1\",\"13\",\"15 Nov 2023\"\n"
				+ "\"Tea\",\"4\",\"2\",\"01 Mar 2024\"\n", read(new File(reports, today)));

		// A fresh screen shows reports again, so the chosen folder outlives the activity that
		// chose it.
		Activity again = Robolectric.buildActivity(SealChopExport.class).setup().get();
		assertEquals(reports.getAbsolutePath(), text(again, R.id.txtFolder));
	}

	@Test
	public void exportForImportWritesRawRowsThatImportReadsBack() throws Exception {
		put("Tea", 4, 2, MAR_01_2024);
		put("Bakery", 1, 13, NOV_15_2023);
		// Taken before export so the rows rebuilt by the import can be compared with it.
		String seals = rows();
		Activity export = exportToReports();
		((EditText) export.findViewById(R.id.edtFile)).setText("seals.csv");
		press(export, R.id.rdoForImport);
		// The two radio buttons are exclusive, so choosing forImport unchecks normal.
		assertFalse(((RadioButton) export.findViewById(R.id.rdoNormal)).isChecked());
		press(export, R.id.btnSave);
		waitForTask();
		File file = new File(reports, "seals.csv");
		// The import format starts with a warning line, then writes each row as "sealchop" plus
		// four fields in rowid order, Tea before Bakery, with dates as raw milliseconds.
		assertEquals("\"*** WARNING! If you want to use this file for Import later, don't make any changes!!! ***\"\n"
				+ "\"sealchop\",\"Tea\",\"4\",\"2\",\"" + MAR_01_2024 + "\"\n"
				+ "\"sealchop\",\"Bakery\",\"1\",\"13\",\"" + NOV_15_2023 + "\"\n", read(file));

		SealChopStore store = new SealChopStore(export);
		// Clears the stored rows so the final comparison shows that the import alone recreated
		// them.
		store.deleteAllFromSealStore("1", null);
		store.close();
		Activity a = Robolectric.buildActivity(SealChopImport.class).setup().get();
		press(a, R.id.btnGetFile);
		// The import chooser is not folder-only, but the root has no files yet, so it lists only
		// reports.
		assertEquals(".. reports/", items(chooser()));
		shadowOf(chooser()).clickOnItem(1);
		assertEquals(".. seals.csv", items(chooser()));
		shadowOf(chooser()).clickOnItem(1);
		// Choosing a file fills the name field with its absolute path.
		assertEquals(file.getAbsolutePath(), text(a, R.id.edtFile));
		press(a, R.id.btnImport);
		waitForTask();
		assertEquals(string(R.string.import_success), latestMessage());
		// Equal strings mean the same descriptions, counts, pictures and dates in the same rowid
		// order.
		assertEquals(seals, rows());
	}

	@Test
	public void importTakesOnlyFiveFieldSealchopRowsInBatches() throws Exception {
		// Both lines lack the five-field "sealchop" shape, so the import skips them.
		StringBuilder csv = new StringBuilder("\"*** WARNING ***\"\nSEAL_DESC,SEAL_CHOP_CNT\n");
		// Skipped as well: a row of four fields, an upper-case marker and the marker "sealchops".
		csv.append("sealchop,four,1,2\n").append("SEALCHOP,upper,1,2,3\n").append("sealchops,plural,1,2,3\n");
		for (int i = 0; i < 205; i++) {
			// Row i is "Seal i" with count i % 7, picture i % 43 and date i; for i = 204 that
			// gives 1, 32 and 204.
			csv.append("\"sealchop\",\"Seal ").append(i).append("\",\"").append(i % 7).append("\",\"").append(i % 43).append("\",\"").append(i).append("\"\n");
		}
		File file = new File(root, "many.csv");
		write(file, csv.toString());
		Activity a = Robolectric.buildActivity(SealChopImport.class).setup().get();
		((EditText) a.findViewById(R.id.edtFile)).setText(file.getAbsolutePath());
		press(a, R.id.btnImport);
		waitForTask();
		assertEquals(string(R.string.import_success), latestMessage());
		String[] imported = rows().split(";");
		// Only the 205 well-formed rows arrive; the five other lines add nothing.
		assertEquals(205, imported.length);
		assertEquals("Seal 0|0|0|0", imported[0]);
		// Rows keep file order, so the last line becomes the last rowid.
		assertEquals("Seal 204|1|32|204", imported[204]);
	}

	@Test
	public void chooserEntersAndLeavesFoldersAndHidesFilesForFolders() throws Exception {
		write(new File(root, "notes.csv"), "x");
		Activity a = Robolectric.buildActivity(SealChopExport.class).setup().get();
		press(a, R.id.btnGetFolder);
		assertEquals(root.getAbsolutePath(), shadowOf(chooser()).getTitle().toString());
		// notes.csv is at the root but the export chooser is folder-only, so only the folder is
		// listed.
		assertEquals(".. reports/", items(chooser()));
		shadowOf(chooser()).clickOnItem(1);
		assertEquals(reports.getAbsolutePath(), shadowOf(chooser()).getTitle().toString());
		// Item 0 moves to the parent folder, and the title shows that folder's absolute path.
		shadowOf(chooser()).clickOnItem(0);
		assertEquals(root.getAbsolutePath(), shadowOf(chooser()).getTitle().toString());

		Activity importer = Robolectric.buildActivity(SealChopImport.class).setup().get();
		press(importer, R.id.btnGetFile);
		// Folders come before files, each group sorted by name.
		assertEquals(".. reports/ notes.csv", items(chooser()));
	}

	@Test
	public void blankNamesUnmountedStorageAndUnreadableFilesAreRefused() throws Exception {
		Activity export = Robolectric.buildActivity(SealChopExport.class).setup().get();
		((EditText) export.findViewById(R.id.edtFile)).setText("out.csv");
		press(export, R.id.btnSave);
		// With a file name but no folder chosen, Save is refused with error_3.
		assertEquals(string(R.string.error_3), latestMessage());
		((TextView) export.findViewById(R.id.txtFolder)).setText(reports.getAbsolutePath());
		((EditText) export.findViewById(R.id.edtFile)).setText("");
		press(export, R.id.btnSave);
		assertEquals(string(R.string.error_3), latestMessage());
		// Neither refused Save creates a file in reports.
		assertArrayEquals(new String[0], reports.list());

		Activity importer = Robolectric.buildActivity(SealChopImport.class).setup().get();
		press(importer, R.id.btnImport);
		// An empty file field is refused at once with error_4, so no task runs and no wait is
		// needed.
		assertEquals(string(R.string.error_4), latestMessage());
		((EditText) importer.findViewById(R.id.edtFile)).setText(new File(root, "missing.csv").getAbsolutePath());
		press(importer, R.id.btnImport);
		waitForTask();
		// A missing file passes the up-front checks and fails in the background task with
		// import_fail.
		assertEquals(string(R.string.import_fail), latestMessage());
		File bad = new File(root, "bad.csv");
		// The second row's count "four" is not a number, which makes the whole import report
		// import_fail.
		write(bad, "sealchop,Tea,4,2,1\nsealchop,Cafe,four,2,1\n");
		((EditText) importer.findViewById(R.id.edtFile)).setText(bad.getAbsolutePath());
		press(importer, R.id.btnImport);
		waitForTask();
		assertEquals(string(R.string.import_fail), latestMessage());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// Storage state is checked before anything else, so each of these three actions reports
		// error_2 without a task to wait for.
		press(export, R.id.btnSave);
		assertEquals(string(R.string.error_2), latestMessage());
		press(export, R.id.btnGetFolder);
		assertEquals(string(R.string.error_2), latestMessage());
		press(importer, R.id.btnImport);
		assertEquals(string(R.string.error_2), latestMessage());
	}
}
