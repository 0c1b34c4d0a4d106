/*
 * Lets the user pick or type a path to a CSV file and imports its sealchop rows into SealChopStore
 * on a background task. onCreate inflates the layout and calls init, which wires the three buttons
 * and restores a path saved by onSaveInstanceState. The import button checks that external storage
 * is mounted and the path is non-empty before writeToStore starts an AsyncTask. The task shows a
 * progress dialog, parses the file in batches of 100 rows and reports success or failure in an
 * alert. The store is opened lazily through getStore and closed in onDestroy.
 */
package com.appspot.sohguanh.SealChopAd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;

public class SealChopImport extends Activity {

	private Resources m_resources;
	/**
	 * Opened in init through getStore and closed in onDestroy; the background import also reaches
	 * it through getStore, which replaces it if it has been closed.
	 */
	private SealChopStore m_store;
	private EditText m_edtFile;
	/**
	 * Set only by the import button for its empty-path check; the background task rereads the edit
	 * text instead.
	 */
	private String m_filename;
	private Button m_btnGetFile;
	private Button m_btnImport;
	private Button m_btnExit;
	private ScrollView m_scrollView;

	private FileChooserDialog m_fileChooserDialog;
	private FileChooserDialog.FileSelectedListener m_fileChooserListener;
	private ProgressDialog m_progressDialog;
	private static String TAG = "SealChopImport";

	/**
	 * Returns the cached store, creating a new SealChopStore when there is none yet or isOpen
	 * reports the current one closed, so a caller never gets an instance already closed by
	 * onDestroy.
	 */
	private SealChopStore getStore() {
		if (m_store == null || !m_store.isOpen()) {
			m_store = new SealChopStore(this);
		}
		return m_store;
	}

