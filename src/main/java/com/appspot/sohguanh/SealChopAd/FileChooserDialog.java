package com.appspot.sohguanh.SealChopAd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dialog that browses external storage from its root. The first row goes up one folder, then come
 * the current folder's subfolders and, unless folder-only is set, its files. Choosing a folder
 * enters it; choosing a file, or confirming the current folder in folder-only mode, hands its
 * absolute path to the listener and closes the dialog.
 */
public class FileChooserDialog {

	public interface FileSelectedListener {
		void fileSelected(FileSelectedEvent event);
	}

	public class FileSelectedEvent {
		private String m_selectedFile;

		public FileSelectedEvent(String selectedFile) {
			m_selectedFile = selectedFile;
		}

		public String getSelectedFile() {
			return m_selectedFile;
		}
	}

	private Context m_context;
	private boolean m_folderOnly;
	private FileSelectedListener m_listener;
	private File m_currentDir;

	public FileChooserDialog(Context context) {
		m_context = context;
		m_currentDir = Environment.getExternalStorageDirectory();
	}

	public void setFolderOnly(boolean folderOnly) {
		m_folderOnly = folderOnly;
	}

	public void setOnFileSelectedListener(FileSelectedListener listener) {
		m_listener = listener;
	}

	private void select(File file) {
		if (m_listener != null) {
			m_listener.fileSelected(new FileSelectedEvent(file.getAbsolutePath()));
		}
	}

	/**
	 * Shows the current folder. Each move to another folder shows a new dialog for it.
	 */
	public void show() {
		final List<File> entries = new ArrayList<File>();
		File[] files = m_currentDir.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				if (f.isDirectory()) entries.add(f);
			}
			for (File f : files) {
				if (!f.isDirectory() && !m_folderOnly) entries.add(f);
			}
		}
		String[] names = new String[entries.size() + 1];
		names[0] = "..";
		for (int i = 0; i < entries.size(); i++) {
			File f = entries.get(i);
			names[i + 1] = f.isDirectory() ? f.getName() + "/" : f.getName();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
		builder.setTitle(m_currentDir.getAbsolutePath());
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				File chosen = (which == 0) ? m_currentDir.getParentFile() : entries.get(which - 1);
				if (chosen == null || chosen.isDirectory()) {
					if (chosen != null) m_currentDir = chosen;
					show();
				} else {
					select(chosen);
				}
			}
		});
		if (m_folderOnly) {
			builder.setPositiveButton(m_context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					select(m_currentDir);
				}
			});
		}
		builder.setNegativeButton(m_context.getResources().getString(R.string.cancel), null);
		builder.show();
	}
}
