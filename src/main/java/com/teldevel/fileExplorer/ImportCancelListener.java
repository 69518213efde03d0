package com.teldevel.fileExplorer;

import android.view.View;

/** Listener for the cancel button of the DXF import activity.
 *  Completely quits without making changes. */
class ImportCancelListener implements View.OnClickListener{
	final DxfImporter importer;
	
	ImportCancelListener(DxfImporter importer){
		this.importer = importer;
	}
	
	@Override
	public void onClick(View v) {
		// No result is set, so FileExplorer does not open the model.
		importer.finish();
	}
	
}