	/**
	 * True only for MEDIA_MOUNTED; a read-only mount or any other state gives false, so both the
	 * file chooser and the import are refused unless storage is mounted writable.
	 */
	public static boolean canGetExternalStorageWrite() {
		boolean writeable = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			writeable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			writeable = false;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need
			// to know is we can neither read nor write
			writeable = false;
		}
		return writeable;
	}

	/**
	 * onPreExecute shows the progress dialog, doInBackground parses the file off the UI thread,
	 * and onPostExecute dismisses the dialog and shows the outcome, so m_progressDialog is always
	 * set before it is cancelled.
	 */
	private void writeToStore(final Bundle savedInstanceState) {
		AsyncTask<Void, Void, Integer> asyncTask = new AsyncTask<Void, Void, Integer>() {
			@Override
			protected void onPreExecute() {
				m_progressDialog = ProgressDialog.show(SealChopImport.this,
						null,
						m_resources.getString(R.string.importing));
				m_progressDialog.setIndeterminate(true);
				// Cancelling the dialog only hides it; nothing links it to the task, which keeps
				// importing.
				m_progressDialog.setCancelable(true);
			}

			// Reads the file one line at a time and parses each line with its own CSVReader, so a
			// quoted field cannot span lines.
			private int processImport(String filename) {

				int retnCode = 0;
				File file = new File(filename);
				try (BufferedReader br = new BufferedReader(new FileReader(file))) {
					String line = null;
					CSVReader reader;
					String[] res = null;

					// Rows are buffered in a fixed array of max entries and flushed whenever it
					// fills, e.g. 250 valid rows give two flushes of 100 and a final one of 50.
					int max = 100;
					int counter = 0;
					SealNode[] listNodes = new SealNode[max];

					while ((line = br.readLine()) != null) {
						reader = new CSVReader(new StringReader(line));
						res = reader.readNext();
						reader.close();
						// readNext gives null when a line yields no record; such lines are
						// skipped.
						if (res == null) {
							continue;
						}

						// A row is kept only when its first field is exactly the lowercase text
						// sealchop: startsWith rejects other casings such as SEALCHOP, and
						// equalsIgnoreCase rejects longer values such as sealchops.
						if (res.length == 0 || !res[0]
								.startsWith("sealchop")
								|| !("sealchop"
										.equalsIgnoreCase(res[0]))) {
							continue;
						}

						// Only rows with exactly five fields are stored; others are skipped
						// silently. A non-numeric count, color or date throws
						// NumberFormatException and ends the whole import.
						if (res.length == 5) {

							// Slots are null only during the first batch; after a flush the same
							// SealNode objects are overwritten in place and their id is not reset.
							if (listNodes[counter] == null) {
								listNodes[counter] = new SealNode(-1L, res[1],
										Integer.parseInt(res[2]),
										Integer.parseInt(res[3]),
										Long.parseLong(res[4]));
							} else {
								listNodes[counter].m_sealDesc = res[1];
								listNodes[counter].m_sealChopCnt = Integer
										.parseInt(res[2]);
								listNodes[counter].m_sealChopColor = Integer
										.parseInt(res[3]);
								listNodes[counter].m_sealDate = Long
										.parseLong(res[4]);
							}

							counter++;

							if (counter == max) {
								getStore().bulkInsertToStore(listNodes);
								counter = 0;
							}
						}
					}

					// A partial last batch is copied into an exactly sized array so the store does
					// not receive the leftover nodes from an earlier full batch beyond index
					// counter - 1.
					if (counter > 0) {
						SealNode[] listNodesTmp = new SealNode[counter];
						for (int i = 0; i < counter; i++) {
							listNodesTmp[i] = listNodes[i];
						}
						getStore().bulkInsertToStore(listNodesTmp);
					}
				} catch (IOException | NumberFormatException ioe) {
					// Batches already flushed before the exception are not undone here, so a file
					// that fails at row 150 has still sent its first 100 rows to the store.
					System.out.println(ioe.getMessage());
					// Result codes: 0 means success, -1 means external storage is not mounted and
					// -2 means a read error or a sealchop row whose count, color or date is not a
					// number. onPostExecute shows the failure dialog for any nonzero value.
					retnCode = -2;
				}
				return retnCode;
			}

			@Override
			protected Integer doInBackground(Void... uris) {
				// Checked again because storage may change between the button press and the task
				// running; -1 skips reading entirely.
				if (!canGetExternalStorageWrite()) {
					// cannot read/write to External Storage
					return -1;
				}

				// The path is taken from the edit text when the task runs, not from m_filename.
				String filename = m_edtFile.getText().toString();
				return processImport(filename);
			}

			@Override
			protected void onPostExecute(final Integer result) {
				m_progressDialog.cancel();
				// Both result dialogs are non-cancelable, so only the OK button dismisses them.
				if (result == 0) {
					AlertDialog.Builder success = new AlertDialog.Builder(
							SealChopImport.this);
					success.setTitle(m_resources
							.getString(R.string.app_name));
					success.setMessage(m_resources.getString(R.string.import_success));
					success.setCancelable(false);
					success.setPositiveButton(m_resources.getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});
					success.show();
				} else {
					AlertDialog.Builder fail = new AlertDialog.Builder(
							SealChopImport.this);
					fail.setTitle(m_resources.getString(R.string.app_name));
					fail.setMessage(m_resources.getString(R.string.import_fail));
					fail.setCancelable(false);
					fail.setPositiveButton(m_resources.getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});
					fail.show();
				}
			}
		};
		asyncTask.execute();
	}

	/**
	 * Must run after setContentView because every findViewById here depends on the csv_import
	 * layout; it also sets m_resources, which the menu and dialog code read later.
	 */
	private void init(final Bundle savedInstanceState) {
		m_resources = this.getResources();
		m_store = getStore();

		m_scrollView = (ScrollView) findViewById(R.id.scrollView);
		m_btnGetFile = (Button) findViewById(R.id.btnGetFile);
		m_btnGetFile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Storage must be mounted writable before the chooser opens; otherwise error_2 is
				// shown.
				if (!canGetExternalStorageWrite()) {
					// cannot read/write to External Storage
					AlertDialog.Builder builder = new AlertDialog.Builder(SealChopImport.this);
					builder.setTitle(m_resources
							.getString(R.string.app_name));
					builder.setMessage(m_resources.getString(R.string.error_2));
					builder.setCancelable(false);
					builder.setPositiveButton(m_resources.getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});
					builder.show();
				} else {
					// A new chooser and listener are built on every press; the chosen path reaches
					// m_edtFile through MyFileListener.
					m_fileChooserDialog = new FileChooserDialog(SealChopImport.this);
					m_fileChooserDialog.setFolderOnly(false);
					m_fileChooserListener = new MyFileListener(SealChopImport.this, 1);
					m_fileChooserDialog.setOnFileSelectedListener(m_fileChooserListener);
					m_fileChooserDialog.show();
				}
			}
		});
		m_edtFile = (EditText) findViewById(R.id.edtFile);

		// Restores the path saved under the filename key by onSaveInstanceState when the activity
		// is recreated.
		if (savedInstanceState != null) {
			m_edtFile.setText(savedInstanceState.getString("filename"));
		}

		m_btnImport = (Button) findViewById(R.id.btnImport);
		m_btnImport.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (!canGetExternalStorageWrite()) {
					// cannot read/write to External Storage
					AlertDialog.Builder builder = new AlertDialog.Builder(
							SealChopImport.this);
					builder.setTitle(m_resources
							.getString(R.string.app_name));
					builder.setMessage(m_resources.getString(R.string.error_2));
					builder.setCancelable(false);
					builder.setPositiveButton(m_resources.getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});
					builder.show();
				} else {
					m_filename = m_edtFile.getText().toString();
					// An empty path shows error_4 instead of starting the import.
					if (m_filename == null || "".equalsIgnoreCase(m_filename)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								SealChopImport.this);
						builder.setTitle(m_resources
								.getString(R.string.app_name));
						builder.setMessage(m_resources.getString(R.string.error_4));
						builder.setCancelable(false);
						builder.setPositiveButton(m_resources.getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.dismiss();
									}
								});
						builder.show();
					} else {
						writeToStore(null);
					}
				}
			}
		});

		m_btnExit = (Button) findViewById(R.id.btnExit);
		m_btnExit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Keeps the keyboard hidden when the screen opens, even though the layout has an edit
		// text.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes whichever store instance is current, including one that getStore created during
		// an import.
		if (m_store != null) {
			m_store.close();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that init reads back.
		outState.putString("filename", m_edtFile.getText().toString());
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.csv_import);
		init(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean res = super.onCreateOptionsMenu(menu);
		// Ids 0 and 1 are matched in onOptionsItemSelected to show the about dialog or finish;
		// this relies on m_resources having been set by init during onCreate.
		menu.add(0, 0, 0, m_resources.getString(R.string.about));
		menu.add(0, 1, 0, m_resources.getString(R.string.exit));
		return res;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is returned unchanged, even for the two items handled here.
		boolean res = super.onOptionsItemSelected(item);
		if (item.getItemId() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(m_resources.getString(R.string.app_name));
			builder.setMessage(m_resources.getString(R.string.about_msg));
			builder.setCancelable(false);
			builder.setPositiveButton(m_resources.getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			builder.show();
		} else if (item.getItemId() == 1) {
			finish();
		}

		return res;
	}

	/**
	 * Receives the chooser's selection and only fills the file field; the import itself starts
	 * from the import button.
	 */
	class MyFileListener implements FileChooserDialog.FileSelectedListener {
		private SealChopImport m_context;
		private int m_mode;

		public MyFileListener(Context context, int mode) {
			// The cast requires the context passed in to be this activity, as init supplies it.
			m_context = (SealChopImport) context;
			m_mode = mode;
		}

		public void fileSelected(FileChooserDialog.FileSelectedEvent obj) {
			String selectedFile = obj.getSelectedFile();
			m_context.m_edtFile.setText(selectedFile);
		}
	}

}
