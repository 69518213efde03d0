/*
 * A file browser that starts at the external storage directory. showDirectory fills two matching
 * lists with the folders and .dxf files of a path and installs a new FileListAdapter over them.
 * Tapping a folder descends into it, and tapping a file starts DxfImporter with request code 1.
 * When that activity returns RESULT_OK, the browser opens TrussApp with the action "Generated
 * Model" and finishes. The home and up listeners move through the tree by calling showDirectory
 * with rootPath or parentPath.
 */
package com.teldevel.fileExplorer;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.teldevel.R;
import com.teldevel.TrussApp;

import java.io.File;
import java.util.ArrayList;

/** The dxf file browser. On creation, and when the home button is
 *  pressed, the external storage directory is the root. */
public class FileExplorer extends ListActivity {
	/**
	 * fileNames and filePaths are parallel: index i in each refers to the same entry. The adapter
	 * shows the names, and clicks use the paths.
	 */
	ArrayList<String> fileNames = null;
	private ArrayList<String> filePaths = null;
	private TextView pathView;
	/**
	 * Names are lowercased before they are compared with this suffix, so "Plan.DXF" also matches.
	 */
	String dxfExtension = ".dxf";

	String rootPath;

	/**
	 * Null while the root is shown, so the up button does nothing there.
	 */
	String parentPath = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_explorer);

		pathView = (TextView) findViewById(R.id.path);

		rootPath = Environment.getExternalStorageDirectory().getPath();

		//Button listeners
		((ImageButton) findViewById(R.id.btn_home)).setOnClickListener(new HomeClickListener(this));
		((ImageButton) findViewById(R.id.btn_Up)).setOnClickListener(new UpClickListener(this));

		showDirectory(rootPath);
	}

	/** Shows a directory contents. Only folders and DXF Files are shown. */
	final void showDirectory(String path){
		pathView.setText(path);
		fileNames = new ArrayList<String>();
		filePaths = new ArrayList<String>();

		File f = new File(path);
		// listFiles returns null when the path can't be listed, and the lists then stay empty.
		File[] files = f.listFiles();

		// The comparison is on the path string, so the browser never steps above rootPath.
		if ( ! path.equals(rootPath)){     
			parentPath = f.getParent();       
		}else{
			parentPath = null;
		}

		if (files != null)
			for (int i = 0; i < files.length; i++) {
				File file = files[i];

				// Hidden or unreadable entries are skipped. Folders of any name are kept, and
				// other files only if they end in .dxf.
				if ((!file.isHidden()) && (file.canRead())){
					if (file.isDirectory()){
						fileNames.add(file.getName());
						filePaths.add(file.getPath());
					}
					else if ((file.getName().toLowerCase().endsWith(dxfExtension))){
						fileNames.add(file.getName());
						filePaths.add(file.getPath());       
					}
				}
			}
		// A new adapter is needed because the lists above were replaced, not cleared.
		setListAdapter(new FileListAdapter(this));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id){
		File file = new File(filePaths.get(position));

		if (file.isDirectory())
		{
			if (file.canRead())
				showDirectory(filePaths.get(position));
			else{
				new AlertDialog.Builder(this).setIcon(R.drawable.ic_btn_springs)
				.setTitle("[" + file.getName()+ "] folder can't be read!")
				.setPositiveButton("OK", null).show();
			}
		}else{
			Intent importDxf = new Intent(FileExplorer.this, DxfImporter.class);
			importDxf.putExtra(DxfImporter.extraFileName, file.getName());
			importDxf.putExtra(DxfImporter.extraFilePath, file.getPath());
			startActivityForResult(importDxf, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// An import that finishes without setting a result returns RESULT_CANCELED, so the browser
		// stays open.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Intent imported = new Intent(this, TrussApp.class);
			imported.setAction("Generated Model");
			startActivity(imported);
			// Finishing removes the browser, so going back from TrussApp does not return here.
			finish();
		}
	}
}
