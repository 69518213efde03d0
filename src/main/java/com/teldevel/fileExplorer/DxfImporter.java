/*
 * Parses the DXF file whose path arrives in the intent extras with the kabeja parser, lists the
 * document's layer names in a spinner, and turns the LINE entities of the chosen layer into nodes
 * and rods of a StructureModel. Coordinates are divided by a user-entered scale. importLayer reads
 * the mod and scale fields, so both must be set before it is called, and isScaleValid is the check
 * for the scale text. The input stream opened in onCreate is closed in onPause.
 */
package com.teldevel.fileExplorer;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import org.kabeja.dxf.DXFDocument;
import org.kabeja.dxf.DXFLayer;
import org.kabeja.dxf.DXFLine;
import org.kabeja.parser.ParseException;
import org.kabeja.parser.Parser;
import org.kabeja.parser.ParserBuilder;

import com.teldevel.R;
import com.teldevel.graph.Node;
import com.teldevel.graph.Point;
import com.teldevel.graph.Rod;
import com.teldevel.graph.StructureModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DxfImporter extends Activity implements AdapterView.OnItemSelectedListener{

	/**
	 * Intent extra keys; FileExplorer puts the file's name and full path under these before
	 * starting this activity.
	 */
	public static String extraFileName = "filename";
	public static String extraFilePath = "filenamepath";
	
	private Spinner layerSpinner;
	/**
	 * Kept as a field so onPause can close the stream after parsing.
	 */
	private FileInputStream fis;
	private AlertDialog.Builder errorDialog;
	
	/**
	 * Stays null when the file is missing or parsing fails.
	 */
	DXFDocument document;
    String selectedLayer;
    EditText scaleEdit;
    /**
     * Every DXF coordinate is divided by this, so a point at (2500, 1000) with scale 1000 becomes
     * (2.5, 1.0).
     */
    double scale;
    public StructureModel mod;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_dxf_import);
		
		setTitle(getIntent().getExtras().getString(extraFileName));
		
		File file = new File(getIntent().getExtras().getString(extraFilePath));
		ArrayList<String> layerList= new ArrayList<String>();
		try {
			fis = new FileInputStream(file);
	        Parser parser = ParserBuilder.createDefaultParser();
	        
            try {
				parser.parse(fis, "");
				document = parser.getDocument();
				// The names are collected in the iterator's order, which becomes the spinner's
				// order.
				Iterator<? extends DXFLayer> it = document.getDXFLayerIterator();
				while (it.hasNext()){
					// Each entry's string becomes one spinner item and is later passed back to
					// document.getDXFLayer() to fetch that layer.
					layerList.add(it.next().getName());
				}
			} catch (ParseException e) {
				// Parse errors are ignored; the layer list stays empty
			}
		} catch (FileNotFoundException e) {
			// A missing file is only logged, so the spinner is shown with no layers.
			Log.d("Problem", e.toString());
		}
		//Populate layer spinner
		layerSpinner = (Spinner) findViewById(R.id.spn_layers);
		layerSpinner.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, layerList));
		layerSpinner.setOnItemSelectedListener(this);
		// With an empty list no item is selected, so selectedLayer stays null.
		selectedLayer = (String) layerSpinner.getSelectedItem();
		
		scaleEdit = (EditText) findViewById(R.id.txtScaleDXF);
		
		//Error dialog
		errorDialog = new AlertDialog.Builder(this);
		// One builder serves every validation error; the message is replaced before each show.
		errorDialog.setTitle(R.string.error);
		errorDialog.setIcon(R.drawable.ic_dialog_error);
		errorDialog.setPositiveButton(R.string.btn_ok, null);
		errorDialog.create();

		//Buttons
		((Button) findViewById(R.id.btnDXFImportOK)).setOnClickListener(new ImportOkListener(this));
		((Button) findViewById(R.id.btnDXFImportCancel)).setOnClickListener(new ImportCancelListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (fis != null) {
				fis.close();
				Log.d("Alex", "Closed Stream");
			}
		} catch (IOException e) {
			Log.e("STRESM OPEN", e.toString());
		}
	
	}


	/** Occurs when an item in layerSpinner is selected */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The current selection is read back from the spinner rather than from position.
		selectedLayer = (String) layerSpinner.getSelectedItem();
	}

	/** Occurs when the selection of layerSpinner disappears */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
	
	/** Imports the lines of the given layer to the model. */
	final void importLayer(DXFLayer layer){
		// The raw list's items are cast to DXFLine below; a null list means there is nothing to
		// import.
		List lines = layer.getDXFEntities("LINE");
		DXFLine tline;
		if (lines != null)
			for (int j =0; j < lines.size(); j++){
				tline = (DXFLine) lines.get(j);
				// The length is tested in drawing units, before scaling, so a line of 0.0005 is
				// dropped whatever the scale is.
				if (tline.getLength() > 1e-3){ //To eliminate very small lines
					
					org.kabeja.dxf.helpers.Point firstPoint = tline.getStartPoint();
					Node startNode = new Node(true, true, new Point(firstPoint.getX()/scale, firstPoint.getY()/scale));
					// The node that findOrAddNode returns replaces the freshly built one, and that
					// returned node is what the rod connects.
					startNode = mod.findOrAddNode(startNode);
					org.kabeja.dxf.helpers.Point secPoint = tline.getEndPoint();
					Node endNode = new Node(true, true, new Point(secPoint.getX()/scale, secPoint.getY()/scale));
					endNode = mod.findOrAddNode(endNode);
					
					// Every imported rod gets the first entry of the model's material list.
					Rod tempRod = new Rod(startNode, endNode, mod.getMaterials().get(0));
					// A rod that isEdgeUnique rejects is printed and skipped, not added.
					if (mod.isEdgeUnique(tempRod))
						mod.addEdge(tempRod);
					else System.out.println("Rod duplication.");
				}
				else System.out.println("Small line rejected.");
			}
	}

	/** Checks if the scale field is valid
	 * @return True if the scale is valid.
	 */
	final boolean isScaleValid(){

		// There are three failing cases, and each shows the dialog and returns false. An empty
		// field and unparsable text such as "." get the no-value message. A value below 0.000001,
		// such as "0" or "-5", gets the low-value message. Text such as "2.5" returns true.
		if(scaleEdit.getText().length() > 0) {
			try {
				//Scale too small, show error
				if( Double.valueOf(scaleEdit.getText().toString()) < 0.000001){
					errorDialog.setMessage(getResources().getString(R.string.errModelGen_LOW_VALUE));
					errorDialog.show();
				}else{
					return true;
				}
			} catch (NumberFormatException e) { //not a number, such as a lone "."
				errorDialog.setMessage(getResources().getString(R.string.errNode_NOVALUE));
				errorDialog.show();
			}
		}else{ //If the field is empty, inform the user
			errorDialog.setMessage(getResources().getString(R.string.errNode_NOVALUE));
			errorDialog.show();
		}
		return false;
	}

	
}
