/*
 * Exports the seal table from the store into a CSV file in a chosen folder, either as a readable
 * listing or in a format meant for import. init wires the views: the folder button opens a
 * folder-only chooser whose listener puts the picked path into the folder text, and the save
 * button checks that storage is mounted writable and that folder and file name are non-empty,
 * saves the folder in the store, then calls writeCSV. writeCSV writes on a background thread using
 * m_folder, m_filename and the radio buttons set on the UI thread, then reports success or failure
 * in a dialog. getStore reopens the store lazily, and the store is closed in onDestroy and
 * onSaveInstanceState; folder and file name survive recreation through the saved bundle.
 */
package com.appspot.sohguanh.SealChopAd;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SealChopExport extends ActionBarActivity {

	protected Resources					m_resources;
	private SealChopStore				m_store;
	private static String				TAG                  = "SealChopExport";
	private Button						m_btnSave, m_btnClose, m_btnGetFolder;
	private FileChooserDialog			m_fileChooserDialog;
	private FileChooserDialog.FileSelectedListener m_fileChooserListener;
	private String						m_filename;
	private TextView					m_txtFolder;
	private String						m_folder;
	private EditText					m_edtFile;
	private RadioButton					m_rdoNormal;
	private RadioButton					m_rdoForImport;
	private ScrollView					m_scrollView;
	private ProgressDialog				m_progressDialog;

	/**
	 * Returns true only for MEDIA_MOUNTED; read-only and every other state give false, so both
	 * buttons show error_2.
	 */
	public static boolean canGetExternalStorageWrite() {
		boolean res = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			res = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			res = false;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need to know is we can neither read nor write
			res = false;
		}

		return res;
	}

	/**
	 * The task returns 0 on success, -1 on an IOException and -2 on any other exception, from
	 * either the helpers or doInBackground; onPostExecute treats only 0 as success.
	 */
	private void writeCSV() {

		AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {

			@Override
			protected void onPreExecute() {
				// The dialog is cancelable, but cancelling it only closes the dialog; the task
				// keeps running and still reaches onPostExecute.
				m_progressDialog = ProgressDialog.show(SealChopExport.this, null, m_resources.getString(R.string.exporting));
				m_progressDialog.setIndeterminate(true);
				m_progressDialog.setCancelable(true);
			}

			private int processNormalCSV(FileWriter dest) {
				int res = 0;
				try {
					CSVWriter writer = new CSVWriter(dest, ',', '"', "\n");
					// The header array is reused for every data row; writeNext writes each row
					// before the next loop pass overwrites the cells.
					String[] entries = "SEAL_DESC,SEAL_CHOP_CNT,SEAL_CHOP_COLOR,SEAL_DATE".split(",");
					writer.writeNext(entries);
					StringBuffer query = new StringBuffer();
					query.append("select a.seal_desc,a.seal_chop_cnt,a.seal_chop_color,a.seal_date from seal a order by a.seal_desc, a.seal_chop_color, a.seal_date asc");
					Cursor data = getStore().getFromStoreRawQuery(query.toString(), null);
					data.moveToFirst();
					while ( data.isAfterLast()==false ) {
						// seal_date holds epoch milliseconds, so it is loaded into the store's
						// shared calendar and rendered with the store's date format.
						SealChopStore.getCalendar().setTimeInMillis( data.getLong(3) );	
						entries[0] = data.getString(0);
						entries[1] = String.valueOf( data.getInt(1) );
						// The chop color is written as its stored integer, not as a name.
						entries[2] = String.valueOf( data.getInt(2) );					
						entries[3] = SealChopStore.getDateFormat().format( SealChopStore.getCalendar().getTime() );
						writer.writeNext(entries);
						data.moveToNext();
					}
					// Flushing pushes buffered rows into dest; the writer is not closed here
					// because doInBackground closes dest itself.
					data.close();
					writer.flush();
					
				} catch (IOException e) {
					System.out.println(e.getMessage());
					res = -1;
				} catch (Exception e) {
					System.out.println(e.getMessage());
					res = -2;
				}

				return res;
			}

			private int processCSVForImport(FileWriter dest) {
				int res = 0;
				try {
					CSVWriter writer = new CSVWriter(dest, ',', '"', "\n");
					// The import layout is a one-cell warning line followed by unsorted five-cell
					// rows tagged "sealchop", keeping the raw millisecond date so values come back
					// unchanged.
					String[] entries = new String[] { "*** WARNING! If you want to use this file for Import later, don't make any changes!!! ***" };
					writer.writeNext(entries);
					StringBuffer query = new StringBuffer("select seal_desc,seal_chop_cnt,seal_chop_color,seal_date");
					query.append(" from seal");
					Cursor data = getStore().getFromStoreRawQuery(query.toString(), null);
					data.moveToFirst();
					while ( data.isAfterLast()==false ) {
						entries = new String[5];
						entries[0] = "sealchop";
						// Line breaks in the description are removed so each record stays on one
						// physical line, e.g. "Temple\r\nGate" becomes "TempleGate".
						entries[1] = data.getString(0).replaceAll("(\\r?\\n)", "");
						entries[2] = String.valueOf( data.getInt(1) );
						entries[3] = String.valueOf( data.getInt(2) );					
						entries[4] = String.valueOf( data.getLong(3) );
						writer.writeNext(entries);
						data.moveToNext();
					}
					data.close();
					writer.flush();					
				} catch (IOException e) {
					System.out.println(e.getMessage());
					res = -1;
				} catch (Exception e) {
					System.out.println(e.getMessage());
					res = -2;
				}

				return res;
			}

			@Override
			protected Integer doInBackground(Void... uris) {
				// let's do the CSV writing here in background thread
				int res = 0;
				// The file is overwritten, not appended to; if neither radio button is checked it
				// is left empty and the result stays 0, which is reported as success.
				File fout = new File(m_folder, m_filename);
				try {
					FileWriter ftemp = new FileWriter(fout, false);
					if (m_rdoNormal.isChecked()) { // Normal CSV
						res = processNormalCSV(ftemp);
					} else if (m_rdoForImport.isChecked()) { // for importation
						res = processCSVForImport(ftemp);
					}
					ftemp.close();
				} catch (IOException e) {
					System.out.println(e.getMessage());
					res = -1;
				} catch (Exception e) {
					System.out.println(e.getMessage());
					res = -2;
				}

				return res;
			}

			@Override
			protected void onPostExecute(Integer result) {
				m_progressDialog.cancel();
				// Any nonzero code, -1 or -2, shows the same export_fail message.
				if (result == 0) {
					AlertDialog.Builder dlgAlert = new AlertDialog.Builder(SealChopExport.this);
					dlgAlert.setTitle(m_resources.getString(R.string.app_name));
					dlgAlert.setMessage(m_resources.getString(R.string.export_success));
					dlgAlert.setCancelable(false);
					dlgAlert.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dlgAlert.show();
				} else {
					AlertDialog.Builder dlgAlert = new AlertDialog.Builder(SealChopExport.this);
					dlgAlert.setTitle(m_resources.getString(R.string.app_name));
					dlgAlert.setMessage(m_resources.getString(R.string.export_fail));
					dlgAlert.setCancelable(false);
					dlgAlert.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dlgAlert.show();
				}
			}
		};
		task.execute();
	}

	/**
	 * Opens a new store when none exists or the previous one was closed, for example by
	 * onSaveInstanceState while the activity keeps running.
	 */
	private SealChopStore getStore() {
		if (m_store == null || !m_store.isOpen()) {
			m_store = new SealChopStore(this);
		}

		return m_store;
	}

	private void init(Bundle savedInstanceState) {
		m_resources = getResources();
		m_store = getStore();
		m_scrollView = (ScrollView) this.findViewById(R.id.scrollView);
		m_btnGetFolder = (Button) this.findViewById(R.id.btnGetFolder);
		m_btnGetFolder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (canGetExternalStorageWrite() == false) {
					AlertDialog.Builder dlgAlert = new AlertDialog.Builder(SealChopExport.this);
					dlgAlert.setTitle(m_resources.getString(R.string.app_name));
					dlgAlert.setMessage(m_resources.getString(R.string.error_2));
					dlgAlert.setCancelable(false);
					dlgAlert.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dlgAlert.show();
				} else {
					m_fileChooserDialog = new FileChooserDialog(SealChopExport.this);
					m_fileChooserDialog.setFolderOnly(true);
					m_fileChooserListener = new MyFileListener(SealChopExport.this, 1);
					m_fileChooserDialog.setOnFileSelectedListener(m_fileChooserListener);
					m_fileChooserDialog.show();
				}
			}
		});
		m_txtFolder = (TextView) this.findViewById(R.id.txtFolder);
		// On recreation folder and file name come from the bundle written by onSaveInstanceState;
		// otherwise the folder last saved in the store and a name built from today's date as
		// yyyyMMdd.csv.
		if (savedInstanceState != null) {
			m_txtFolder.setText(savedInstanceState.getString("folder"));
		} else {
			m_txtFolder.setText(getStore().getStoreFolder());
		}

		m_edtFile = (EditText) this.findViewById(R.id.edtFile);
		if (savedInstanceState != null) {
			m_edtFile.setText(savedInstanceState.getString("filename"));
		} else {
			m_edtFile.setText(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()) + ".csv");
		}

		m_rdoNormal = (RadioButton) this.findViewById(R.id.rdoNormal);
		// The two radio buttons are toggled by hand: clicking one unchecks the other, so at most
		// one is checked when doInBackground picks the format.
		m_rdoNormal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_rdoForImport.setChecked(false);
			}
		});
		m_rdoForImport = (RadioButton) this.findViewById(R.id.rdoForImport);
		m_rdoForImport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_rdoNormal.setChecked(false);
			}
		});
		m_btnSave = (Button) this.findViewById(R.id.btnSave);
		m_btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (canGetExternalStorageWrite() == false) {
					AlertDialog.Builder dlgAlert = new AlertDialog.Builder(SealChopExport.this);
					dlgAlert.setTitle(m_resources.getString(R.string.app_name));
					dlgAlert.setMessage(m_resources.getString(R.string.error_2));
					dlgAlert.setCancelable(false);
					dlgAlert.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dlgAlert.show();
				} else {
					// Folder and name are copied into fields because the background task reads
					// these fields, not the views.
					m_folder = m_txtFolder.getText().toString();
					m_filename = m_edtFile.getText().toString();
					// An empty folder or file name shows error_3 and nothing is written.
					if (m_folder == null || "".equalsIgnoreCase(m_folder) || m_filename == null || "".equalsIgnoreCase(m_filename)) {
						AlertDialog.Builder dlgAlert = new AlertDialog.Builder(SealChopExport.this);
						dlgAlert.setTitle(m_resources.getString(R.string.app_name));
						dlgAlert.setMessage(m_resources.getString(R.string.error_3));
						dlgAlert.setCancelable(false);
						dlgAlert.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						dlgAlert.show();
					} else {
						// The folder is saved in the store before writing, so it becomes the
						// default next time even if the export then fails.
						getStore().putStoreFolder(m_folder);
						writeCSV();
					}
				}
			}
		});
		m_btnClose = (Button) this.findViewById(R.id.btnClose);
		m_btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Keeps the keyboard hidden on start even though the file name box is editable.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (m_store != null) {
			m_store.close();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// After this close, later work goes through getStore, which opens a fresh store.
		if (m_store != null) {
			m_store.close();
		}
		outState.putString("folder", m_txtFolder.getText().toString());
		outState.putString("filename", m_edtFile.getText().toString());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.csv_export);
		init(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean res = super.onCreateOptionsMenu(menu);
		// Item ids 0 and 1 are the ones matched in onOptionsItemSelected.
		menu.add(0, 0, 0, m_resources.getString(R.string.about));
		menu.add(0, 1, 0, m_resources.getString(R.string.close));
		return res;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The result of super is returned as is, even for the items handled below.
		boolean res = super.onOptionsItemSelected(item);
		if (item.getItemId() == 0) { // about
			AlertDialog.Builder dlgAlert = new AlertDialog.Builder(SealChopExport.this);
			dlgAlert.setTitle(m_resources.getString(R.string.app_name));
			dlgAlert.setMessage(m_resources.getString(R.string.about_msg));
			dlgAlert.setCancelable(false);
			dlgAlert.setPositiveButton(m_resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dlgAlert.show();
		} else if (item.getItemId() == 1) { // close
			finish();
		}
		return res;
	}

	/**
	 * Receives the folder picked in the chooser and shows it in the activity's folder text; the
	 * context passed in must be a SealChopExport because of the cast.
	 */
	class MyFileListener implements FileChooserDialog.FileSelectedListener {
		private SealChopExport	m_context;
		private int				m_mode;

		public MyFileListener(Context context, int mode) {
			m_context = (SealChopExport) context;
			m_mode = mode;
		}

		@Override
		public void fileSelected(FileChooserDialog.FileSelectedEvent event) {
			String selectedFolder = event.getSelectedFile();
			m_context.m_txtFolder.setText(selectedFolder);
		}
	}
}
