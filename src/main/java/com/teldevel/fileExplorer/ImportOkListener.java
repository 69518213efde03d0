package com.teldevel.fileExplorer;

import android.app.Activity;
import android.view.View;

import com.teldevel.MainMenu;
import com.teldevel.graph.StructureModel;

/** Listens for the Import activity's "ok" button.
 * The structural model is generated here. */
class ImportOkListener implements View.OnClickListener{
	final DxfImporter importer;
	
	ImportOkListener(DxfImporter importer){
		this.importer = importer;
	}
	
	@Override
	public void onClick(View v) {
		// The order matters: a fresh model and the scale must be set before importLayer reads
		// them. A file that listed no layer has nothing to import.
		if (importer.selectedLayer != null && importer.isScaleValid()){
			importer.mod = new StructureModel();
			importer.scale = Double.valueOf(importer.scaleEdit.getText().toString());
			importer.importLayer(importer.document.getDXFLayer(importer.selectedLayer));
			
			// The model is handed over through a static field, not through the result intent.
			MainMenu.sharedModel = importer.mod;
			
			// RESULT_OK makes FileExplorer open TrussApp and close itself.
			importer.setResult(Activity.RESULT_OK);
			importer.finish();
		}
	}
}
